/*
 * Holds an envelope of ret, an int tid, out and exception, whose payload lists notices, each
 * NotifysBean giving a notifyid, a type text and a body text. The list sits under OutBean, so
 * access runs getOut().getNotifys(), and both steps can yield null when nothing was set.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.List;

public class NotifyJson {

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
        /**
         * The setter keeps the given list object itself, so adding to or clearing the source list
         * later changes what getNotifys returns.
         */
        private List<NotifysBean> notifys;

        public List<NotifysBean> getNotifys() {
            return notifys;
        }

        public void setNotifys(List<NotifysBean> notifys) {
            this.notifys = notifys;
        }

        public static class NotifysBean {

            private String notifyid;
            /**
             * type is free text; nothing here restricts it to a fixed set of values.
             */
            private String type;
            private String body;

            public String getNotifyid() {
                return notifyid;
            }

            public void setNotifyid(String notifyid) {
                this.notifyid = notifyid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }
        }
    }
}
