/*
 * Holds an envelope of ret, an int tid, out and exception, whose payload pairs a moveid with a url
 * text. Callers read getOut().getMoveid() and getOut().getUrl(), so out must be checked for null
 * first, since it stays null until setOut runs; the primitive ret defaults to false.
 */
package cloud.dravenix.speedcnx.jsonbean;

public class MovevipQrcode {

    private boolean ret;
    private int tid;
    private OutBean out;
    private String exception;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public OutBean getOut() {
        return out;
    }

    public void setOut(OutBean out) {
        this.out = out;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public static class OutBean {

        private String moveid;
        private String url;

        public String getMoveid() {
            return moveid;
        }

        public void setMoveid(String moveid) {
            this.moveid = moveid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
