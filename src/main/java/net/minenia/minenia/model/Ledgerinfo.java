/*
 * Carries one entry decoded by Gson from a JSON object with the keys account, amount, createdat,
 * oldwal, newwal, stats and msgval, each copied as is into a String field of the same name.
 * Nothing is parsed or validated here: a missing key yields null, and any comparison of oldwal
 * with newwal or arithmetic on amount is left to the caller.
 */
package net.minenia.minenia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ledgerinfo {
    @SerializedName("account")
    @Expose
    private String account;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("createdat")
    @Expose
    private String createdat;
    /**
     * oldwal and newwal are separate raw strings; this class enforces no relation between them and
     * amount.
     */
    @SerializedName("oldwal")
    @Expose
    private String oldwal;
    @SerializedName("newwal")
    @Expose
    private String newwal;
    @SerializedName("stats")
    @Expose
    private String stats;
    @SerializedName("msgval")
    @Expose
    private String msgval;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getOldwal() {
        return oldwal;
    }

    public void setOldwal(String oldwal) {
        this.oldwal = oldwal;
    }

    public String getNewwal() {
        return newwal;
    }

    public void setNewwal(String newwal) {
        this.newwal = newwal;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getMsgval() {
        return msgval;
    }

    public void setMsgval(String msgval) {
        this.msgval = msgval;
    }

}
