/*
 * Shows a month calendar, marks the days that have history records, and returns a chosen day to
 * the caller. Tapping a day builds a zero-padded year-month-day string and finishes with it under
 * "selectedday" and result code 576, but only if both DateUtil.differentDays checks against today
 * and the stored start date are non-negative. The previous and next arrows move the month, clear
 * the marked days and reload them from HistoryUtils. The next arrow is disabled while the view
 * reports the current month.
 */
package cloud.dravenix.speedcnx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.DateUtil;
import cloud.dravenix.speedcnx.utils.HistoryUtils;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.widget.calendar.MonthDateView;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity extends BaseComActivity implements View.OnClickListener {
    private TextView btn_cancel, btn_left, btn_right;
    private MonthDateView monthDateView;
    private TextView tvMonthDate;

    private String clickDay;
    private String nowday;
    /**
     * Built from the cached "startdate" integer through DateUtil.getDateStr, with the literal
     * default used when nothing is cached.
     */
    private String startdate;
    /**
     * Day numbers in the shown month that have history; showDaylist appends to it, so it must be
     * cleared before a new month is loaded.
     */
    List<Integer> list=new ArrayList<>();

    private int year;
    private int month;
    private int day;

    private String showDayStr;
    @Override
    protected void initView() {
        setContentView(R.layout.dialog_calendar_layout);
        tvMonthDate =$$(R.id.tv_month_year);
        btn_left = $$(R.id.date_left_pre);
        btn_right = $$(R.id.date_right_next);
        btn_cancel = $$(R.id.choose_day);
        monthDateView = $$(R.id.monthDateView);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        nowday=DateUtil.getPhoneDateStr().trim();
        startdate=DateUtil.getDateStr(CacheUtil.getIntData("startdate", 20190701));
        monthDateView.setTextView(tvMonthDate, null);
        monthDateView.setDateClick(new MonthDateView.DateClick() {  // 点击某日期后响应的事件
            @Override
            public void onClickOnDate() {
                year = monthDateView.getmSelYear();
                // The view's month is zero-based, so one is added before formatting.
                month = monthDateView.getmSelMonth()+1;
                day = monthDateView.getmSelDay();
                // A day of zero means the tap picked no date, and the tap is ignored.
                if (day != 0) {
                    clickDay = year + "-" + getStringDay(month) + "-" + getStringDay(day);
                    int daysToToday = DateUtil.differentDays(DateUtil.sToDate(clickDay), DateUtil.sToDate(nowday));
                    int daysFromStart = DateUtil.differentDays(DateUtil.sToDate(startdate),DateUtil.sToDate(clickDay));
                    // Both differences must be zero or more; otherwise the activity stays open and
                    // shows a tip.
                    if(daysToToday>=0&&daysFromStart>=0){
                        Intent intent = new Intent();
                        intent.putExtra("selectedday", clickDay);
                        setResult(576, intent);
                        finish();
                    }else{
                        SpeedUtil.showTips(getString(R.string.out_of_click));
                    }
                }
            }
        });
        updateDateUI();
        // Drops the dashes and then the last two characters, the day digits if the phone date is
        // year-month-day, leaving the year and month used to look up history.
        String today=nowday.replace("-","");
        String yearMonth = today.substring(0, today.length() - 2);
        showDaylist(yearMonth);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_left_pre:
                monthDateView.onLeftClick();
                // Clearing before reloading keeps the previous month's marks from carrying over.
                list.clear();
                getInitList();
                updateDateUI();
                break;
            case R.id.date_right_next:
                monthDateView.onRightClick();
                list.clear();
                getInitList();
                updateDateUI();
                break;
            case R.id.choose_day:
                // Finishes without setting a result, so the caller gets no "selectedday".
                finish();
        }
    }
    public static String getStringDay(int day) {
        // Pads one-digit values, so 7 becomes "07" and 12 stays "12".
        return day < 10 ? "0" + day : "" + day;
    }
    private String lastDayNum(String str) {//取后两位日期
        // Assumes each history entry ends in a two-digit day; "05" then parses to 5 in
        // showDaylist.
        return str.substring(str.length() - 2);
    }
    private void getInitList() {
        year = monthDateView.getmSelYear();
        month = monthDateView.getmSelMonth() + 1;
        // Same padding as getStringDay: month 3 gives the year followed by "03".
        showDayStr=year+(month >=10 ? "" : "0") + month ;
        showDaylist(showDayStr);
    }

    public void showDaylist(String yearMonth){
        List<?> objects = HistoryUtils.historylist(yearMonth);
        for (int i=0;i<objects.size();i++){
            KLog.e("***"+objects.get(i)+"***");
            // Each entry is turned into a string, and its last two characters are trimmed and
            // parsed; an entry whose tail is not numeric would make parseInt throw.
            String lastday=lastDayNum(objects.get(i)+"").trim();
            list.add(Integer.parseInt(lastday));
        }
        monthDateView.setDaysHasThingList(list);
        // Redraws the view so the new marks appear at once.
        monthDateView.invalidate();
    }
    private void updateDateUI(){
        if(monthDateView.isCurrMonth()){
            btn_right.setBackground(UIUtils.getDrawable(R.drawable.ic_arrow_right_icon_h));
            btn_right.setEnabled(false);
        }else{
            btn_right.setBackground(UIUtils.getDrawable(R.drawable.ic_arrow_right_icon));
            btn_right.setEnabled(true);
        }
    }
}
