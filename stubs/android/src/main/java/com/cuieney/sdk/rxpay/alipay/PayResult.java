// Stand-in for RxPay's com.cuieney.sdk.rxpay.alipay.PayResult (a JitPack library, not served by any
// registry): reads Alipay's payV2 result map.
package com.cuieney.sdk.rxpay.alipay;

import java.util.Map;

public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
