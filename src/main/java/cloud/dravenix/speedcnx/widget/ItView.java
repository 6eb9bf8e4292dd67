/*
 * Compound item that inflates view_ivtv_item into this LinearLayout and exposes its text and image
 * views; setContextView fills both and resizes the image in dp, and setTvSize adjusts the text.
 */
package cloud.dravenix.speedcnx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.utils.ScreenUtils;
import cloud.dravenix.speedcnx.utils.UIUtils;

public class ItView extends LinearLayout {
    public TextView tv_text;
    public ImageView iv_img;

    private View actionView;
    private Context context;

    public ItView(Context context) {
        this(context, null);
    }

    public ItView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        actionView = LayoutInflater.from(context).inflate(R.layout.view_ivtv_item, this);
        tv_text = UIUtils.$$(actionView, R.id.it_text);
        iv_img = UIUtils.$$(actionView, R.id.it_img);
    }
    public void setContextView(String text ,int img,int width,int height){

        tv_text.setText(text);
        //为imageview 设置宽和高
        LayoutParams layout= (LayoutParams) iv_img.getLayoutParams();
        // LayoutParams here is LinearLayout.LayoutParams, so the image's parent in view_ivtv_item
        // must be a LinearLayout; width and height are dp values converted by ScreenUtils.dp2px.
        layout.width=ScreenUtils.dp2px(context,width);
        layout.height=ScreenUtils.dp2px(context,height);
        iv_img.setLayoutParams(layout);
        iv_img.setImageResource(img);

    }

    public void setTvSize(float size){
        // setTextSize with a single float argument uses scaled pixels (sp).
        tv_text.setTextSize(size);
    }
    public void setTvSize(float size,int colorId){
        tv_text.setTextSize(size);
        // colorId is a colour resource id resolved through UIUtils.getColor, not a raw colour
        // value.
        tv_text.setTextColor(UIUtils.getColor(colorId));

    }



}
