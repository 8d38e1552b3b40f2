/*
 * Represents a user record decoded by Gson from JSON and usable with Java serialization, since it
 * implements Serializable and every field is a String. The twelve-argument constructor fills all
 * fields at once for code that builds a User itself, and getters and setters then read or replace
 * single values. Gson does not run that constructor because there is no no-argument one, so after
 * decoding, any field whose key is absent stays null.
 */
package net.minenia.minenia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * JSON keys are matched case-sensitively: id and count are lowercase while the rest are
     * uppercase, so a payload sending name instead of NAME leaves the name field null.
     */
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
    /**
     * isActivated is held as text, not a boolean; callers compare its string value themselves.
     */
    @SerializedName("ISACTIVATED")
    @Expose
    private String isActivated;
    @SerializedName("count")
    @Expose
    private String count;


    /**
     * Parameters follow the field order exactly; because all twelve are String, swapping two
     * arguments such as pvWallet and reWallet still compiles and silently stores each value in the
     * other field.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getRotation() {
        return rotation;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public String getPvWallet() {
        return pvWallet;
    }

    public void setPvWallet(String pvWallet) {
        this.pvWallet = pvWallet;
    }

    public String getReWallet() {
        return reWallet;
    }

    public void setReWallet(String reWallet) {
        this.reWallet = reWallet;
    }

    public String getIsActivated() {
        return isActivated;
    }

    public void setIsActivated(String isActivated) {
        this.isActivated = isActivated;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
