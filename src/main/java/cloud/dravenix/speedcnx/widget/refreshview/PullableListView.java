/*
 * Reports its edges to PullToRefreshLayout from the positions of the visible rows; the two flags
 * only gate those answers.
 */
package cloud.dravenix.speedcnx.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView，两个方向可分别关闭
 */
public class PullableListView extends ListView implements Pullable {
    private boolean pullDown = true;
    private boolean pullUp = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullDown(boolean pullDown) {
        this.pullDown = pullDown;
    }

    public void setPullUp(boolean pullUp) {
        this.pullUp = pullUp;
    }

    /**
     * The list is at its top when the first row is visible and none of it has scrolled above the
     * list's top edge.
     */
    @Override
    public boolean canPullDown() {
        // An empty list counts as being at its top.
        return pullDown && (getCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0));
    }

    @Override
    public boolean canPullUp() {
        if (!pullUp) {
            return false;
        }
        // An empty list also counts as being at its bottom.
        if (getCount() == 0) {
            return true;
        }
        // The last visible row must be the list's last item and must end at or above the list's
        // bottom edge. getChildAt indexes only the visible rows, hence the subtraction.
        int last = getLastVisiblePosition();
        return last == getCount() - 1
                && getChildAt(last - getFirstVisiblePosition()).getBottom() <= getHeight();
    }
}
