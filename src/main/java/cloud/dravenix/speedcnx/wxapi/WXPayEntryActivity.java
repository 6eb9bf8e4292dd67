package cloud.dravenix.speedcnx.wxapi;

import android.app.Activity;

import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.UtransmitApplication;
import cloud.dravenix.speedcnx.utils.WXShareUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.UUID;

/**
 * WeChat Pay. WeChat answers a payment by starting this activity, which the SDK finds by its name
 * in the wxapi package; as WXEntryActivity, it hands the answer on and closes at once.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    /** The caller of the payment WeChat is showing; taken (and cleared) by the answer. */
    private static SpeedUtil.OnCompleteListener payListener = null;

    /**
     * Opens WeChat's payment for the server's prepay id. onComplete gets, on the main thread, true
     * only when WeChat reports the payment done; false when WeChat is absent, refuses the request
     * (an empty prepayid among others), or the payment fails or is cancelled.
     */
    public static void startWxpay(Activity context, String prepayid, final SpeedUtil.OnCompleteListener onComplete) {
        PayReq req = new PayReq();
        req.appId = WXShareUtils.APP_ID;
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signature needs the merchant key, which only the server may hold; it does not send
        // one yet, so this placeholder stands in.
        req.sign = "YOUR_WECHAT_PAY_SIGN";
        IWXAPI api = WXShareUtils.getWXAPI(context);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            UtransmitApplication.getMainThreadHandler().post(() -> onComplete.onComplete(false));
            return;
        }
        payListener = onComplete;
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || payListener == null) {
            return;
        }
        SpeedUtil.OnCompleteListener onComplete = payListener;
        payListener = null;
        onComplete.onComplete(resp.errCode == BaseResp.ErrCode.ERR_OK);
    }
}
