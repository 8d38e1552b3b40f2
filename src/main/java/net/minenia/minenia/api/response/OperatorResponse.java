/*
 * Gson target for an operator list: a status string plus the array under the key "operater",
 * mapped to Operator objects. That key must match the JSON exactly.
 */
package net.minenia.minenia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.minenia.minenia.model.Operator;

public class OperatorResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("operater")
    @Expose
    private ArrayList<Operator> operater;

    public String getStatus() {
        return status;
    }

    public ArrayList<Operator> getOperater() {
        return operater;
    }
}
