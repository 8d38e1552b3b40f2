/*
 * Holds one record decoded by Gson from a JSON object whose keys match the @SerializedName values,
 * with a setter per field so the object can also be built or changed by hand. Every field is a
 * String, so values such as amount stay as text for callers to parse, and a key absent from the
 * JSON leaves its field null.
 */
package net.minenia.minenia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Infotopup {

    @SerializedName("opname")
    @Expose
    private String opname;
    @SerializedName("account")
    @Expose
    private String account;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("createdat")
    @Expose
    private String createdat;
    @SerializedName("stats")
    @Expose
    private String stats;

    @SerializedName("rpid")
    @Expose
    private String rpid;

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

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

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }
}
