/*
 * Holds an envelope of ret, an int tid, out and exception, whose payload lists orders. Each
 * OrdersBean carries cardtype, paychannel, orderid, payvalue, point, a successed flag, memberid,
 * date, time and hours. Reading orders runs getOut().getOrders(), with a null check at each step.
 * The accessors follow JavaBean naming, with isSuccessed for the boolean, so a name-based binder
 * pairs them with keys of the same spelling.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.List;

public class OrderList {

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
         * Null, not empty, when never set; the setter stores the given list reference as is.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        public static class OrdersBean {

            private String cardtype;
            private String paychannel;
            private String orderid;
            /**
             * payvalue and point are ints, so fractional amounts cannot be stored, and an absent
             * value reads as 0, just like a real 0.
             */
            private int payvalue;
            private int point;

            /**
             * A primitive boolean: an order whose flag was never set reads as false, the same as
             * one explicitly marked unsuccessful.
             */
            private boolean successed;
            private String memberid;
            /**
             * date and time are held as separate ints; nothing here combines them or checks their
             * range, so any combining is left to callers.
             */
            private int date;
            private int time;
            private int hours;

            public String getCardtype() {
                return cardtype;
            }

            public int getHours() {
                return hours;
            }

            public void setHours(int hours) {
                this.hours = hours;
            }

            public void setCardtype(String cardtype) {
                this.cardtype = cardtype;
            }

            public String getPaychannel() {
                return paychannel;
            }

            public void setPaychannel(String paychannel) {
                this.paychannel = paychannel;
            }

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public int getPayvalue() {
                return payvalue;
            }

            public void setPayvalue(int payvalue) {
                this.payvalue = payvalue;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public boolean isSuccessed() {
                return successed;
            }

            public void setSuccessed(boolean successed) {
                this.successed = successed;
            }

            public String getMemberid() {
                return memberid;
            }

            public void setMemberid(String memberid) {
                this.memberid = memberid;
            }

            public int getDate() {
                return date;
            }

            public void setDate(int date) {
                this.date = date;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

        }
    }
}
