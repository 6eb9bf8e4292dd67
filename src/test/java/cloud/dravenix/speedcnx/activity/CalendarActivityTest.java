/*
 * Tests the day picker opened from the showday button. Tapping a day after today, or one before
 * the history's start date, shows the out_of_click toast and keeps the calendar open. Tapping a
 * valid past day returns to HistoryActivity with that date shown. tapDay turns a date into a point
 * on the month grid.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    private final AppHost host = new AppHost();

    /** Taps the day's cell of the month grid: a row of weekday names, then weeks from Sunday. */
    private void tapDay(Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The grid position is the weekday offset of the 1st (Sunday is 1, so it gives 0) plus the
        // day minus one. Example: the 1st on a Wednesday (4) gives offset 3, so the 10th is cell
        // 12.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Fractions of the view: seven columns, and seven rows with the weekday names in row 0.
        // Cell 12 gives x = 5.5/7 and y = 2.5/7, the center of column 5 in week row 1.
        host.tap("monthDateView", (cell % 7 + 0.5f) / 7, (cell / 7 + 1.5f) / 7);
    }

    @Test
    public void refusesADayAfterTodayAndReturnsAValidOne() {
        HistoryActivityTest.openAfterSpeedTest(host);
        host.click("showday");
        assertTrue(host.top() instanceof CalendarActivity);

        Calendar day = Calendar.getInstance();
        int month = day.get(Calendar.MONTH);
        day.add(Calendar.DAY_OF_MONTH, 1);
        // On a month's last day no later day is on screen to tap.
        if (day.get(Calendar.MONTH) == month) {
            tapDay(day);
            assertEquals(host.top().getString(R.string.out_of_click), ShadowToast.getTextOfLatestToast());
            assertTrue(host.top() instanceof CalendarActivity);
        }

        // Now yesterday. On the 1st of a month it falls in the previous month, so the grid is
        // paged back first.
        day.add(Calendar.DAY_OF_MONTH, -2);
        if (day.get(Calendar.MONTH) != month)
            host.click("date_left_pre");
        tapDay(day);
        assertTrue(host.top() instanceof HistoryActivity);
        String shown = DateUtil.getDateChinaStr1(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        assertTrue(host.texts(), host.texts().contains(shown + "\n(btn_next)\nMbps\n[chart1:]"));
        // The chosen day is before today, so moving to the next day is allowed.
        assertTrue(host.top().findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void refusesADayBeforeTheStartDateInAnEarlierYear() {
        host.firstStart();
        host.click("我的");
        host.click("my_customer");
        host.click("showday");
        // History starts on 2019-07-01; 2018-12-31 lies in the year before.
        while (!((TextView) host.view("tv_month_year")).getText().toString().equals("2018-12"))
            host.click("date_left_pre");
        Calendar day = Calendar.getInstance();
        day.set(2018, Calendar.DECEMBER, 31);
        tapDay(day);

        assertEquals(host.top().getString(R.string.out_of_click), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof CalendarActivity);
    }
}
