/*
 * Holds an envelope of ret, an int tid, out and exception, whose payload is a single PayinfosBean
 * object, not a list, with exchangeRate, prepay_id, notifyUrl, sign and nonce_str. PayurlJson
 * carries its own smaller PayinfosBean with only prepay_id and notifyUrl. The two nested classes
 * are distinct types, so one cannot be assigned to the other.
 */
package cloud.dravenix.speedcnx.jsonbean;

public class NotifyUrl {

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

        private PayinfosBean payinfos;

        public PayinfosBean getPayinfos() {
            return payinfos;
        }

        public void setPayinfos(PayinfosBean payinfos) {
            this.payinfos = payinfos;
        }

        public static class PayinfosBean {

            /**
             * A double, so it keeps fractions but is subject to binary rounding; unset it reads as
             * 0.0, and multiplying an amount by it then yields 0.0.
             */
            private double exchangeRate;
            /**
             * The underscored field names and accessors are kept as spelled, so a binder matching
             * by property name pairs them only with identically spelled keys.
             */
            private String prepay_id;
            private String notifyUrl;
            private String sign;
            private String nonce_str;

            public double getExchangeRate() {
                return exchangeRate;
            }

            public void setExchangeRate(double exchangeRate) {
                this.exchangeRate = exchangeRate;
            }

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

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getNonce_str() {
                return nonce_str;
            }

            public void setNonce_str(String nonce_str) {
                this.nonce_str = nonce_str;
            }
        }
    }
}
