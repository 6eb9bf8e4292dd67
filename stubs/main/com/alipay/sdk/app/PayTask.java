// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. There is
// no Alipay billing service behind it, so every payment ends unpaid, as a cancel by the user.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with the SDK's result fields; "6001" is its code for a payment the user
     * cancelled. showLoading has nothing to show, since no payment screen opens.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay is not available, the payment was cancelled");
        result.put("result", "");
        return result;
    }
}
