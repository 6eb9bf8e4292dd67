/*
 * Holds an envelope of ret, an int tid, out and exception, whose out payload wraps a list of
 * coupon records. Each level exposes only getter and setter pairs, so a name-based binder can fill
 * it top-down: CouponJson, then OutBean, then each CouponsBean. Nothing checks that ret agrees
 * with exception or out, so callers decide which to read.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.List;

public class CouponJson {

    /**
     * Unset, this reads as false, the same as an explicit false.
     */
    private boolean ret;
    private int tid;
    /**
     * Stays null until setOut is called, so a chained call like getOut().getCoupons() throws
     * NullPointerException unless out is checked first.
     */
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
         * Null rather than empty when never set; the setter keeps the caller's list reference, so
         * later changes to that list show through this bean.
         */
        private List<CouponsBean> coupons;

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponsBean> coupons) {
            this.coupons = coupons;
        }

        public static class CouponsBean {

            private String cardtype;

            private String couponid;
            /**
             * expire, hours and both price fields are primitive ints, so an absent value reads as
             * 0, indistinguishable from a real 0, and fractional prices cannot be stored.
             */
            private int expire;
            private int hours;
            private String memberid;
            private int priceCNY;
            private int priceUSD;


            public String getCardtype() {
                return cardtype;
            }

            public String getCouponid() {
                return couponid;
            }


            public int getExpire() {
                return expire;
            }

            public int getHours() {
                return hours;
            }

            public String getMemberid() {
                return memberid;
            }

            public int getPriceCNY() {
                return priceCNY;
            }

            public int getPriceUSD() {
                return priceUSD;
            }

            public void setCardtype(String cardtype) {
                this.cardtype = cardtype;
            }

            public void setCouponid(String couponid) {
                this.couponid = couponid;
            }

            public void setExpire(int expire) {
                this.expire = expire;
            }

            public void setHours(int hours) {
                this.hours = hours;
            }

            public void setMemberid(String memberid) {
                this.memberid = memberid;
            }

            public void setPriceCNY(int priceCNY) {
                this.priceCNY = priceCNY;
            }

            public void setPriceUSD(int priceUSD) {
                this.priceUSD = priceUSD;
            }
        }
    }
}
