/*
 * Shows the share-reward screen: a tip text, a share button and a QR code. The QR content comes
 * from StringUtils.getQrcodeStr(0, ""). initView builds the views and wires the button to
 * UserUtils.userShareType with type 1. initData then sets the tip and renders the code through
 * createQRcodeImage. That method encodes the string with ZXing using UTF-8 and paints a
 * black-and-white bitmap sized to the image view.
 */
package cloud.dravenix.speedcnx.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.StringUtils;
import cloud.dravenix.speedcnx.utils.UserUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.widget.TitleAcionBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class PromotionActivity extends BaseComActivity {
    private TitleAcionBar title;
    private TextView sharebtn,tvpro;
    private String selfId,qrStr;
    private ImageView qrcode;
    private RelativeLayout pro_adbg;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_promotion);
        title = $$(R.id.bar_promotion);
        qrcode = $$(R.id.promotion_iv_code);
        tvpro = $$(R.id.pro_tv);
        pro_adbg = $$(R.id.pro_adbg);
        sharebtn = $$(R.id.promotion_share_btn);
        // The second argument, "13", is passed to the title bar as it stands.
        title.setTitle(getString(R.string.share_reward),"13");
        title.shadowbar(false);
        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.userShareType(PromotionActivity.this,1);
            }
        });
    }

    @Override
    protected void initData() {
        tvpro.setText(getString(R.string.share_tip));
        selfId = CacheUtil.getStringData("userId","");
        qrStr =  StringUtils.getQrcodeStr(0,"");
        createQRcodeImage(qrcode, qrStr);
    }

    public void createQRcodeImage(ImageView qrcode,String imgstr) {
        // measure(0, 0) asks for the view's unspecified-spec size before layout, and the result
        // sizes both the QR matrix and the bitmap.
        qrcode.measure(0,0);
        int width = qrcode.getMeasuredWidth();
        int height = qrcode.getMeasuredHeight();
        // A null or empty string skips encoding, so the view keeps its layout image.
        if (imgstr != null && !"".equals(imgstr) && imgstr.length() >=1) {
            try {
                Hashtable<EncodeHintType, String> hints=new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix matrix = writer.encode(imgstr, BarcodeFormat.QR_CODE, width, height, hints);
                // Row-major layout: with width 200, point (10, 3) is stored at index 3 * 200 + 10
                // = 610.
                int[] pixels = new int[width*height];//原图像素
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = Color.BLACK;
                        }else {
                            pixels[y * width + x] = Color.WHITE;
                        }
                    }
                }
                Bitmap img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The stride equals the width because the pixel array has no padding between rows.
                img.setPixels(pixels, 0, width, 0, 0, width, height);
                qrcode.setImageBitmap(img);
            } catch (WriterException e) {
                // An encoding failure is only logged, and the view keeps its previous image.
                e.printStackTrace();
            }
        }
    }
}
