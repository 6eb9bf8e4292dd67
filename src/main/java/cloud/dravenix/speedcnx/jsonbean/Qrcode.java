/*
 * Holds an envelope of ret, an int tid, out and exception, whose payload pairs a startupid with a
 * url text. It has the same shape as MovevipQrcode except that the identifier key is startupid
 * rather than moveid, so a name-based binder does not treat the two types as interchangeable.
 */
package cloud.dravenix.speedcnx.jsonbean;

public class Qrcode {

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

        private String startupid;
        private String url;

        public String getStartupid() {
            return startupid;
        }

        public void setStartupid(String startupid) {
            this.startupid = startupid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
