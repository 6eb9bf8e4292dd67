/*
 * Text-view helpers: one colours keywords inside a string and can make them clickable, and the
 * other switches a button background as an EditText changes. pos supplies the keyword index used
 * for the span ranges.
 */
package cloud.dravenix.speedcnx.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;

import com.socks.library.KLog;

public class ViewUtils {

    /**
     * 多文字覆盖改色，下划线
     *
     * @param activity
     * @param textView
     * @param allInfo
     */
    public static void getHintFont(Activity activity, TextView textView, String allInfo, String[] keywords, boolean showLin) {
        // Each item in keywords is coloured at its first occurrence in allInfo; an item that is
        // absent gives -1 and setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(allInfo);
        // Each keyword gets a fresh colour span, because setting the same span object again would
        // move it rather than add a second one. showLin adds a click span over the same range.
        for (int i = 0; i < keywords.length; i++) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0DB7F6"));
            int start = pos(allInfo, keywords[i]);
            builder.setSpan(span, start, start + keywords[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置点击
            if (showLin) {
                // allkey is "隐私政策" when the keyword contains the privacy string, "用户协议" when it
                // contains the policy string, and empty otherwise; the privacy check wins if both
                // match.
                String allkey = "";
                if (keywords[i].contains(activity.getString(R.string.user_privte))) {
                    allkey = "隐私政策";
                } else if (keywords[i].contains(activity.getString(R.string.user_policy))) {
                    allkey = "用户协议";
                }
                builder.setSpan(new MyClickableSpan(activity, allInfo, allkey), start, start + keywords[i].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }

        // LinkMovementMethod lets click spans receive taps; it is set even when showLin is false.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }

    /**
     * 监听兑换码和密码 按钮颜色切换
     *
     * @param exType
     * @param user
     * @param pass
     * @param button
     */
    public static void monitorEditText(EditText exType, EditText user, EditText pass, final View button) {
        exType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                KLog.d("TAG, afterTextChanged: " + s);
                // Only edits to the watched field run this check, so changing user or pass alone
                // leaves the button as it is. A null user counts as empty and always gives the
                // light background, while a null pass is replaced by "00" and counts as filled.
                String mailStr = user != null ? user.getText().toString() : "";
                String passStr = pass != null ? pass.getText().toString() : "00";
                // Together the two tests mean a length of six or more: a six-character code with
                // user "a" and pass "b" turns the button blue, while five characters keep it
                // light.
                if ((!StringUtils.isEmpty(mailStr) && !StringUtils.isEmpty(passStr) && s.length() > 6) ||
                        (!StringUtils.isEmpty(mailStr) && !StringUtils.isEmpty(passStr) && s.length() == 6)) {
                    button.setBackground(UIUtils.getDrawable(R.drawable.ripple_main_blue));
                } else {
                    button.setBackground(UIUtils.getDrawable(R.drawable.ripple_main_blue_light));
                }
            }

        });
    }

    /**
     * 返回索引值
     */

    public static int pos(String baseStr, String child) {
        // Returns the first index of child, or -1 when it is absent.
        int start = baseStr.indexOf(child);
        KLog.e(child.length() + "索引" + start);
        return start;
    }
}
