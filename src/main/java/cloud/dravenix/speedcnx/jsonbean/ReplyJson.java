/*
 * Holds an envelope of ret, an int tid, out and exception, whose payload describes one account.
 * OutBean pairs a userid with an InfoBean. InfoBean carries profile texts, numeric balances and
 * limits, plus two lists: historys of HistorysBean and packs of PacksBean. Reading any account
 * value walks getOut(), then getInfo(), then the field or list, and each step can be null when its
 * setter never ran. Every class is a plain getter/setter bean with no checks, so nothing ties
 * userid to memberid or packs to historys.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.List;

public class ReplyJson {

    /**
     * Unset, this reads as false, the same as an explicit false.
     */
    private boolean ret;
    private int tid;
    /**
     * Null until setOut is called, so code going on to getInfo must check it first.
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

        private InfoBean info;
        /**
         * userid sits on OutBean while memberid sits inside InfoBean; the two are separate
         * strings, and nothing here compares them.
         */
        private String userid;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public static class InfoBean {

            private String memberid;
            private String gender;
            /**
             * value, point and cash are ints: whole numbers only, capped at 2,147,483,647, and an
             * absent one reads as 0.
             */
            private int value;
            private int point;
            private String channel;
            private int cash;
            private String username;
            private String nickname;
            private String icon;
            /**
             * loginip and logincountry are kept as plain text; no format check or address parsing
             * is applied.
             */
            private String loginip;
            private String logincountry;
            /**
             * An int rather than a date type, so its encoding is up to whatever sets it, and unset
             * it is 0.
             */
            private int birthday;
            private int limitkbps;
            /**
             * As an int, monthkbytes holds at most 2,147,483,647; a larger reading cannot be
             * represented here.
             */
            private int monthkbytes;
            /**
             * An int, so a fractional discount cannot be stored.
             */
            private int packdiscount;
            /**
             * memberstart and memberend are independent ints, and nothing here checks their order.
             * A caller computing memberend minus memberstart gets a negative result when memberend
             * is unset: 0 minus 100 gives -100.
             */
            private int memberstart;
            private int memberend;

            /**
             * Both lists are null rather than empty when unset, and the setters keep the given
             * list references, so edits to the source list show through here.
             */
            private List<HistorysBean> historys;
            private List<PacksBean> packs;

            public String getMemberid() {
                return memberid;
            }

            public void setMemberid(String memberid) {
                this.memberid = memberid;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public int getCash() {
                return cash;
            }

            public void setCash(int cash) {
                this.cash = cash;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getLoginip() {
                return loginip;
            }

            public void setLoginip(String loginip) {
                this.loginip = loginip;
            }

            public String getLogincountry() {
                return logincountry;
            }

            public void setLogincountry(String logincountry) {
                this.logincountry = logincountry;
            }

            public int getBirthday() {
                return birthday;
            }

            public void setBirthday(int birthday) {
                this.birthday = birthday;
            }

            public int getLimitkbps() {
                return limitkbps;
            }

            public void setLimitkbps(int limitkbps) {
                this.limitkbps = limitkbps;
            }

            public int getMonthkbytes() {
                return monthkbytes;
            }

            public void setMonthkbytes(int monthkbytes) {
                this.monthkbytes = monthkbytes;
            }

            public int getPackdiscount() {
                return packdiscount;
            }

            public void setPackdiscount(int packdiscount) {
                this.packdiscount = packdiscount;
            }

            public List<HistorysBean> getHistorys() {
                return historys;
            }

            public void setHistorys(List<HistorysBean> historys) {
                this.historys = historys;
            }

            public List<PacksBean> getPacks() {
                return packs;
            }

            public void setPacks(List<PacksBean> packs) {
                this.packs = packs;
            }

            public int getMemberstart() {
                return memberstart;
            }

            public void setMemberstart(int memberstart) {
                this.memberstart = memberstart;
            }

            public int getMemberend() {
                return memberend;
            }

            public void setMemberend(int memberend) {
                this.memberend = memberend;
            }

            /**
             * Flattens date and time into one entry alongside kbytes and maxkbps, unlike
             * HistoryInfo, whose records nest an hours list under each date; the two HistorysBean
             * classes are distinct types.
             */
            public static class HistorysBean {

                private int date;
                private int kbytes;
                private int maxkbps;
                private int time;

                public int getDate() {
                    return date;
                }

                public void setDate(int date) {
                    this.date = date;
                }

                public int getKbytes() {
                    return kbytes;
                }

                public void setKbytes(int kbytes) {
                    this.kbytes = kbytes;
                }

                public int getMaxkbps() {
                    return maxkbps;
                }

                public void setMaxkbps(int maxkbps) {
                    this.maxkbps = maxkbps;
                }

                public int getTime() {
                    return time;
                }

                public void setTime(int time) {
                    this.time = time;
                }
            }

            /**
             * Each pack record gives its own orderid, startdate, expire, period, packkbytes and
             * usedkbytes; no relation between them is enforced here.
             */
            public static class PacksBean {

                private String orderid;
                /**
                 * startdate, expire and period are plain ints with no unit or ordering check; an
                 * unset one reads as 0.
                 */
                private int startdate;
                private int expire;
                private int period;
                /**
                 * packkbytes and usedkbytes are independent ints, and no code here keeps
                 * usedkbytes at or below packkbytes, so a difference such as 500000 minus 620000
                 * comes out as -120000.
                 */
                private int packkbytes;
                private int usedkbytes;

                public String getOrderid() {
                    return orderid;
                }

                public void setOrderid(String orderid) {
                    this.orderid = orderid;
                }

                public int getStartdate() {
                    return startdate;
                }

                public void setStartdate(int startdate) {
                    this.startdate = startdate;
                }

                public int getExpire() {
                    return expire;
                }

                public void setExpire(int expire) {
                    this.expire = expire;
                }

                public int getPeriod() {
                    return period;
                }

                public void setPeriod(int period) {
                    this.period = period;
                }

                public int getPackkbytes() {
                    return packkbytes;
                }

                public void setPackkbytes(int packkbytes) {
                    this.packkbytes = packkbytes;
                }

                public int getUsedkbytes() {
                    return usedkbytes;
                }

                public void setUsedkbytes(int usedkbytes) {
                    this.usedkbytes = usedkbytes;
                }
            }
        }
    }
}
