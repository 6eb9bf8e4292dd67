package cloud.dravenix.speedcnx;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs one Alipay app payment for an order the server has already created. Completing the order
 * on the server is left to the caller (SpeedUtil).
 */
public final class SpeedUtilAlipay {
    /** Placeholder until the app is registered with Alipay, as the WeChat and QQ ids are. */
    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";

    private SpeedUtilAlipay() {
    }

    /**
     * onComplete may be null. It gets true, on the main thread, only when the SDK reports the
     * payment as done (resultStatus "9000"); a cancel, a failure or an unknown state gives false.
     */
    public static void startAlipay(Activity context,
                                   String orderid,
                                   String goodstitle,
                                   double rmb,
                                   String notifyurl,
                                   final SpeedUtil.OnCompleteListener onComplete)
    {
        final String orderInfo = buildOrderInfo(orderid, goodstitle, rmb, notifyurl);
        // payV2 blocks while the Alipay screen is up, so it must not run on the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(context).payV2(orderInfo, true);
            final boolean paid = "9000".equals(result.get("resultStatus"));
            UtransmitApplication.getMainThreadHandler().post(() -> {
                if (onComplete != null) {
                    onComplete.onComplete(paid);
                }
            });
        }).start();
    }

    /**
     * The app-pay order string: the request fields sorted by name, each value URL-encoded. The
     * signature needs the merchant's private key, which only the server may hold, so none is
     * added here.
     */
    private static String buildOrderInfo(String orderid, String goodstitle, double rmb, String notifyurl) {
        Map<String, String> params = new TreeMap<>();
        try {
            JSONObject biz = new JSONObject();
            biz.put("out_trade_no", orderid);
            biz.put("subject", goodstitle);
            // Alipay takes the amount in yuan with two decimals; Locale.ENGLISH keeps the '.'.
            biz.put("total_amount", String.format(Locale.ENGLISH, "%.2f", rmb));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            params.put("biz_content", biz.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("app_id", APP_ID);
        params.put("method", "alipay.trade.app.pay");
        params.put("charset", "utf-8");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        params.put("version", "1.0");
        // The server may give no notify url ("" then); Alipay rejects an empty one.
        if (!notifyurl.isEmpty()) {
            params.put("notify_url", notifyurl);
        }

        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            e.printStackTrace();
        }
        return sb.toString();
    }
}
