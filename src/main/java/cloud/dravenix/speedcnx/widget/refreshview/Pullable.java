package cloud.dravenix.speedcnx.widget.refreshview;

/**
 * A content view of PullToRefreshLayout tells when it may be pulled.
 */
public interface Pullable {
    /**
     * True when the content is at its top, so a downward pull refreshes.
     */
    boolean canPullDown();

    /**
     * True when the content is at its bottom, so an upward pull loads more.
     */
    boolean canPullUp();
}
