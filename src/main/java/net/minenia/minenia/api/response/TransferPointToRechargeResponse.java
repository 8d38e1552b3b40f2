/*
 * Gson target for a points-to-recharge transfer answer: status and msg plus the values under the
 * upper-case keys PVWALLET and REWALLET. These are kept as strings, so any arithmetic needs
 * parsing first.
 */
package net.minenia.minenia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferPointToRechargeResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("PVWALLET")
    @Expose
    private String pvWallet;
    @SerializedName("REWALLET")
    @Expose
    private String reWallet;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getPvWallet() {
        return pvWallet;
    }

    public String getReWallet() {
        return reWallet;
    }
}
