/*
 * Shows the user's hourly history as bar charts: one for speed in Mbps and one for traffic in MB,
 * with only one of them visible at a time. initData asks ServiceInterface for the 30 days up to
 * today, and both charts are first filled when the "historylist" event reaches receiveEvent;
 * updateBarData redraws only after that. The shared fields curday and typeTag drive every redraw.
 * The day arrows, chart flings and the calendar result move curday, the two tab buttons switch
 * typeTag, and each path re-reads that day's series from HistoryUtils. changeBtn must run after
 * every change of curday so the arrows stay within the allowed day range.
 */
package cloud.dravenix.speedcnx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.DateUtil;
import cloud.dravenix.speedcnx.utils.HistoryUtils;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.utils.eventbus.Event;
import cloud.dravenix.speedcnx.widget.CustomPageView;
import cloud.dravenix.speedcnx.widget.TitleAcionBar;
import cloud.dravenix.speedcnx.widget.chart.MyValueFormatter;
import cloud.dravenix.speedcnx.widget.chart.XYMarkerView;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseComActivity implements View.OnClickListener{
    private TitleAcionBar title;
    private CustomPageView pageType;
    private TextView showday,maxband, maxflow,unit;
    private ImageView pre,next;
    private BarChart chart,flowchart;

    private String curday;// 当前显示的日期，也用来拼接数据接口
    private String nowday;// 系统当前日期，用于设置右下按钮
    private String queryStartDay;// 历史查询的起始日期
    private int typeTag=11;// 11--速率，22--流量

    /**
     * Speed labels and values stored by the last "historylist" event; later day changes fetch
     * fresh series from HistoryUtils rather than updating these lists.
     */
    List<String> xAxisValues =new ArrayList<>();
    List<Float> yAxisValues =new ArrayList<>();
    List<String> xAxisFlows =new ArrayList<>();
    List<Float> yAxisFlows =new ArrayList<>();

    List<Float> yAxistemp = new ArrayList<>();
    /**
     * One label per hour of a day, with text only every third hour so 24 narrow bars stay
     * readable; xName repeats this array once per day of data.
     */
    String[] hours = {"0","","","3","","","6","","","9","","","12","","","15","","","18","","","21","",""};
    /**
     * Binds the layout views and routes each clickable one to onClick; no chart data exists until
     * receiveEvent runs.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_max_point);
        title = $$(R.id.bar_max_point);
        pageType = $$(R.id.all_max_page);
        chart =  findViewById(R.id.chart1);
        flowchart =$$(R.id.chart2);
        maxband =  findViewById(R.id.max_band);
        maxflow =  findViewById(R.id.max_flow);
        unit =  findViewById(R.id.max_unit);
        pre =  findViewById(R.id.btn_pre);
        next =  findViewById(R.id.btn_next);
        showday =  findViewById(R.id.showday);
        title.setTitle(getString(R.string.info_history),"13");
        showday.setOnClickListener(this);
        maxband.setOnClickListener(this);
        maxflow.setOnClickListener(this);
        pre.setOnClickListener(this);
        next.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        pageType.UIHandler(pageType);
        // 系统时间，用于更改UI，curday用于拼接接口参数
        curday = DateUtil.getPhoneDateStr().trim();
        // Both strings start equal, so on first display changeBtn disables the next-day arrow.
        nowday = DateUtil.getPhoneDateStr().trim();

        changeBtn();
        showday.setText(DateUtil.getDateChinaStr1(curday));

        // The query spans the 30 days before today through today, and DateUtil.strToInt turns both
        // dates into integers for the request parameters.
        queryStartDay = DateUtil.getPlusDate(curday,-30);
        Map<String, String> params = new HashMap<>();
        params.put("userid", CacheUtil.getStringData("userId", ""));
        params.put("startdate", "" + DateUtil.strToInt(queryStartDay));
        params.put("enddate", "" + DateUtil.strToInt(curday));
        // The charts are filled when the "historylist" event reaches receiveEvent, not from the
        // return of this call.
        ServiceInterface.getHistorys(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.max_band:// 速率
                changeTag(false);
                break;
            case R.id.max_flow:
                changeTag(true);
                break;
            case R.id.btn_pre:// 前一天
                preOrNextday(1);
                break;
            case R.id.btn_next:// 后一天
                preOrNextday(2);
                break;
            case R.id.showday:
                // Request code 0x240 is matched in onActivityResult, which also requires result
                // code 0x240 before it takes the picked day.
                Intent calendar = new Intent(this, CalendarActivity.class);
                calendar.putExtra("currday", curday);
                startActivityForResult(calendar, 0x240);
                break;
        }
    }

    /**
     * false selects the speed tab and true the flow tab. typeTag is set before updateBarData
     * because that method picks the HistoryUtils source (getDayData or getDayFlow) from typeTag.
     */
    private void changeTag(boolean flag){
        if (!flag){
            maxband.setBackground(UIUtils.getDrawable(R.drawable.bor_left_all));
            maxband.setTextColor(UIUtils.getColor(R.color.white));
            maxflow.setBackground(UIUtils.getDrawable(R.drawable.bor_right_bor));
            maxflow.setTextColor(UIUtils.getColor(R.color.login_));

            // Only the chart of the selected kind is shown; the other becomes GONE but keeps its
            // data for when the tab switches back.
            chart.setVisibility(View.VISIBLE);
            flowchart.setVisibility(View.GONE);
            typeTag = 11;
            // 刷新速率的图表
            updateBarData(xAxisValues,yAxisValues,chart);
            unit.setText("Mbps");
        }else {
            maxflow.setBackground(UIUtils.getDrawable(R.drawable.bor_right_all));
            maxflow.setTextColor(UIUtils.getColor(R.color.white));
            maxband.setBackground(UIUtils.getDrawable(R.drawable.bor_left_bor));
            maxband.setTextColor(UIUtils.getColor(R.color.login_));

            chart.setVisibility(View.GONE);
            flowchart.setVisibility(View.VISIBLE);

            typeTag = 22;
            // 刷新流量的图表
            updateBarData(xAxisFlows,yAxisFlows,flowchart);

            unit.setText("MB");
        }
    }

    /**
     * Greys out and disables next when curday is today, and pre when curday matches the cached
     * "startdate" (20190701 if none is cached) as formatted by DateUtil.getDateStr. Each branch
     * reapplies the padding read beforehand: next's top padding goes on all four sides of next,
     * and pre's left padding on all four sides of pre.
     */
    private void changeBtn(){
        int startday = CacheUtil.getIntData("startdate", 20190701);
        int nextPadding = next.getPaddingTop();
        int prePadding =pre.getPaddingLeft();

        // 初始化时，curday==nowday, 禁止“下一天”
        if (curday.equals(nowday)){
            next.setImageResource(R.drawable.ic_arrow_right_icon_h);
            next.setPadding(nextPadding,nextPadding,nextPadding,nextPadding);
            next.setEnabled(false);
        }else {
            next.setImageResource(R.drawable.ic_arrow_right_icon);
            next.setPadding(nextPadding,nextPadding,nextPadding,nextPadding);
            next.setEnabled(true);
        }
        if (curday.equals(DateUtil.getDateStr(startday))){
            pre.setImageResource(R.drawable.ic_arrow_left_icon_h);
            pre.setPadding(prePadding,prePadding,prePadding,prePadding);
            pre.setEnabled(false);
        }else {
            pre.setImageResource(R.drawable.ic_arrow_left_icon);
            pre.setPadding(prePadding,prePadding,prePadding,prePadding);
            pre.setEnabled(true);
        }
    }

    /**
     * 按天加减
     * type：标识按天加减， 1--前一天，2--后一天
     */

    private void preOrNextday(int type){
        // Any type other than 1 moves forward. There is no bounds check here, so callers keep
        // curday between the start day and today through the disabled arrows and the checks in
        // onChartFling.
        if (type == 1){
            curday = DateUtil.getPlusDate(curday,-1);
        }else {
            curday = DateUtil.getPlusDate(curday,1);
        }
        showday.setText(DateUtil.getDateChinaStr1(curday));
        changeBtn();
        // 根据标识重新加载相应的bar chart
        if (typeTag == 11){
            updateBarData(xAxisValues,yAxisValues,chart);
        }else {
            updateBarData(xAxisFlows,yAxisFlows,flowchart);
        }
    }

    /**
     * 更新BarChart数据--底部的时间，对应的值
     * @param xAxisValues--x轴时间
     * @param yAxisValues--对应时间的值
     * @param mBarChart--图表
     */
    private void updateBarData(List<String> xAxisValues,List<Float> yAxisValues,BarChart mBarChart){
        // A chart has BarData only after receiveEvent has drawn it, so before the history arrives
        // this step is skipped and the chart just redraws its empty state. Otherwise the day's
        // series for curday is fetched again, speed or flow by typeTag, and the chart is rebuilt
        // through showBarChart.
        if (mBarChart.getBarData() != null) {
            mBarChart.clear();
            List<Float> values;
            if (typeTag == 11){
                values = HistoryUtils.getDayData(curday);
            }else {
                values = HistoryUtils.getDayFlow(curday);
            }
            // values.size()/24 is the number of whole days. For example, 48 values give 2 days and
            // 48 labels, while 50 values also give 48 labels, leaving the last 2 bars unlabeled.
            showBarChart(xName(values.size()/24),values, mBarChart,typeTag);
        }
        mBarChart.notifyDataSetChanged();
        mBarChart.invalidate();
    }
    /**
     * 得到bar chart底部坐标刻度值
     */
    private List<String> xName(int days){
        // Produces days × 24 labels by repeating hours. For days = 2 this gives 48 labels reading
        // 0, , , 3 … twice; days = 0 gives an empty list.
        List<String> labels = new ArrayList<>();
        for (int i=0;i<days;i++){
            for (int j=0;j<hours.length;j++){
                labels.add(hours[j]);
            }
        }
        return labels;
    }

    /******************************BarChart******************************************************/
    private XAxis setXAxis(BarChart chart){
        // Draws dashed vertical grid lines with 3-pixel dashes and gaps, and granularity 1 keeps
        // one label slot per bar index. The fixed count of 24 is overridden by showBarChart with
        // the size of the label list.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.enableGridDashedLine(3f,3f,0);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(24);
        return xAxis;
    }
    /**
     * Values are labelled only on the right axis, which starts at zero, shows up to 8 labels and
     * leaves 15% headroom above the tallest bar.
     */
    private void setRightAxis(BarChart chart){
        YAxis rightAxis;
        MyValueFormatter custom;
        if (typeTag == 11){
            custom=new MyValueFormatter("");
        }else {
            custom=new MyValueFormatter("");
        }
        rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);// 显示右轴刻度
        rightAxis.setDrawGridLines(true);
        rightAxis.setLabelCount(8,false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        // MPAndroidChart plots a data set against the left axis by default, so its minimum is also
        // pinned to zero even though the axis is hidden.
        YAxis leftAxis = chart.getAxisLeft();// 左轴
        leftAxis.setEnabled(false);// 不显示左-轴刻度
        leftAxis.setAxisMinimum(0f);
    }

    /**
     * 设置图例
     * @param chart
     */
    public void setLegend(BarChart chart){
        // The legend form is NONE, so no colour swatch is drawn beside the legend entry.
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
    }

    /**
     * chart属性设置
     * @param chart
     */
    private void setBarChartProperties(BarChart chart){
        chart.setBackgroundColor(Color.WHITE);
        chart.setNoDataText(getString(R.string.no_data));
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);

        // 显示在比率轴上方的值
        chart.setMaxVisibleValueCount(100);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(true);
        chart.animateXY(800,800);
        chart.zoom(1f,1f,0f,0f);// 还原样式
        chart.setScaleEnabled(false);
        chart.setFitBars(true);
    }
    /**
     * Runs on every showBarChart call; each call replaces the chart's gesture and value-selected
     * listeners with new ones.
     */
    public void setBarChartlistener(BarChart chart){
        /**
         * 设置滑动 监听
         */
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                // Uses the same cached start day and default as changeBtn, so a fling stops at the
                // same lower bound as the pre arrow.
                int startday = CacheUtil.getIntData("startdate", 20190701);
                // A rightward fling (positive velocityX) goes back one day unless curday is
                // already the start day. A leftward fling goes forward unless curday is today, and
                // zero velocity does nothing.
                if (velocityX>0){
                    if (!curday.equals(DateUtil.getDateStr(startday))){
                        preOrNextday(1);
                    }
                }else if (velocityX < 0){
                    if (!curday.equals(nowday)){
                        preOrNextday(2);
                    }
                }
            }

            //当图标放大时触发
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });
        /**
         * 设置点击事件回调
         */
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Compares the value's string form, so a bar whose value prints as "0.0" clears
                // the marker. Any other bar gets a new XYMarkerView built with the current
                // typeTag.
                if ((e.getY()+"").equals("0.0")){
                    chart.setMarker(null);
                }else {
                    XYMarkerView mv = new XYMarkerView(HistoryActivity.this,typeTag);
                    mv.setChartView(chart);
                    chart.setMarker(mv);
                }
            }

            @Override
            public void onNothingSelected() {
                KLog.d("无值点击onNothingSelected");
            }
        });
    }
    /**
     * Rebuilds the chart from the passed lists: value i becomes a bar at x index i, labelled by
     * IndexAxisValueFormatter with label i, so values past the end of the label list have no
     * label. Bars draw without value text, and the view moves to the last index so the latest hour
     * is in sight.
     */
    public void showBarChart(List<String> xAxisValues, List<Float> yAxisValues, BarChart mBarChart,int type) {
        XAxis xAxis = setXAxis(mBarChart);
        final IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(xAxisValues);
        xAxis.setValueFormatter(formatter);
        xAxis.setLabelCount(xAxisValues.size(),false);
        setRightAxis(mBarChart);
        setLegend(mBarChart);
        setBarChartProperties(mBarChart);
        setBarChartlistener(mBarChart);
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            BarEntry barEntry = new BarEntry(i,yAxisValues.get(i));
            entries.add(barEntry);
        }
        BarDataSet barDataSet;
        if (type == 11){
            barDataSet = new BarDataSet(entries, "");
        }else {
            barDataSet = new BarDataSet(entries, "");
        }
        barDataSet.setColor(Color.parseColor("#FF0DB7F6"));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet);
        barDataSet.setDrawValues(false);
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.7f);
        mBarChart.setData(data);
        mBarChart.moveViewToX(yAxisValues.size()-1);

    }

    /**
     * On the "historylist" event, both series for curday are loaded and both charts are drawn, the
     * hidden one too, so each chart has BarData for later updateBarData calls. Labels cover whole
     * days only: 72 hourly values give 3 days and 72 labels. The unit text appears only once data
     * has arrived.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getData().equals("historylist")){
            yAxisValues = HistoryUtils.getDayData(curday);// 获取每天数据(Y轴)
            xAxisValues = xName(yAxisValues.size()/24);// X轴

            yAxisFlows = HistoryUtils.getDayFlow(curday);
            xAxisFlows = xName(yAxisFlows.size()/24);

            showBarChart(xAxisValues,yAxisValues, chart,11);
            showBarChart(xAxisFlows,yAxisFlows, flowchart,22);

            unit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a result returned with code 0x240 for the calendar request is applied; any other result
     * leaves curday unchanged. changeBtn runs after the redraw to recheck both arrows for the
     * picked day.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x240 && resultCode == 0x240){
            curday = data.getStringExtra("selectedday");// 获取的日期
            showday.setText(DateUtil.getDateChinaStr1(curday));
            if (typeTag == 11){
                updateBarData(xAxisValues,yAxisValues,chart);
            }else {
                updateBarData(xAxisFlows,yAxisFlows,flowchart);
            }
            changeBtn();
        }
    }
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

}
