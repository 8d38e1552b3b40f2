package net.minenia.minenia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Operator {
    @SerializedName("opcode")
    @Expose
    private String opcode;
    @SerializedName("opname")
    @Expose
    private String opname;

    public Operator(String opcode, String opname) {
        this.opcode = opcode;
        this.opname = opname;
    }

    public String getOpcode() {
        return opcode;
    }

    public String getOpname() {
        return opname;
    }
}
