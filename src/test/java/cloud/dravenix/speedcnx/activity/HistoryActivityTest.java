/*
 * Runs a speed test as a new user, then checks the usage-history screen. The cached per-day
 * history and HistoryUtils' 24-slot hourly lists must agree on the recorded hour, and both charts
 * must show that value. The previous/next arrows must move the shown day, with next disabled on
 * today. openAfterSpeedTest is the shared path into the screen and returns the top activity cast
 * to HistoryActivity.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.jsonbean.HistoryInfo;
import cloud.dravenix.speedcnx.utils.DateUtil;
import cloud.dravenix.speedcnx.utils.HistoryUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private final AppHost host = new AppHost();

    /** A new user runs a speed test from the Home tab, then opens My → usage history. */
    static HistoryActivity openAfterSpeedTest(AppHost host) {
        host.firstStart();
        host.click("home_speed_btn");
        // Lets the speed test run to its end before its screen is left, so its usage is recorded.
        host.advance(3000);
        host.back();
        host.click("我的");
        host.click("my_customer");
        return (HistoryActivity) host.top();
    }

    @Test
    public void aSpeedTestShowsInTodaysHourOnBothTabs() {
        openAfterSpeedTest(host);
        String today = DateUtil.getPhoneDateStr();
        // Reads the cached history list, keyed by the user id plus "historylist". After a single
        // test, its first day and first hour are the ones recorded.
        HistoryInfo.OutBean.HistorysBean day = CacheUtil.getDataList(CacheUtil.getStringData("userId", "") + "historylist",
                HistoryInfo.OutBean.HistorysBean.class).get(0);
        HistoryInfo.OutBean.HistorysBean.InfosBean hour = day.getHours().get(0);
        assertEquals(DateUtil.getIntDate(today), day.getDate());

        List<Float> speed = HistoryUtils.getDayData(today);
        // Flow per hour is in MB: 16 steps of 256 KB are 4096 KB, and 4096 / 1024 gives 4 MB.
        List<Float> flow = HistoryUtils.getDayFlow(today);
        assertEquals(24, speed.size());
        assertTrue(speed.get(hour.getHour()) > 0);
        // Hourly speed is stored as maxkbps and charted in Mbps, so 12500 kbps would show as 12.5.
        assertEquals(hour.getMaxkbps() / 1000f, speed.get(hour.getHour()), 0.001f);
        // The test moves 16 x 256 KB.
        assertEquals(4f, flow.get(hour.getHour()), 0.001f);

        // Locale.ROOT keeps the decimal point a '.', and %.2f gives the two decimals the chart
        // text shows.
        assertTrue(host.texts().contains(String.format(Locale.ROOT, "Mbps\n[chart1: %d=%.2f]", hour.getHour(), speed.get(hour.getHour()))));
        // max_flow switches to the traffic chart, chart2, labelled in MB.
        host.click("max_flow");
        assertTrue(host.texts().contains(String.format(Locale.ROOT, "MB\n[chart2: %d=4.00]", hour.getHour())));
    }

    @Test
    public void arrowsMoveTheShownDayAndNextStopsAtToday() {
        HistoryActivity history = openAfterSpeedTest(host);
        String today = DateUtil.getPhoneDateStr();
        // The screen opens on today, so next starts disabled and previous enabled.
        assertFalse(history.findViewById(R.id.btn_next).isEnabled());
        assertTrue(history.findViewById(R.id.btn_pre).isEnabled());

        host.click("btn_pre");
        String yesterday = DateUtil.getDateChinaStr1(DateUtil.getPlusDate(today, -1));
        // Yesterday has no data, so chart1 renders empty as [chart1:]. The first argument makes a
        // failure print the whole screen text.
        assertTrue(host.texts(), host.texts().contains(yesterday + "\n(btn_next)\nMbps\n[chart1:]"));
        assertTrue(history.findViewById(R.id.btn_next).isEnabled());

        host.click("btn_next");
        assertTrue(host.texts().contains(DateUtil.getDateChinaStr1(today) + "\n(btn_next)\nMbps\n[chart1: "));
        // Back on today the chart holds the test's entry again, so no empty chart remains.
        assertFalse(host.texts().contains("[chart1:]"));
        assertFalse(history.findViewById(R.id.btn_next).isEnabled());
    }
}
