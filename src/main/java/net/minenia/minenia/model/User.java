package net.minenia.minenia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so any field added later must itself be serializable; all current
 * fields are Strings. Most JSON keys are upper case ("NAME", "EMAILID"), while id and count are
 * lower case.
 */
public class User implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("NAME")
    @Expose
    private String name;
    @SerializedName("EMAILID")
    @Expose
    private String emailId;
    @SerializedName("MOBILENO")
    @Expose
    private String mobileNo;
    @SerializedName("REF_ID")
    @Expose
    private String refId;
    @SerializedName("CITY")
    @Expose
    private String city;
    @SerializedName("REGDATE")
    @Expose
    private String regDate;
    @SerializedName("ROTATION")
    @Expose
    private String rotation;
    @SerializedName("PVWALLET")
    @Expose
    private String pvWallet;
    @SerializedName("REWALLET")
    @Expose
    private String reWallet;
    @SerializedName("ISACTIVATED")
    @Expose
    private String isActivated;
    @SerializedName("count")
    @Expose
    private String count;


    /**
     * Arguments follow field order, and all twelve are Strings, so swapped arguments still
     * compile.
     */
    public User(String id, String name, String emailId, String mobileNo, String refId, String city, String regDate, String rotation, String pvWallet, String reWallet, String isActivated, String count) {
        this.id = id;
        this.name = name;
        this.emailId = emailId;
        this.mobileNo = mobileNo;
        this.refId = refId;
        this.city = city;
        this.regDate = regDate;
        this.rotation = rotation;
        this.pvWallet = pvWallet;
        this.reWallet = reWallet;
        this.isActivated = isActivated;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accessor names keep the upper-case key spelling (getnAME, geteMAILID) instead of the field
     * names. Gson reads fields, so these names do not affect parsing.
     */
    public String getnAME() {
        return name;
    }

    public void setnAME(String name) {
        this.name = name;
    }

    public String geteMAILID() {
        return emailId;
    }

    public void seteMAILID(String emailId) {
        this.emailId = emailId;
    }

    public String getmOBILENO() {
        return mobileNo;
    }

    public void setmOBILENO(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getrEFID() {
        return refId;
    }

    public void setrEFID(String refId) {
        this.refId = refId;
    }

    public String getcITY() {
        return city;
    }

    public void setcITY(String city) {
        this.city = city;
    }

    public String getrEGDATE() {
        return regDate;
    }

    public void setrEGDATE(String regDate) {
        this.regDate = regDate;
    }

    public String getrOTATION() {
        return rotation;
    }

    public void setrOTATION(String rotation) {
        this.rotation = rotation;
    }

    public String getpVWALLET() {
        return pvWallet;
    }

    public void setpVWALLET(String pvWallet) {
        this.pvWallet = pvWallet;
    }

    public String getrEWALLET() {
        return reWallet;
    }

    public void setrEWALLET(String reWallet) {
        this.reWallet = reWallet;
    }

    public String getiSACTIVATED() {
        return isActivated;
    }

    public void setiSACTIVATED(String isActivated) {
        this.isActivated = isActivated;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
