/*
 * Lists the user's coupons from the server and lets the user redeem one. getListData sends code
 * 555 to the page view's handler, requests the coupons for the cached userid, and then reports 111
 * for an error, 221 for an empty list or 777 otherwise. Tapping the empty-state image or text
 * retries the load. Tapping a coupon asks for confirmation, calls nopayOrder with that coupon's
 * id, and reloads the list whatever the result.
 */
package cloud.dravenix.speedcnx.activity;

import android.view.View;
import android.widget.AdapterView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.UtransmitApplication;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.adapter.CouponAdapter;
import cloud.dravenix.speedcnx.jsonbean.CouponJson;
import cloud.dravenix.speedcnx.utils.ParseJsonUtil;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.widget.CustomPageView;
import cloud.dravenix.speedcnx.widget.TitleAcionBar;
import cloud.dravenix.speedcnx.widget.refreshview.PullableListView;

import java.util.HashMap;
import java.util.Map;

public class CouponActivity extends BaseComActivity {
    private TitleAcionBar title;
    private PullableListView listView;
    private CustomPageView pageType;
    private CouponAdapter couponAdapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_all_list);
        title = $$(R.id.bar_alllist);
        pageType = $$(R.id.all_page);
        listView = $$(R.id.all_list);
        // Both pull gestures are off, so the list reloads only through getListData.
        listView.setPullDown(false);
        listView.setPullUp(false);
        title.setTitle(getString(R.string.coupon), "13");
    }

    @Override
    protected void initData() {
        // Prepared before the first getListData call, which sends messages to pageType.sHandler.
        pageType.UIHandler(pageType);
        couponAdapter = new CouponAdapter(CouponActivity.this, R.layout.adapter_coupon_item);
        listView.setAdapter(couponAdapter);

        getListData();
        pageType.emptyiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListData();
            }
        });
        pageType.emptytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions at or past getCount() are ignored, and so is a null item below.
                if (position >= couponAdapter.getCount()) {
                    return;
                }

                CouponJson.OutBean.CouponsBean bean = (CouponJson.OutBean.CouponsBean) couponAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Captured as final so the nested callbacks can still use it after the dialog
                // closes.
                final String couponid = bean.getCouponid();

                SpeedUtil.showYesNoDialog(CouponActivity.this,
                        SpeedUtil.getLangString("使用优惠劵", "Use coupon"),
                        SpeedUtil.getLangString("确定使用优惠券吗？", "Are you sure use this coupon?"),
                        SpeedUtil.getLangString("使用", "Yes"),
                        SpeedUtil.getLangString("不使用", "Cancel"), new SpeedUtil.OnCompleteListener() {
                            @Override
                            public void onComplete(boolean result) {
                                // A false result means the user chose the negative "Cancel"
                                // button, so nothing is sent.
                                if (!result) {
                                    return;
                                }

                                ServiceInterface.nopayOrder(SpeedDriver.getUserInfoString("userid"), couponid, new SpeedUtil.OnCompleteListener() {
                                    @Override
                                    public void onComplete(boolean result) {
                                        // Reloads on success and failure alike, so the list shows
                                        // the server's current coupon state either way.
                                        getListData();
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void getListData() {
        pageType.sHandler.sendEmptyMessage(555);

        Map<String, String> params = new HashMap<>();
        params.put("userid", SpeedDriver.getUserInfoString("userid"));
        SpeedDriver.jsonRequest(ServiceInterface.requestJosnStr("1000", "getCoupons.SpeedEX.DraveNix", params), new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String result) {
                // The response is posted to the main thread because the adapter and page view are
                // updated inside it.
                UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        CouponJson json = ParseJsonUtil.jsonToClass(result, CouponJson.class);
                        String exception = json.getException();
                        // A non-empty exception string sends 111, and a null or empty one counts
                        // as success.
                        if (exception != null && !exception.isEmpty()) {
                            pageType.sHandler.sendEmptyMessage(111);
                        } else {
                            couponAdapter.setDatas(json.getOut().getCoupons());
                            // Counted after setDatas, so a response with zero coupons sends 221
                            // rather than 777.
                            if (couponAdapter.getCount() == 0) {
                                pageType.sHandler.sendEmptyMessage(221);
                            } else {
                                pageType.sHandler.sendEmptyMessage(777);
                            }
                        }
                    }
                });
            }
        });
    }
}
