/*
 * Holds an envelope of ret, an int tid, out and exception, whose payload is usage history nested
 * two levels deep. OutBean holds the historys list, each HistorysBean pairs an int date with an
 * hours list, and each InfosBean gives hour, kbytes and maxkbps. Reading one figure walks
 * getOut(), then getHistorys(), then getHours(), and each may be null when its setter never ran.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.List;

public class HistoryInfo {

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
        private List<HistorysBean> historys;

        public List<HistorysBean> getHistorys() {
            return historys;
        }

        public void setHistorys(List<HistorysBean> historys) {
            this.historys = historys;
        }

        public static class HistorysBean {

            private int date;
            /**
             * Named hours but typed as a list of InfosBean, so each element is a record with its
             * own hour field rather than a number.
             */
            private List<InfosBean> hours;

            public int getDate() {
                return date;
            }

            public void setDate(int date) {
                this.date = date;
            }

            public List<InfosBean> getHours() {
                return hours;
            }

            public void setHours(List<InfosBean> hours) {
                this.hours = hours;
            }

            public static class InfosBean {

                private int hour;
                /**
                 * kbytes and maxkbps are ints, capped at 2,147,483,647; a larger value cannot be
                 * held here, and an absent one reads as 0.
                 */
                private int kbytes;
                private int maxkbps;

                public int getHour() {
                    return hour;
                }

                public void setHour(int hour) {
                    this.hour = hour;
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
            }
        }
    }
}
