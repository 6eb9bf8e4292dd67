/*
 * Holds a nested record as plain mutable objects. At the top sit a boolean flag, an int and an
 * OutBean. The OutBean holds a UserBean, a string id and a list of PricesBean, and the UserBean in
 * turn owns a ParamsBean. Every method only reads or writes one field, so there is no validation,
 * no derived value, no shared state beyond the object graph itself and no required call order. A
 * reader walks getOut(), then getUser() or getPrices(), and must check each level, since unset
 * references stay null and unset numbers stay 0 or false.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.List;

/**
 * The implicit no-argument constructor plus matching get/set pairs follow the JavaBeans pattern,
 * so a reflective binder can create an instance and fill it field by field; nothing here is
 * computed from the stored values.
 */
public class User {

    /**
     * Null until setOut is called, so a chain such as getOut().getUser() throws
     * NullPointerException on an instance that was never filled.
     */
    private OutBean out;
    /**
     * A primitive boolean, so an instance whose setRet was never called reads as false,
     * indistinguishable from an explicit false.
     */
    private boolean ret;
    /**
     * Defaults to 0 when never set; as with every int field in this file, a 0 cannot be told apart
     * from an absent value.
     */
    private int tid;

    public OutBean getOut() {
        return out;
    }

    public int getTid() {
        return tid;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean; JavaBeans introspection
     * therefore names the property ret, matching the field name.
     */
    public boolean isRet() {
        return ret;
    }

    public void setOut(OutBean out) {
        this.out = out;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    /**
     * Static nested class, so it is created without any User instance and keeps no reference back
     * to one; its full name is User.OutBean.
     */
    public static class OutBean {

        private UserBean user;
        private String userid;
        /**
         * Stored and returned by reference with no copy, so changes a caller makes to the list
         * passed to setPrices, or to the one from getPrices, are seen through this object; it is
         * null, not empty, when never set.
         */
        private List<PricesBean> prices;

        public List<PricesBean> getPrices() {
            return prices;
        }

        public UserBean getUser() {
            return user;
        }

        public String getUserid() {
            return userid;
        }

        public void setPrices(List<PricesBean> prices) {
            this.prices = prices;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        /**
         * Mixes int and String fields: the ints (birthday, limitkbps, limitkbytes, daykbytes,
         * memberdate, point, membertime) read as 0 when absent, while the Strings read as null.
         */
        public static class UserBean {

            private String username;
            private int birthday;
            private String gender;
            private String icon;
            private int limitkbps;
            private int limitkbytes;
            private int daykbytes;
            /**
             * memberdate and membertime are independent ints; nothing here checks or combines
             * them.
             */
            private int memberdate;
            private String loginip;
            private String country;
            private String channel;
            private int point;
            private String memberid;
            private int membertime;
            private String nickname;
            /**
             * The only field in UserBean that holds a further object; null unless setParams was
             * called, so getParams() results need a null check.
             */
            private ParamsBean params;

            public int getBirthday() {
                return birthday;
            }

            public String getChannel() {
                return channel;
            }

            public String getCountry() {
                return country;
            }

            public int getDaykbytes() {
                return daykbytes;
            }

            public String getGender() {
                return gender;
            }

            public String getIcon() {
                return icon;
            }

            public int getLimitkbps() {
                return limitkbps;
            }

            public int getLimitkbytes() {
                return limitkbytes;
            }

            public String getLoginip() {
                return loginip;
            }

            public int getMemberdate() {
                return memberdate;
            }

            public String getMemberid() {
                return memberid;
            }

            public int getMembertime() {
                return membertime;
            }

            public String getNickname() {
                return nickname;
            }

            public ParamsBean getParams() {
                return params;
            }

            public int getPoint() {
                return point;
            }

            public String getUsername() {
                return username;
            }

            public void setBirthday(int birthday) {
                this.birthday = birthday;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setDaykbytes(int daykbytes) {
                this.daykbytes = daykbytes;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setLimitkbps(int limitkbps) {
                this.limitkbps = limitkbps;
            }

            public void setLimitkbytes(int limitkbytes) {
                this.limitkbytes = limitkbytes;
            }

            public void setLoginip(String loginip) {
                this.loginip = loginip;
            }

            public void setMemberdate(int memberdate) {
                this.memberdate = memberdate;
            }

            public void setMemberid(String memberid) {
                this.memberid = memberid;
            }

            public void setMembertime(int membertime) {
                this.membertime = membertime;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setParams(ParamsBean params) {
                this.params = params;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * All five fields are Strings, so any numeric or date interpretation of values such as
             * discountExpire or discountMonth is left to whoever reads them.
             */
            public static class ParamsBean {

                private String freeState;
                private String discountExpire;
                private String discountQuarter;
                private String discountMonth;
                private String discountMemberid;

                public String getDiscountExpire() {
                    return discountExpire;
                }

                public String getDiscountMemberid() {
                    return discountMemberid;
                }

                public String getDiscountMonth() {
                    return discountMonth;
                }

                public String getDiscountQuarter() {
                    return discountQuarter;
                }

                public String getFreeState() {
                    return freeState;
                }

                public void setDiscountExpire(String discountExpire) {
                    this.discountExpire = discountExpire;
                }

                public void setDiscountMemberid(String discountMemberid) {
                    this.discountMemberid = discountMemberid;
                }

                public void setDiscountMonth(String discountMonth) {
                    this.discountMonth = discountMonth;
                }

                public void setDiscountQuarter(String discountQuarter) {
                    this.discountQuarter = discountQuarter;
                }

                public void setFreeState(String freeState) {
                    this.freeState = freeState;
                }
            }
        }

        /**
         * One element of OutBean's prices list; the two price fields are ints, so fractional
         * amounts cannot be held and a missing price reads as 0.
         */
        public static class PricesBean {

            private String cardtype;
            /**
             * addDays is a plain int with no range check, so negative values are stored as given.
             */
            private int addDays;
            private int priceCNY;
            private int priceUSD;
            private String memberid;
            private String info;

            public int getAddDays() {
                return addDays;
            }

            public String getCardtype() {
                return cardtype;
            }

            public String getInfo() {
                return info;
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

            public void setAddDays(int addDays) {
                this.addDays = addDays;
            }

            public void setCardtype(String cardtype) {
                this.cardtype = cardtype;
            }

            public void setInfo(String info) {
                this.info = info;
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
