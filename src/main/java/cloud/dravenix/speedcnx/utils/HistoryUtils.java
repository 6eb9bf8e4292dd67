package cloud.dravenix.speedcnx.utils;

import cloud.dravenix.speedcnx.jsonbean.HistoryInfo;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the usage history that ServiceInterface.getHistorys caches under userId + "historylist".
 */
public class HistoryUtils {

    /**
     * The days of month yyyyMM that have usage, as int yyyyMMdd (their last two digits are the
     * day), oldest first as cached.
     */
    public static List<Integer> historylist(String yyyyMM) {
        int month = Integer.parseInt(yyyyMM);
        List<Integer> days = new ArrayList<>();
        for (HistoryInfo.OutBean.HistorysBean bean : getHistorys()) {
            if (bean.getDate() / 100 == month && bean.getHours() != null && !bean.getHours().isEmpty()
                    && !days.contains(bean.getDate()))
                days.add(bean.getDate());
        }
        return days;
    }

    /**
     * The 24 hourly top speeds of the day "yyyy-MM-dd" in Mbps, 0 for hours without data. The
     * server gives kilobits per second, so Mbps = maxkbps / 1000 (decimal, as network rates are).
     */
    public static List<Float> getDayData(String day) {
        float[] values = new float[24];
        for (HistoryInfo.OutBean.HistorysBean.InfosBean info : getDayHours(day)) {
            values[info.getHour()] = Math.max(values[info.getHour()], info.getMaxkbps() / 1000f);
        }
        return toList(values);
    }

    /**
     * The 24 hourly traffic totals of the day "yyyy-MM-dd" in MB, 0 for hours without data. The
     * server gives kilobytes, so MB = kbytes / 1024 (binary, as file sizes are).
     */
    public static List<Float> getDayFlow(String day) {
        float[] values = new float[24];
        for (HistoryInfo.OutBean.HistorysBean.InfosBean info : getDayHours(day)) {
            values[info.getHour()] += info.getKbytes() / 1024f;
        }
        return toList(values);
    }

    private static List<HistoryInfo.OutBean.HistorysBean> getHistorys() {
        String key = CacheUtil.getStringData("userId", "") + "historylist";
        return CacheUtil.getDataList(key, HistoryInfo.OutBean.HistorysBean.class);
    }

    /**
     * All hour entries cached for the day "yyyy-MM-dd".
     */
    private static List<HistoryInfo.OutBean.HistorysBean.InfosBean> getDayHours(String day) {
        int date = Integer.parseInt(day.replace("-", "").trim());
        List<HistoryInfo.OutBean.HistorysBean.InfosBean> hours = new ArrayList<>();
        for (HistoryInfo.OutBean.HistorysBean bean : getHistorys()) {
            if (bean.getDate() == date && bean.getHours() != null)
                hours.addAll(bean.getHours());
        }
        return hours;
    }

    private static List<Float> toList(float[] values) {
        List<Float> list = new ArrayList<>();
        for (float v : values) {
            list.add(v);
        }
        return list;
    }
}
