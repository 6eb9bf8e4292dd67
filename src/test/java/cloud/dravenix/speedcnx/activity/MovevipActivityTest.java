package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.ShadowSpeedDriver;
import cloud.dravenix.speedcnx.SpeedDriver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MovevipActivityTest {

    /** A request from another device's app; returns the reply's out block. */
    private static JsonObject request(String cmd, String in) {
        String[] reply = new String[1];
        SpeedDriver.jsonRequest("{\"tid\":1,\"cmd\":\"" + cmd + ".SpeedEX.DraveNix\",\"in\":" + in + "}", r -> reply[0] = r);
        ShadowSpeedDriver.awaitIdle();
        return JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("out");
    }

    @Test
    public void moveConfirmedByASecondUserClosesTheScreen() throws Exception {
        AppHost host = new AppHost();
        // The second user, signed in on another device.
        String second = request("usernameStartup", "{\"username\":\"device:other\"}").get("userid").getAsString();
        host.firstStart();
        // No screen of the app opens it: started as a caller would.
        host.top().startActivity(new Intent(host.top(), MovevipActivity.class));
        host.advance(1000);
        MovevipActivity screen = (MovevipActivity) host.top();
        Bitmap shown = ((BitmapDrawable) ((ImageView) host.view("movevip_ivqrcode")).getDrawable()).getBitmap();
        int w = shown.getWidth(), h = shown.getHeight();
        int[] pixels = new int[w * h];
        shown.getPixels(pixels, 0, w, 0, 0, w, h);
        // Read as the pure code that it is: zxing's finder search misreads a few codes in a thousand.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        host.advance(3000);
        assertSame(screen, host.top());

        // The second user scans the code shown.
        request("qrcode", "{\"userid\":\"" + second + "\",\"url\":\"" + url + "\"}");
        host.advance(1000);

        assertTrue(screen.isFinishing());
        assertTrue(host.top() instanceof MainActivity);
    }
}
