/*
 * Builds a full-width dialog anchored to the bottom of the screen from a layout, and uses it for a
 * share sheet with two share actions, a copy-link action and cancel. baseAlertwindow creates the
 * dialog, shows it only while the activity is alive, then sizes the window and sets the layout.
 * showShareDialog finds its views by id in that window and wires a click listener to each one.
 * Every listener dismisses the dialog after doing its work.
 */
package cloud.dravenix.speedcnx.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedUtil;

public class DialogAlertUtil {

    public static AlertDialog baseAlertwindow(Activity context, int layoutId) {

        AlertDialog popdialog = new AlertDialog.Builder(context, R.style.activity_dialog).create();
        popdialog.setCanceledOnTouchOutside(true);

        // Showing a dialog on a finishing activity is skipped, but the window is still configured
        // and the layout still set below.
        if (context != null && !context.isFinishing()) {
            popdialog.show();
        }

        Window window = popdialog.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        popdialog.getWindow().setGravity(Gravity.BOTTOM);
        popdialog.setContentView(layoutId);
        return popdialog;
    }

    public static  void showShareDialog( final Activity context) {
        final AlertDialog popdialog = DialogAlertUtil.baseAlertwindow(context, R.layout.dialog_share_item);

        // The given layout must contain all five ids. A missing id leaves null here, and the calls
        // that follow need real views.
        TextView pupop_title = popdialog.getWindow().findViewById(R.id.pupop_title);
        LinearLayout ll_wx = popdialog.getWindow().findViewById(R.id.ll_wx);
        LinearLayout ll_wxq = popdialog.getWindow().findViewById(R.id.ll_wxq);
        LinearLayout ll_link = popdialog.getWindow().findViewById(R.id.ll_link);
        TextView pupop_cancel = popdialog.getWindow().findViewById(R.id.pupop_cancel);

        // Runs as soon as the sheet opens, before any option is tapped.
        WXShareUtils.writeToSD();
        ll_wx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WXShareUtils.getWXAPI(context);
                // The two share rows differ only in the first argument to getQrcodeStr (1 or 2)
                // and the last argument to WxUrlShare (0 or 1).
                WXShareUtils.WxUrlShare(context, context.getString(R.string.share_title), context.getString(R.string.share_content),
                        StringUtils.getQrcodeStr(1, ""), 0);
                if (popdialog != null)
                    popdialog.dismiss();
            }
        });
        ll_wxq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WXShareUtils.getWXAPI(context);
                WXShareUtils.WxUrlShare(context, context.getString(R.string.share_title), context.getString(R.string.share_content),
                        StringUtils.getQrcodeStr(2, ""), 1);
                if (popdialog != null)
                    popdialog.dismiss();
            }
        });
        ll_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                if (clip != null) {
                    // Copies the copy_link string resource as plain text with a null label. The
                    // same text is then shown as a tip.
                    ClipData clipData = ClipData.newPlainText(null, context.getString(R.string.copy_link));
                    clip.setPrimaryClip(clipData);
                    if (clip.hasPrimaryClip()) {
                        ClipData primaryClip = clip.getPrimaryClip();
                        ClipData.Item item = primaryClip.getItemAt(0);
                        CharSequence content = item.getText();
                    }
                }
                SpeedUtil.showTips(context.getString(R.string.copy_link));
                if (popdialog != null)
                    popdialog.dismiss();
            }
        });

        // The title and cancel texts are set from resources here rather than taken from the
        // layout.
        pupop_title.setText(context.getString(R.string.share));
        pupop_cancel.setText(context.getString(R.string.cancel));
        pupop_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popdialog != null)
                    popdialog.dismiss();
            }
        });

    }


}
