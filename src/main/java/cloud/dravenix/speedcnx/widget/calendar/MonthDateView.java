/*
 * Draws one month as a seven-by-seven grid, with the weekday names in row 0 and the dates in rows
 * 1 to 6, and turns a tap on a date into a selection. The month on screen lives in mSelYear and
 * mSelMonth, which onLeftClick and onRightClick move. onDraw and clickAt both derive the layout
 * from firstColumn and daysInMonth, so drawing and hit testing stay in step. setTextView must be
 * called before the month is changed, since showMonth writes to tvDate. setDateClick must be
 * called before a date can be tapped, since clickAt calls dateClick.
 */
package cloud.dravenix.speedcnx.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月历：一行星期名加六行日期。今天用蓝色标出，有记录的日期下方画一个圆点，点击日期选中并回调 DateClick
 */
public class MonthDateView extends View {
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_WEEK = 0xFF999999;
    private static final int COLOR_MAIN = 0xFF0DB7F6;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] weekNames = new String[7];
    private final int touchSlop;

    /**
     * Today's date, fixed when the view is built; onDraw marks it only while its month is on
     * screen.
     */
    private final int mCurrYear, mCurrMonth, mCurrDay;
    /**
     * mSelDay starts at 0, so no day is selected until one is tapped.
     */
    private int mSelYear, mSelMonth, mSelDay;
    /**
     * Days of the month on screen that get a dot; showMonth leaves the list as is, so callers
     * supply the marks for each month they show.
     */
    private List<Integer> daysHasThingList = new ArrayList<>();
    private TextView tvDate;
    private DateClick dateClick;
    private float downX, downY;

    public interface DateClick {
        void onClickOnDate();
    }

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Short weekday names in the current locale, Sunday first (index 1..7 in DateFormatSymbols).
        String[] shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        System.arraycopy(shortWeekdays, 1, weekNames, 0, 7);
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
        mSelYear = mCurrYear;
        mSelMonth = mCurrMonth;
    }

    /**
     * @param monthYear shows the year and month on screen
     * @param week      unused; the screens pass null
     */
    public void setTextView(TextView monthYear, TextView week) {
        tvDate = monthYear;
        showMonthText();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    /**
     * Zero-based, as Calendar.MONTH.
     */
    public int getmSelMonth() {
        return mSelMonth;
    }

    /**
     * The day tapped in the month on screen, 0 when none.
     */
    public int getmSelDay() {
        return mSelDay;
    }

    public void setDaysHasThingList(List<Integer> daysHasThingList) {
        this.daysHasThingList = daysHasThingList;
    }

    public List<Integer> getDaysHasThingList() {
        return daysHasThingList;
    }

    public boolean isCurrMonth() {
        return mSelYear == mCurrYear && mSelMonth == mCurrMonth;
    }

    /**
     * 上一个月
     */
    public void onLeftClick() {
        showMonth(-1);
    }

    /**
     * 下一个月
     */
    public void onRightClick() {
        showMonth(1);
    }

    private void showMonth(int step) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is a date every month has, and add carries the year: December plus one gives
        // January of the next year.
        calendar.set(mSelYear, mSelMonth, 1);
        calendar.add(Calendar.MONTH, step);
        mSelYear = calendar.get(Calendar.YEAR);
        mSelMonth = calendar.get(Calendar.MONTH);
        // A day picked in the old month means nothing in the new one.
        mSelDay = 0;
        showMonthText();
        invalidate();
    }

    private void showMonthText() {
        // The stored month is zero-based, hence the + 1; Locale.ENGLISH keeps the digits Western
        // whatever the user's locale.
        tvDate.setText(String.format(Locale.ENGLISH, "%d-%02d", mSelYear, mSelMonth + 1));
    }

    /**
     * Column (0 = Sunday) of the month's first day.
     */
    private int firstColumn() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mSelYear, mSelMonth, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so a month starting on a Wednesday (4) gets
        // column 3.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mSelYear, mSelMonth, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square cells unless the layout fixes the height: seven rows of width / 7.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 7f;
        // Adding this to a cell's centre y puts the text's vertical middle there, since ascent is
        // negative and descent positive.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(COLOR_WEEK);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekNames[i], cellW * i + cellW / 2, cellH / 2 + textOffset, textPaint);
        }
        int first = firstColumn();
        int days = daysInMonth();
        float radius = Math.min(cellW, cellH) * 0.4f;
        for (int day = 1; day <= days; day++) {
            // Dates fill the grid left to right after the first column's offset; with first 3, day
            // 10 has index 12, column 5 and row 2, the second date row. The largest index is 6 +
            // 31 - 1 = 36, which is row 6, so six date rows always suffice.
            int index = first + day - 1;
            float cx = cellW * (index % 7) + cellW / 2;
            float cy = cellH * (index / 7 + 1) + cellH / 2;
            boolean today = isCurrMonth() && day == mCurrDay;
            // The selected day gets a filled circle with white text, which also takes the place of
            // today's blue text.
            if (day == mSelDay) {
                markPaint.setColor(COLOR_MAIN);
                canvas.drawCircle(cx, cy, radius, markPaint);
                textPaint.setColor(0xFFFFFFFF);
            } else {
                textPaint.setColor(today ? COLOR_MAIN : COLOR_TEXT);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
            if (daysHasThingList.contains(day)) {
                // The dot sits under the number, and is white on the selected circle so it stays
                // visible.
                markPaint.setColor(day == mSelDay ? 0xFFFFFFFF : COLOR_MAIN);
                canvas.drawCircle(cx, cy + radius * 0.7f, radius / 8, markPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // ACTION_DOWN must return true, or the view would not receive the matching
                // ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Only a tap picks a day, not a slide.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    clickAt(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void clickAt(float x, float y) {
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / 7f)) - 1;
        // Inverts onDraw's mapping: with first 3, a tap in column 5 of the third band gives row 1
        // and day 1 * 7 + 5 - 3 + 1 = 10.
        int day = row * 7 + column - firstColumn() + 1;
        // The weekday row and the empty cells before and after the month pick nothing.
        if (row < 0 || column > 6 || day < 1 || day > daysInMonth()) {
            return;
        }
        mSelDay = day;
        invalidate();
        // The listener runs after the selection is stored, so it can read the new day through
        // getmSelDay together with getmSelYear and getmSelMonth.
        dateClick.onClickOnDate();
    }
}
