/*
 * Holds an envelope of ret, an int tid, out and exception, whose payload is a single int payvalue.
 * Reading it takes getOut().getPayvalue(), which throws NullPointerException when out was never
 * set, and an unset payvalue reads as 0.
 */
package cloud.dravenix.speedcnx.jsonbean;

public class PayInfo {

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

        private int payvalue;

        public int getPayvalue() {
            return payvalue;
        }

        public void setPayvalue(int payvalue) {
            this.payvalue = payvalue;
        }
    }
}
