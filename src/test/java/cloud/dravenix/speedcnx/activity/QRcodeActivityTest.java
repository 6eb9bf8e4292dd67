/*
 * Feeds the scanner an image picked from the album. A QR code of a sign-in URL fetched from the
 * server must reach the server and bring back the main screen with the scan-login dialog naming
 * the signed-in user. A blank image must give the no-code toast and keep the scanner open.
 * scanFromAlbum writes the image to a temporary PNG and answers the album pick with that file's
 * URI.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.ShadowSpeedDriver;
import cloud.dravenix.speedcnx.SpeedDriver;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class QRcodeActivityTest {
    /**
     * Gives each test a fresh folder for the picked image, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A new user opens the scanner from the My tab and picks the image from the album. */
    private void scanFromAlbum(AppHost host, BufferedImage image) throws Exception {
        File file = folder.newFile("picked.png");
        ImageIO.write(image, "png", file);
        host.firstStart();
        host.click("我的");
        host.click("my_scan");
        host.click("相册");
        // Answers the pending album request as if the user picked the written file.
        host.answerSystem(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void albumImageWithQrCodeReachesTheServerAndItsNotificationShows() throws Exception {
        AppHost host = new AppHost();
        // Another device asks to be signed in by a scan of its code.
        String[] reply = new String[1];
        // The request goes straight to SpeedDriver, as another device's app would. awaitIdle
        // blocks until its reply is delivered into reply[0].
        SpeedDriver.jsonRequest("{\"tid\":1,\"cmd\":\"getStartupQrcode.SpeedEX.DraveNix\",\"in\":{}}", r -> reply[0] = r);
        ShadowSpeedDriver.awaitIdle();
        String url = JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("out").get("url").getAsString();
        // zxing misreads a few codes in a thousand whose data looks like a finder pattern, so the
        // device draws its code with the first mask that zxing reads.
        BufferedImage image;
        // Tries masks 0, 1, 2 and so on, with no upper bound, and stops at the first drawing that
        // decodes.
        for (int mask = 0; ; mask++) {
            BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 240, 240,
                    Map.of(EncodeHintType.QR_MASK_PATTERN, mask));
            image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 240; y++)
                for (int x = 0; x < 240; x++)
                    image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            try {
                // A successful decode breaks out of the loop. ReaderException, thrown when no code
                // is found or it cannot be read, moves on to the next mask.
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240,
                        image.getRGB(0, 0, 240, 240, null, 0, 240)))), Map.of(DecodeHintType.TRY_HARDER, true));
                break;
            } catch (ReaderException e) {
                // Drawn again with the next mask.
            }
        }

        scanFromAlbum(host, image);

        assertTrue(host.top() instanceof MainActivity);
        String dialog = host.texts();
        // A dialog must be on top and name both the scan login and the user id the first start
        // signed in.
        assertTrue(dialog, host.topDialog() != null && dialog.contains("扫码登录") && dialog.contains("10001"));
    }

    @Test
    public void albumImageWithoutCodeShowsTheTip() throws Exception {
        AppHost host = new AppHost();
        // A new TYPE_INT_RGB image is all black, so it holds no code.
        scanFromAlbum(host, new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB));

        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        // The scanner stays open after the failed pick.
        assertTrue(host.top() instanceof QRcodeActivity);
    }
}
