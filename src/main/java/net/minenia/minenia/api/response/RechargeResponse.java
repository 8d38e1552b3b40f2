/*
 * Gson target for a top-up answer: status, msg and the infotopup array mapped to Infotopup
 * objects. A missing key leaves its field null, so getInfotopup can return null.
 */
package net.minenia.minenia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.minenia.minenia.model.Infotopup;

public class RechargeResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("infotopup")
    @Expose
    private ArrayList<Infotopup> infotopup;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Infotopup> getInfotopup() {
        return infotopup;
    }
}
