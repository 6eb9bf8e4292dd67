package cloud.dravenix.speedcnx.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.UtransmitApplication;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a web page to WeChat, and holds the app's WeChat id for the login and pay screens.
 */
public class WXShareUtils {
    /** Placeholder until the app is registered on the WeChat open platform. */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** WeChat refuses thumbnails over 32 KB; 120 px keeps the PNG well under that. */
    private static final int THUMB_SIZE = 120;

    private static File thumbFile(Context context) {
        return new File(context.getFilesDir(), "share_thumb.png");
    }

    /**
     * Writes the share thumbnail (the app icon) to the app's files dir, once. The icon is drawn
     * rather than decoded, since a launcher icon may be an adaptive (XML) drawable.
     */
    public static void writeToSD() {
        Context context = UtransmitApplication.getApplication();
        File file = thumbFile(context);
        if (file.exists()) {
            return;
        }
        Drawable icon = context.getResources().getDrawable(R.mipmap.ic_launcher, null);
        Bitmap bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
        icon.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        bitmap.recycle();
    }

    /** A new api registered with the app id; WeChat needs the registration before any request. */
    public static IWXAPI getWXAPI(Activity context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    /**
     * Shares url as a web page card. scene 0 sends it to a friend, 1 posts it to Moments.
     */
    public static void WxUrlShare(Activity context, String title, String description, String url, int scene) {
        IWXAPI api = getWXAPI(context);
        if (!api.isWXAppInstalled()) {
            SpeedUtil.showTips(SpeedUtil.getLangString("您还未安装微信客户端", "WeChat is not installed."));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The card goes without a picture if the thumbnail could not be written.
        Bitmap thumb = BitmapFactory.decodeFile(thumbFile(context).getPath());
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
