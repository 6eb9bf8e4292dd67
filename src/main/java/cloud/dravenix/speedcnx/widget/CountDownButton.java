/*
 * Button that counts down after start: a TimeCount timer disables it and rewrites its text with
 * the seconds left on each tick, then restores the regain text, colour and enabled state when it
 * finishes or when stop cancels it. Duration and tick length come from the cdb_total and
 * cdb_interval attributes, in milliseconds.
 */
package cloud.dravenix.speedcnx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import cloud.dravenix.speedcnx.R;

/**
 * 带有验证码的按钮，点击后开始倒计时，倒计时期间处于不可点击状态
 */

public class CountDownButton extends AppCompatButton {

    private TimeCount timer;
    private int total;
    private int interval;
    private String endText;
    private Context context;

    public CountDownButton(Context context) {
        this(context, null);
        this.context = context;
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownButton);
        // Defaults are 60000 ms in total and 1000 ms per tick when the attributes are absent.
        total = ta.getInteger(R.styleable.CountDownButton_cdb_total, 1000 * 60);//默认60秒
        interval = ta.getInteger(R.styleable.CountDownButton_cdb_interval, 1000);//默认1秒
        endText = ta.getString(R.styleable.CountDownButton_cdb_endText);
        ta.recycle();
    }

    /**
     * 调用这个方法开始倒计时
     */
    public void start() {
        // Each call builds a new timer from the current total and interval and keeps only the
        // latest in timer.
        timer = new TimeCount(total, interval);
        timer.start();
    }

    /**
     * 调用这个方法停止倒计时
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        setText(endText);
        setText(this.context.getString(R.string.regain));
        setTextColor(ContextCompat.getColor(this.context, R.color.login_));
        setEnabled(true);
    }

    public class TimeCount extends CountDownTimer {
        /**
         * Stored so onTick can turn the remaining milliseconds into whole ticks.
         */
        private long countDownInterval;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onFinish() {
            setText(endText);
            setText(context.getString(R.string.regain));
            setTextColor(ContextCompat.getColor(context, R.color.login_));
            setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling happens on every tick, so the button stays unclickable for the whole
            // count.
            setEnabled(false);
            // With 59400 ms left and a 1000 ms interval the label shows 59s, because the integer
            // division truncates.
            setText(context.getString(R.string.count_down) + "（" + millisUntilFinished / countDownInterval + "s）");
            setTextColor(ContextCompat.getColor(context, R.color.login));
        }
    }
}
