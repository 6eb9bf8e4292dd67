/*
 * A settings row that inflates its icon, title and subtitle layout into itself. Callers set the
 * image through the public icon field and the text through setContent.
 */
package cloud.dravenix.speedcnx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.utils.UIUtils;

/**
 * 设置页的一行：图标、标题和可选的副标题
 */
public class LinearList extends LinearLayout {
    public ImageView icon;
    private TextView tvTitle;
    private TextView tvSubtitle;

    public LinearList(Context context) {
        this(context, null);
    }

    public LinearList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as root, the layout is attached here and inflate returns this view, so
        // the lookups below search the row itself.
        View actionView = LayoutInflater.from(context).inflate(R.layout.view_linear_list, this);
        icon = UIUtils.$$(actionView, R.id.list_icon);
        tvTitle = UIUtils.$$(actionView, R.id.list_title);
        tvSubtitle = UIUtils.$$(actionView, R.id.list_subtitle);
    }

    /**
     * @param type the row's form; every row uses 3: the title, and the subtitle when it has text
     */
    public void setContent(int type, String title, String subtitle) {
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        // TextUtils.isEmpty is true for null too, so a null or empty subtitle hides it.
        tvSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }
}
