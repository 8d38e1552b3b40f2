/*
 * Gson target for a ledger answer: the status and msg strings plus the ledgerinfo array as a list
 * of Ledgerinfo. Each field stays null when its key is absent from the JSON.
 */
package net.minenia.minenia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.minenia.minenia.model.Ledgerinfo;

public class LedgerResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("ledgerinfo")
    @Expose
    private ArrayList<Ledgerinfo> ledgerinfo;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Ledgerinfo> getLedgerinfo() {
        return ledgerinfo;
    }
}
