/*
 * Moves the first child and two hint labels together by translation. dispatchTouchEvent watches
 * every gesture, asks the Pullable content whether it sits at its top or bottom, and from then on
 * feeds half the finger's travel into setOffset. On release, release compares the offset with
 * hintHeight and either starts a refresh or load through the listener, holding the content one
 * hint height out, or animates it back with moveTo. The state field orders the cycle IDLE, then
 * REFRESHING or LOADING, then DONE, then IDLE again; only IDLE accepts pulls, and each finish call
 * acts only in its matching state.
 */
package cloud.dravenix.speedcnx.widget.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.SpeedUtil;

/**
 * 下拉刷新、上拉加载的容器。第一个子 View 是实现 Pullable 的内容（如 PullableListView），
 * 顶部和底部的提示文字由本类创建。拉过提示的高度后松手即刷新或加载，
 * refreshFinish / loadmoreFinish 显示结果后让内容回到原位。
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Result codes for the finish methods; any value other than SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Touches move the content only in IDLE; DONE covers the pause while a result is shown.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int DONE = 3;

    private OnRefreshListener refreshListener;
    private View content;
    private TextView header;
    private TextView footer;
    /**
     * At most one offset animation runs at a time, because moveTo cancels the previous one.
     */
    private ValueAnimator animator;
    /**
     * The hints' height, also the pull distance that starts a refresh or a load.
     */
    private final int hintHeight;
    private int state = IDLE;
    /**
     * The content's shift: above 0 pulled down, below 0 pulled up.
     */
    private float offset;
    /**
     * The Y of the previous touch event, so each move adds only its own delta.
     */
    private float lastY;
    /**
     * Set once a gesture has moved the offset away from zero; from then on the layout keeps the
     * rest of that gesture.
     */
    private boolean pulling;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp in pixels, for example 120 px at density 2.
        hintHeight = Math.round(60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must be the inflated first child and must implement Pullable, because touch
        // handling casts it. The hints are added after it, so they are drawn above it.
        content = getChildAt(0);
        header = createHint();
        footer = createHint();
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, hintHeight));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, hintHeight);
        footerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(footer, footerParams);
        // Places the hints just outside the layout's top and bottom edges and gives them their
        // first text.
        setOffset(0);
    }

    private TextView createHint() {
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(0xFF999999);
        return hint;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Ends a refresh; does nothing when none is running (UIUtils.finshRefresh ends both kinds).
     *
     * @param result SUCCEED (0) or FAIL (1)
     */
    public void refreshFinish(int result) {
        // The call is also ignored in DONE, so a second call during the result pause does nothing.
        if (state != REFRESHING) {
            return;
        }
        header.setText(result == SUCCEED ? SpeedUtil.getLangString("刷新成功", "Refreshed")
                : SpeedUtil.getLangString("刷新失败", "Refresh failed"));
        backToRest();
    }

    /**
     * Ends a load; does nothing when none is running.
     *
     * @param result SUCCEED (0) or FAIL (1)
     */
    public void loadmoreFinish(int result) {
        if (state != LOADING) {
            return;
        }
        footer.setText(result == SUCCEED ? SpeedUtil.getLangString("加载成功", "Loaded")
                : SpeedUtil.getLangString("加载失败", "Loading failed"));
        backToRest();
    }

    private void backToRest() {
        // DONE blocks new pulls and stops setOffset from replacing the result text until the
        // delayed step runs.
        state = DONE;
        // The result stays readable for a moment before the content slides back.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // IDLE is set before the move back, so the hints return to the pull prompts as the
                // content slides to rest.
                state = IDLE;
                moveTo(0);
            }
        }, 600);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 刷新或加载进行中不能再拉动
        if (state != IDLE) {
            return super.dispatchTouchEvent(ev);
        }
        // The masked action ignores pointer index bits, so multi-touch events fall into these
        // cases or into none of them.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's move, so the pull feels resisted.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                Pullable pullable = (Pullable) content;
                // Pulling down continues while the offset is positive, or starts from rest only on
                // a downward move with the content at its top. The clamp stops at 0, so one move
                // cannot cross from pulled down to pulled up; for example, offset 10 with dy -25
                // gives 0.
                if (offset > 0 || (offset == 0 && dy > 0 && pullable.canPullDown())) {
                    setOffset(Math.max(0, offset + dy));
                } else if (offset < 0 || (offset == 0 && dy < 0 && pullable.canPullUp())) {
                    setOffset(Math.min(0, offset + dy));
                }
                // This runs once per gesture, on the first move that leaves rest.
                if (offset != 0 && !pulling) {
                    pulling = true;
                    // The content drops its own scroll or press once the layout takes the gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // While pulling, moves are consumed, so the content neither scrolls nor sees them.
                if (pulling) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pulled gesture ends here without passing the up event on, so no row click
                // follows.
                if (pulling) {
                    release();
                    return true;
                }
                break;
        }
        // Gestures the layout does not take reach the children unchanged.
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        pulling = false;
        // With hintHeight 120, a release at 130 starts a refresh and settles at 120 with the
        // header fully shown, while a release at 80 slides back to 0.
        if (offset >= hintHeight) {
            // The state is set before the listener runs, so a finish call made from within
            // onRefresh or onLoadMore still finds the matching state. setOnRefreshListener must
            // have been called before any pull reaches the threshold.
            state = REFRESHING;
            header.setText(SpeedUtil.getLangString("正在刷新...", "Refreshing..."));
            moveTo(hintHeight);
            refreshListener.onRefresh(this);
        } else if (-offset >= hintHeight) {
            state = LOADING;
            footer.setText(SpeedUtil.getLangString("正在加载...", "Loading..."));
            moveTo(-hintHeight);
            refreshListener.onLoadMore(this);
        } else {
            moveTo(0);
        }
    }

    private void moveTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current offset, so an interrupted slide continues from
        // where it stopped, over 200 ms.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        content.setTranslationY(offset);
        // The header sits one hint height above the content and the footer one below. At offset 50
        // with hintHeight 120, the header is shifted by -70, leaving only its lower 50 px in view.
        header.setTranslationY(offset - hintHeight);
        footer.setTranslationY(offset + hintHeight);
        // While pulling, the hints tell whether letting go will act.
        if (state == IDLE) {
            // In other states the texts are left alone, so "Refreshing..." or a result is not
            // overwritten while the content animates.
            header.setText(offset >= hintHeight ? SpeedUtil.getLangString("释放立即刷新", "Release to refresh")
                    : SpeedUtil.getLangString("下拉刷新", "Pull down to refresh"));
            footer.setText(-offset >= hintHeight ? SpeedUtil.getLangString("释放立即加载", "Release to load more")
                    : SpeedUtil.getLangString("上拉加载更多", "Pull up to load more"));
        }
    }
}
