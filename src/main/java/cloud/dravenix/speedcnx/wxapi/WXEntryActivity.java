package cloud.dravenix.speedcnx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.UtransmitApplication;
import cloud.dravenix.speedcnx.utils.HttpUtils;
import cloud.dravenix.speedcnx.utils.WXShareUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login. WeChat answers a login (and a share) by starting this activity, which the SDK
 * finds by its name in the wxapi package; it hands the answer on and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** Placeholder until the app is registered on the WeChat open platform. */
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** The caller of the login WeChat is showing; taken (and cleared) by the answer. */
    private static SpeedUtil.OnCompleteListener loginListener = null;

    /**
     * Opens WeChat's login page. onComplete gets, on the main thread, true with the results
     * "openid" and "access_token", or false when WeChat is absent, refuses, or the user cancels.
     */
    public static void wechatLogin(Activity context, final SpeedUtil.OnCompleteListener onComplete) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        IWXAPI api = WXShareUtils.getWXAPI(context);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            UtransmitApplication.getMainThreadHandler().post(() -> onComplete.onComplete(false));
            return;
        }
        loginListener = onComplete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onResp before it returns.
        WXAPIFactory.createWXAPI(this, WXShareUtils.APP_ID, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, WXShareUtils.APP_ID, true).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share results come here too; only a login answer is handed on.
        if (!(resp instanceof SendAuth.Resp) || loginListener == null) {
            return;
        }
        final SpeedUtil.OnCompleteListener onComplete = loginListener;
        loginListener = null;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            onComplete.onComplete(false);
            return;
        }
        // The login gives only a code; WeChat trades it for the openid and an access token.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WXShareUtils.APP_ID
                + "&secret=" + APP_SECRET
                + "&code=" + ((SendAuth.Resp) resp).code
                + "&grant_type=authorization_code";
        new HttpUtils().get(url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // A refused code comes back as {errcode, errmsg}, without these fields.
                    JSONObject json = new JSONObject(data);
                    onComplete.putResult("openid", json.getString("openid"));
                    onComplete.putResult("access_token", json.getString("access_token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onComplete.onComplete(false);
                    return;
                }
                onComplete.onComplete(true);
            }

            @Override
            public void onError(String error) {
                onComplete.onComplete(false);
            }
        });
    }
}
