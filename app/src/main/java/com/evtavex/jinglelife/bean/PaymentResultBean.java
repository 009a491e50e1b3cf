package com.evtavex.jinglelife.bean;

/**
 * Outcome of an Alipay payment: the SDK's result status and its result text.
 */
public class PaymentResultBean {

    private String Code;
    private String Result;

    public String getCode() {
        return Code;
    }

    public void setCode(String value) {
        this.Code = value;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String value) {
        this.Result = value;
    }
}
