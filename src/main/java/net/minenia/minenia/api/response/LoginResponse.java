/*
 * Gson target for a login answer: the status and msg strings and the user object mapped to User. A
 * key missing from the JSON leaves its field null.
 */
package net.minenia.minenia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.minenia.minenia.model.User;

public class LoginResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("user")
    @Expose
    private User user;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }
}
