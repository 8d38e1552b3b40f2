/*
 * Gson target for the notification list: a status string and the notification array mapped to Noti
 * objects, with no msg field. The getter returns the held list itself.
 */
package net.minenia.minenia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.minenia.minenia.model.Noti;

public class NotificationResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("notification")
    @Expose
    private ArrayList<Noti> notification;

    public String getStatus() {
        return status;
    }

    public ArrayList<Noti> getNotification() {
        return notification;
    }
}
