/*
 * Holds the status fields shared by the response beans that extend it: an error flag, a numeric
 * code and a message.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class BaseBackBean implements Serializable {
    /**
     * The accessors are isError and setError, so bean-style tools see a property named error. It
     * defaults to false, Code to 0 and Message to null.
     */
    private boolean IsError;
    private int Code;
    private String Message;

    public boolean isError() {
        return IsError;
    }

    public void setError(boolean error) {
        IsError = error;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
