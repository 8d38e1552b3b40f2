package net.minenia.minenia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Noti {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("link")
    @Expose
    private String link;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }
}
