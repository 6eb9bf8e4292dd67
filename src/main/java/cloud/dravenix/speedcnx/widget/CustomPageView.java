/*
 * Status overlay that inflates view_tips_page into itself and switches between a loading spinner
 * and an empty or error panel. showPage maps a state code to one of these: 111 and 112 show an
 * error text with one coloured word, 221 to 225 show a plain tip with its own image, and 555 shows
 * the rotating loader. UIHandler wraps this in a Handler so other code can post codes as
 * Message.what, where 777 hides the overlay. Each showView call stops the spinner first, so
 * leaving the loading state leaves no animation running.
 */
package cloud.dravenix.speedcnx.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.utils.UIUtils;

import com.socks.library.KLog;

/**
 * 统一控制页面的显示
 */

public class CustomPageView extends LinearLayout {
    /**
     * Null until UIHandler runs; senders post messages to it to change the page state.
     */
    public Handler sHandler;
    private Context context;
    private View actionView;
    private RelativeLayout page_rl;
    private LinearLayout page_progress;
    public TextView loadingTips;
    private LinearLayout pageView, loadll, emptyll;
    private RotateAnimation rotateAnimation;
    public AnimationDrawable animation;
    public TextView emptytv;
    public TextView emptytip;
    public ImageView emptyiv;
    public ImageView loadiv;




    public CustomPageView(Context context) {
        this(context, null);
    }

    public CustomPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        actionView = LayoutInflater.from(context).inflate(R.layout.view_tips_page, this);
        pageView = UIUtils.$$(actionView, R.id.page_view_ll);
        loadll = UIUtils.$$(actionView, R.id.loading_page);
        emptyll = UIUtils.$$(actionView, R.id.empty_layout);
        emptytv = UIUtils.$$(actionView, R.id.empty_tv);
        emptytip = UIUtils.$$(actionView, R.id.empty_tip);
        emptyiv = UIUtils.$$(actionView, R.id.empty_iv);
        loadiv = UIUtils.$$(actionView, R.id.load_iv);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        // The linear interpolator keeps the rotation at constant speed instead of easing in and
        // out.
        rotateAnimation.setInterpolator(new LinearInterpolator());


    }

    /**
     * Spannable form: shows emptytv, hides emptytip, and sets LinkMovementMethod so clickable
     * spans inside the text respond to touches.
     */
    private void showView(int resImg, SpannableStringBuilder errTip) {
        stopAction();
        loadll.setVisibility(GONE);
        emptyll.setVisibility(VISIBLE);
        emptyiv.setImageResource(resImg);
        emptytv.setVisibility(VISIBLE);
        emptytip.setVisibility(GONE);
        emptytv.setMovementMethod(LinkMovementMethod.getInstance());
        emptytv.setText(errTip);


    }

    /**
     * Plain form: the reverse of the spannable overload, showing emptytip and hiding emptytv.
     */
    private void showView(int resImg, String errTip) {

        stopAction();

        loadll.setVisibility(GONE);
        emptyll.setVisibility(VISIBLE);
        emptyiv.setImageResource(resImg);
        emptytv.setVisibility(GONE);
        emptytip.setVisibility(VISIBLE);
        emptytip.setText(errTip);

    }

    private void stopAction() {
        // Only clears the spinner's animation; panel visibility is left to the caller.
        if (null != rotateAnimation && null != loadiv) {
            loadiv.clearAnimation();
        }
    }

    /**
     * 创建根据消息切换页面状态的handler
     *
     * @param customPage
     */
    public void UIHandler(final CustomPageView customPage) {
        KLog.e("通知的信息handler" + sHandler);
        // A Handler built without a Looper binds to the calling thread's Looper, so UIHandler must
        // be called on a thread that has one, normally the main thread.
        sHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // 777 hides customPage and stops this view's spinner; any other code shows
                // customPage and passes the code to showPage, where unknown codes change nothing
                // but visibility.
                if (what == 777) {
                    customPage.setVisibility(GONE);
                    stopAction();

                } else {
                    customPage.setVisibility(VISIBLE);
                    customPage.showPage(what);
                }
            }
        };

    }

    /**
     * Attaches listener to whichever view is given, such as a reload control inside the error
     * panel; the overlay itself is not changed.
     */
    public void setReLoadListener(View view,OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * 根据状态设置页面的显示
     */

    public void showPage(int state) {
        SpannableStringBuilder errString;
        ForegroundColorSpan blue;

        /**有资源图片并且有显示文字或者有显示按钮的页面*/
        switch (state) {
            case 111:
                //加载网络错误
                errString = new SpannableStringBuilder(this.context.getString(R.string.page_net_wrong));
                blue = new ForegroundColorSpan(Color.parseColor("#FF0DB7F6"));
                // The refresh word must appear inside the net-error text, or indexOf gives -1 and
                // setSpan rejects the range. With text "Network error, tap refresh" and word
                // "refresh", start is 19 and end is 26.
                int start = this.context.getString(R.string.page_net_wrong).indexOf(context.getString(R.string.refresh));
                int end = start + this.context.getString(R.string.refresh).length();
                /*为String型设置颜色*/
                errString.setSpan(blue, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showView(R.drawable.ic_error_net, errString);
                break;
            case 112:
                //后台服务器错误
                errString = new SpannableStringBuilder(this.context.getString(R.string.page_ser_wrong));
                blue = new ForegroundColorSpan(Color.parseColor("#FF0DB7F6"));
                // Same rule with the retry word inside the server-error text.
                start = this.context.getString(R.string.page_ser_wrong).indexOf(context.getString(R.string.retry));
                end = start + this.context.getString(R.string.retry).length();
                /*为String型设置颜色*/
                errString.setSpan(blue, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showView(R.drawable.ic_erorr_noknow, errString);
                break;

            /**资源图片和显示文字*/

            case 221:
                //页面数据(活动分享没有可以显示的文章)
                showView(R.drawable.ic_error_empty, context.getString(R.string.share_act_tip));
                break;

            case 222:
                //我的卡券页面
                showView(R.drawable.ic_error_nocard, context.getString(R.string.share_cou));
                break;
            case 223:
                //我的消息页面
                showView(R.drawable.ic_error_empty, context.getString(R.string.no_msg));
                break;

            case 224:
                //全部订单空
                showView(R.drawable.ic_empty_null, context.getString(R.string.no_order));
                break;
            case 225:
                //空数据
                showView(R.drawable.ic_empty_null, context.getString(R.string.no_data));
                break;

            case 555:
                // The loading state shows the spinner panel and hides the empty panel, the
                // opposite of showView.
                loadll.setVisibility(VISIBLE);
                emptyll.setVisibility(GONE);
                if (null != rotateAnimation && null != loadiv) {
                    loadiv.startAnimation(rotateAnimation);
                }

                break;
            // Other codes leave both panels as they were.
            default:

                break;
        }
    }


}
