/*
 * Holds an envelope of ret, an int tid, out and exception, whose payload gives an orderid plus a
 * nested PayinfosBean with prepay_id and notifyUrl. This PayinfosBean is a separate type from the
 * one in NotifyUrl even though both share these two fields, so data moves between them only by
 * copying field by field.
 */
package cloud.dravenix.speedcnx.jsonbean;

public class PayurlJson {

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

        private String orderid;
        /**
         * Null until setPayinfos runs, so getPayinfos().getPrepay_id() needs a guard even when
         * orderid is present.
         */
        private PayinfosBean payinfos;

        public PayinfosBean getPayinfos() {
            return payinfos;
        }

        public void setPayinfos(PayinfosBean payinfos) {
            this.payinfos = payinfos;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public static class PayinfosBean {

            private String prepay_id;
            private String notifyUrl;

            public String getPrepay_id() {
                return prepay_id;
            }

            public void setPrepay_id(String prepay_id) {
                this.prepay_id = prepay_id;
            }

            public String getNotifyUrl() {
                return notifyUrl;
            }

            public void setNotifyUrl(String notifyUrl) {
                this.notifyUrl = notifyUrl;
            }
        }
    }


}
