/*
 * Shows a QR code fetched from the server and closes itself once the server reports the move as
 * complete. A one-second Handler tick, started in initData, drives both steps. It requests a new
 * code when none has been shown yet or the last one is at least 15 minutes old. Once a code is
 * shown and a move id is known, it polls for the result. The flags qrcodeGetting and
 * qrcodeStarting keep each kind of request from being sent again before its callback has run.
 * qrcodeForground skips work while the screen is paused, and onDestroy nulls the handler so the
 * loop stops re-posting.
 */
package cloud.dravenix.speedcnx.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.CloseActivityWay;
import cloud.dravenix.speedcnx.utils.ServiceInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class MovevipActivity extends BaseComActivity {
	private ImageView qrcode;
	/**
	 * Time of the last successful QR fetch in milliseconds; 0 means none yet, which forces an
	 * immediate fetch and holds back result polling.
	 */
	private long qrcodeLastTime;
	private String qrcodeMoveid = "";
	private Handler qrcodeTimer;
	private boolean qrcodeForground;
	private boolean qrcodeGetting;
	private boolean qrcodeStarting;

	@Override
	protected void initView() {
		CloseActivityWay.activityList.add(this);
		setContentView(R.layout.activity_movevip);
		qrcode = $$(R.id.movevip_ivqrcode);
		$$(R.id.iv_back_movevip).setOnClickListener(v -> finish());
	}

	@Override
	protected void initData() {
		// The Handler binds to the looper of the thread that runs initData, and every tick and
		// re-post goes through it.
		qrcodeTimer = new Handler();
		qrcodeLastTime = 0;
		qrcodeGetting = false;
		qrcodeStarting = false;
		qrcodeForground = true;
		// Ticks every second: refreshes the QR code every 15 minutes and polls the move result
		qrcodeTimer.postDelayed(new Runnable() {
			@Override
			public void run() {
				// onDestroy sets the handler to null, so this tick returns without posting another
				// and the loop ends.
				if (qrcodeTimer == null)
					return;
				// Re-posting comes before the foreground check, so the loop keeps ticking while
				// paused and picks up work on the first tick after onResume.
				qrcodeTimer.postDelayed(this, 1000);

				if (!qrcodeForground)
					return;

				if (!qrcodeGetting
						&& (qrcodeLastTime == 0 || (System.currentTimeMillis() - qrcodeLastTime) >= (15 * 60 * 1000))) {
					qrcodeGetting = true;
					ServiceInterface.getMovevipQrcode(MovevipActivity.this, SpeedDriver.getUserInfoString("userid"), new SpeedUtil.OnCompleteListener() {
						@Override
						public void onComplete(boolean success) {
							// The flag is cleared before the reply is checked, and qrcodeLastTime
							// is left unchanged on an empty reply, so the fetch is retried on the
							// next tick.
							qrcodeGetting = false;
							// The stored move id is replaced by whatever comes back, so an empty
							// id pauses result polling until a later fetch fills it.
							qrcodeMoveid = getResult("moveid");
							String url = getResult("url");
							if (qrcodeMoveid.isEmpty() || url.isEmpty())
								return;
							qrcodeLastTime = System.currentTimeMillis();
							showQRcodeImage(url);
						}
					});
				}

				// Polling needs at least one shown code and a move id, and it waits for the
				// previous result request's callback before sending another.
				if (!qrcodeStarting && qrcodeLastTime != 0 && !qrcodeMoveid.isEmpty()) {
					qrcodeStarting = true;
					ServiceInterface.getMovevipResult(MovevipActivity.this, qrcodeMoveid, new SpeedUtil.OnCompleteListener() {
						@Override
						public void onComplete(boolean success) {
							qrcodeStarting = false;
							// A failed result only clears qrcodeStarting, so the next tick polls
							// again.
							if (success) {
								finish();
							}
						}
					});
				}
			}
		}, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		qrcodeForground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		qrcodeForground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		qrcodeForground = false;
		// The runnable already queued still runs once, sees the null handler and stops.
		qrcodeTimer = null;
	}

	public void showQRcodeImage(String content) {
		// measure(0, 0) passes an unspecified spec, so the view reports its wanted size before
		// layout, and that size sets both the QR matrix and the bitmap.
		qrcode.measure(0, 0);
		int width = qrcode.getMeasuredWidth();
		int height = qrcode.getMeasuredHeight();

		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Pixels are row-major: with width 300, point (5, 2) lands at index 2 * 300 + 5 = 605.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = Color.BLACK;
					} else {
						pixels[y * width + x] = Color.WHITE;
					}
				}
			}
			Bitmap img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			img.setPixels(pixels, 0, width, 0, 0, width, height);
			qrcode.setImageBitmap(img);
		} catch (WriterException e) {
		    // If encoding fails, the bundled placeholder image is shown instead.
		    qrcode.setImageResource(R.mipmap.qrcode);
		}
	}
}
