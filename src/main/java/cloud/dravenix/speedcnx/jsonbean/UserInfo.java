/*
 * Holds a flat user record as mutable objects: String and int fields at the top level, plus two
 * lists of nested records, PacksBean and HistorysBean. Unlike User and UserJson there is no
 * wrapping flag or out object, so the fields are read straight off the instance. Each method reads
 * or writes one field with no validation or derived value; unset Strings and lists are null and
 * unset ints are 0.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.List;

/**
 * Getter and setter names mirror the field names exactly, including getHistorys and
 * getLogincountry, so a binder that derives property names from accessors maps them one to one.
 */
public class UserInfo {

    private String username;
    private String nickname;
    /**
     * A bare int named value; as with every int here, 0 is both the default and a possible real
     * value.
     */
    private int value;
    private String memberid;
    private String icon;
    /**
     * memberstart and memberend are separate ints with no check that the start is at or before the
     * end.
     */
    private int memberstart;
    private int memberend;
    private String loginip;
    private String logincountry;
    private String channel;
    private int packdiscount;
    private int point;
    /**
     * cash and point are independent ints; nothing here converts between them or keeps either
     * non-negative.
     */
    private int cash;
    private int limitkbps;
    private int monthkbytes;
    private int birthday;
    private String gender;
    /**
     * Both lists are kept by reference with no copy, so mutations through getPacks or getHistorys
     * change what this object holds; they are null rather than empty if never set.
     */
    private List<PacksBean> packs;
    private List<HistorysBean> historys;

    public int getBirthday() {
        return birthday;
    }

    public int getCash() {
        return cash;
    }

    public String getChannel() {
        return channel;
    }

    public String getGender() {
        return gender;
    }

    public List<HistorysBean> getHistorys() {
        return historys;
    }

    public String getIcon() {
        return icon;
    }

    public int getLimitkbps() {
        return limitkbps;
    }

    public String getLogincountry() {
        return logincountry;
    }

    public String getLoginip() {
        return loginip;
    }

    public int getMemberend() {
        return memberend;
    }

    public String getMemberid() {
        return memberid;
    }

    public int getMemberstart() {
        return memberstart;
    }

    public int getMonthkbytes() {
        return monthkbytes;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPackdiscount() {
        return packdiscount;
    }

    public List<PacksBean> getPacks() {
        return packs;
    }

    public int getPoint() {
        return point;
    }

    public String getUsername() {
        return username;
    }

    public int getValue() {
        return value;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHistorys(List<HistorysBean> historys) {
        this.historys = historys;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLimitkbps(int limitkbps) {
        this.limitkbps = limitkbps;
    }

    public void setLogincountry(String logincountry) {
        this.logincountry = logincountry;
    }

    public void setLoginip(String loginip) {
        this.loginip = loginip;
    }

    public void setMemberend(int memberend) {
        this.memberend = memberend;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setMemberstart(int memberstart) {
        this.memberstart = memberstart;
    }

    public void setMonthkbytes(int monthkbytes) {
        this.monthkbytes = monthkbytes;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPackdiscount(int packdiscount) {
        this.packdiscount = packdiscount;
    }

    public void setPacks(List<PacksBean> packs) {
        this.packs = packs;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * One element of packs. packkbytes and usedkbytes are independent ints, so nothing keeps
     * usedkbytes at or below packkbytes, and a difference such as 1000 minus 250 = 750 is not
     * stored and must be computed by the caller.
     */
    public static class PacksBean {

        private String orderid;
        private int period;
        private int expire;
        private int packkbytes;
        private int usedkbytes;
        private int startdate;

        public int getExpire() {
            return expire;
        }

        public String getOrderid() {
            return orderid;
        }

        public int getPackkbytes() {
            return packkbytes;
        }

        public int getPeriod() {
            return period;
        }

        public int getStartdate() {
            return startdate;
        }

        public int getUsedkbytes() {
            return usedkbytes;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setPackkbytes(int packkbytes) {
            this.packkbytes = packkbytes;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setStartdate(int startdate) {
            this.startdate = startdate;
        }

        public void setUsedkbytes(int usedkbytes) {
            this.usedkbytes = usedkbytes;
        }
    }

    /**
     * One element of historys: four int fields with no link to the packs list or to the top-level
     * counters.
     */
    public static class HistorysBean {

        private int date;
        private int time;
        /**
         * As an int, kbytes cannot hold a value above Integer.MAX_VALUE (2147483647).
         */
        private int kbytes;
        private int maxkbps;

        public int getDate() {
            return date;
        }

        public int getKbytes() {
            return kbytes;
        }

        public int getMaxkbps() {
            return maxkbps;
        }

        public int getTime() {
            return time;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setKbytes(int kbytes) {
            this.kbytes = kbytes;
        }

        public void setMaxkbps(int maxkbps) {
            this.maxkbps = maxkbps;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
