/*
 * Holds the same nested record shape as User: a top-level flag, int and OutBean, which wraps a
 * UserBean, a string id and a list of PricesBean. It adds three things: a top-level exception
 * string, a list of NotifysBean inside OutBean, and discountYear and score strings inside
 * ParamsBean. Each method reads or writes exactly one field, with no validation, derived value or
 * required call order. Callers walk getOut() down to getUser().getParams() or across to
 * getNotifys() and getPrices(), checking each level for null because nothing is created by
 * default.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.List;

/**
 * Shares no type with User: its nested OutBean, UserBean, ParamsBean and PricesBean are separate
 * classes with the same simple names, so an object of one cannot be passed where the other is
 * expected without copying field by field.
 */
public class UserJson {

    /**
     * Null unless set; the code places no rule linking it to ret or out, so a caller decides which
     * of them to consult and in what order.
     */
    private String exception;
    private OutBean out;
    /**
     * Primitive, so it reads as false until setRet(true) is called.
     */
    private boolean ret;
    /**
     * Defaults to 0 when unset, the same value an explicit 0 would give.
     */
    private int tid;

    public String getException() {
        return exception;
    }

    public OutBean getOut() {
        return out;
    }

    public int getTid() {
        return tid;
    }

    /**
     * The is prefix makes JavaBeans introspection name the property ret, matching the field.
     */
    public boolean isRet() {
        return ret;
    }

    public void setException(String exception) {
        this.exception = exception;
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
     * Referred to as UserJson.OutBean; a file that imports both this and User.OutBean must qualify
     * at least one of them to avoid a name clash.
     */
    public static class OutBean {

        private UserBean user;
        private String userid;
        /**
         * notifys and prices are stored and returned by reference with no copy, and both are null
         * if never set, so iterating them needs a null check first.
         */
        private List<NotifysBean> notifys;
        private List<PricesBean> prices;

        public List<NotifysBean> getNotifys() {
            return notifys;
        }

        public List<PricesBean> getPrices() {
            return prices;
        }

        public UserBean getUser() {
            return user;
        }

        public String getUserid() {
            return userid;
        }

        public void setNotifys(List<NotifysBean> notifys) {
            this.notifys = notifys;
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
         * Has the same sixteen fields and accessors as User.OutBean.UserBean; ints read as 0 and
         * Strings as null when absent.
         */
        public static class UserBean {

            private String username;
            private int birthday;
            private String gender;
            private String icon;
            private int limitkbps;
            private int limitkbytes;
            private int daykbytes;
            private int memberdate;
            private String loginip;
            private String country;
            private String channel;
            private int point;
            private String memberid;
            /**
             * memberdate and membertime are independent ints; neither is derived from or checked
             * against the other.
             */
            private int membertime;
            private String nickname;
            /**
             * The one nested object in UserBean; null unless setParams was called.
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
             * Seven String fields, two more than User's ParamsBean (discountYear and score);
             * because score is a String, comparing or adding scores needs parsing first, where
             * "10" sorts before "9" as text.
             */
            public static class ParamsBean {

                private String freeState;
                private String discountYear;
                private String score;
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

                public String getDiscountYear() {
                    return discountYear;
                }

                public String getFreeState() {
                    return freeState;
                }

                public String getScore() {
                    return score;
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

                public void setDiscountYear(String discountYear) {
                    this.discountYear = discountYear;
                }

                public void setFreeState(String freeState) {
                    this.freeState = freeState;
                }

                public void setScore(String score) {
                    this.score = score;
                }
            }
        }

        /**
         * One element of prices; priceCNY and priceUSD are independent ints, so nothing here
         * converts one into the other or keeps them consistent.
         */
        public static class PricesBean {

            private String cardtype;
            /**
             * addDays is taken as given, including negative values.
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

        /**
         * One element of notifys: three Strings, with type being a plain String rather than an
         * enum, so any value is accepted and callers must compare it themselves.
         */
        public static class NotifysBean {

            private String body;
            private String notifyid;
            private String type;

            public String getBody() {
                return body;
            }

            public String getNotifyid() {
                return notifyid;
            }

            public String getType() {
                return type;
            }

            /**
             * Stores the body text unchanged; no length limit or escaping is applied.
             */
            public void setBody(String body) {
                this.body = body;
            }

            public void setNotifyid(String notifyid) {
                this.notifyid = notifyid;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
