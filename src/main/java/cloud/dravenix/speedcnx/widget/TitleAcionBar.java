/*
 * A title bar that inflates its layout into itself and wires the back arrow to close the hosting
 * activity. Screens use it to set the title, show or hide the right-hand text button, and toggle
 * the shadow below.
 */
package cloud.dravenix.speedcnx.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.utils.UIUtils;

/**
 * 页面顶部标题栏：返回键、标题、右侧文字按钮 (tvsetting) 和底部阴影
 */
public class TitleAcionBar extends RelativeLayout {
    /**
     * The right-hand text button (id menu_edit), shown by setTitle type "12".
     */
    public TextView tvsetting;
    private TextView tvTitle;
    private View shadow;

    public TitleAcionBar(Context context) {
        this(context, null);
    }

    public TitleAcionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View actionView = LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        ImageView back = UIUtils.$$(actionView, R.id.title_back);
        tvTitle = UIUtils.$$(actionView, R.id.title_text);
        tvsetting = UIUtils.$$(actionView, R.id.menu_edit);
        shadow = UIUtils.$$(actionView, R.id.title_shadow);
        // 返回键关闭标题栏所在的页面
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    /**
     * @param type "12": title and the right-hand text button; "13": title only
     */
    public void setTitle(String title, String type) {
        tvTitle.setText(title);
        // Any other type, null included, hides the button, since "12".equals(null) is false.
        tvsetting.setVisibility("12".equals(type) ? VISIBLE : GONE);
    }

    public void shadowbar(boolean show) {
        // GONE rather than INVISIBLE, so a hidden shadow takes no space.
        shadow.setVisibility(show ? VISIBLE : GONE);
    }
}
