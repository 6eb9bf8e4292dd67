/*
 * Shows the signed-in user's orders with pull-to-refresh and paging. On start it shows the
 * per-user cached list unless that list is empty or an update flag is set; otherwise it requests
 * page 0. getOrders returns nothing here: results arrive later as an "orderlist" event, whose JSON
 * is read from the "ordertemp" cache key and passed to initAdapter. initAdapter merges the page
 * into the adapter and re-caches the whole list. Screen states are switched by sending numeric
 * messages to the CustomPageView handler, and pageData holds the page currently asked for.
 */
package cloud.dravenix.speedcnx.activity;

import android.os.Handler;
import android.view.View;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.adapter.OrderListAdapter;
import cloud.dravenix.speedcnx.jsonbean.OrderList;
import cloud.dravenix.speedcnx.utils.NetUtils;
import cloud.dravenix.speedcnx.utils.ParseJsonUtil;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.StringUtils;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.utils.eventbus.Event;
import cloud.dravenix.speedcnx.widget.CustomPageView;
import cloud.dravenix.speedcnx.widget.TitleAcionBar;
import cloud.dravenix.speedcnx.widget.refreshview.PullToRefreshLayout;
import cloud.dravenix.speedcnx.widget.refreshview.PullableListView;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseComActivity implements PullToRefreshLayout.OnRefreshListener {
	private String userid, psw;
	private OrderListAdapter orderAdapter;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private TitleAcionBar title;
	/**
	 * After the first load this holds the adapter's list; its size decides whether getListData and
	 * initAdapter switch the page state.
	 */
	private List<OrderList.OutBean.OrdersBean> mDatas = new ArrayList<OrderList.OutBean.OrdersBean>();
	private CustomPageView pageType;
	private boolean isUpdate = false;
	private String orderStr;
	/**
	 * Zero-based page index: onLoadMore raises it, onRefresh resets it, and initAdapter lowers it
	 * again when a later page comes back empty.
	 */
	private int pageData = 0;//列表
	/**
	 * Static, so every instance of this activity shares one handler.
	 */
	public static Handler uihandler = new Handler();


	@Override
	protected void initView() {
		setContentView(R.layout.activity_all_list);
		title = $$(R.id.bar_alllist);
		pageType = $$(R.id.all_page);
		refreshLayout = $$(R.id.list_refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = $$(R.id.all_list);
		title.setTitle(getString(R.string.order), "13");

	}

	@Override
	protected void initData() {
		pageType.UIHandler(pageType);
        // Tapping the empty-state image or text requests page 0 again.
        pageType.emptyiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListData(0);
            }
        });
        pageType.emptytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListData(0);
            }
        });
		userid = CacheUtil.getStringData("userId", "");
		psw = CacheUtil.getStringData("passWord", "");
		// The cache key is the user id followed by "orderlist", so each user has a separate cached
		// list.
		orderStr = CacheUtil.getStringData(userid + "orderlist", "");
		isUpdate = CacheUtil.getBooleanData("orderUpdate", false);
		// The cache is used only when it is non-empty, not "[]" and no update is pending; if
		// parsing throws, the stack trace is printed and no request is made.
		if (orderStr != null && !StringUtils.isEmpty(orderStr) && !orderStr.equals("[]") && !isUpdate) {
			try {
				List<OrderList.OutBean.OrdersBean> orders = ParseJsonUtil.parseListJson(orderStr, OrderList.OutBean.OrdersBean.class);
				initAdapter(orders);
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			// The flag is cleared here so that onResume does not fetch the same data a second
			// time.
			CacheUtil.cacheBooleanData("orderUpdate", false);
			pageType.sHandler.sendEmptyMessage(555);
			getListData(pageData);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When another screen sets "orderUpdate", the flag is consumed on return and the current
		// page is requested again.
		if (CacheUtil.getBooleanData("orderUpdate", false)) {
			CacheUtil.cacheBooleanData("orderUpdate", false);
			getListData(pageData);
		}
	}

	private void getListData(int page) {
		// The loading or offline state is shown only for page 0 with nothing on screen; refreshes
		// over an existing list keep it visible.
		if (page == 0) {
			if (mDatas.size() == 0) {
				if (NetUtils.isNetworkConnected(this)) {
					pageType.sHandler.sendEmptyMessage(555);
				} else {
					pageType.sHandler.sendEmptyMessage(111);
				}
			}
		}
		// The request is sent whether or not the network check passed.
		ServiceInterface.getOrders(this, page);
		// The refresh indicator is finished right after the request is issued, not when its reply
		// arrives.
		UIUtils.finshRefresh(refreshLayout, 1);
	}

	private void initAdapter(List<OrderList.OutBean.OrdersBean> datas) {
		// An empty first page with nothing already shown switches to the empty state.
		if (mDatas.size() == 0 && datas.size() == 0 && pageData == 0) {
			pageType.sHandler.sendEmptyMessage(224);
		} else {
			// An empty later page steps pageData back, so the next load-more asks for the same
			// page again; for example, if page 3 is empty, pageData returns to 2 and the next pull
			// requests 3.
			if (datas.size() == 0 && pageData != 0) {
				pageData -= 1;
				SpeedUtil.showTips(getString(R.string.no_more_data));
				return;
			}
			pageType.sHandler.sendEmptyMessage(777);
			// A page-0 reply replaces the current list instead of being added to it.
			if (pageData == 0 && orderAdapter != null) {
				mDatas.clear();
				orderAdapter.clear();
			}
			// The first data creates the adapter around the received list; after that, pages go
			// through updateList and mDatas is read back from the adapter.
			if (orderAdapter == null) {
				orderAdapter = new OrderListAdapter(this, datas, R.layout.adapter_order_item);
				mDatas = datas;
				listView.setAdapter(orderAdapter);
			} else {
				orderAdapter.updateList(datas);
				mDatas = orderAdapter.getmDatas();
			}
			// Caching the merged list lets the next launch show it without a request.
			CacheUtil.setDataList(userid + "orderlist", mDatas);

		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The reload runs 1500 ms after the pull gesture.
		uihandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageData = 0;
				getListData(pageData);
			}
		}, 1500);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		uihandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageData += 1;
				getListData(pageData);
			}
		}, 1500);
	}

	@Override
	protected void receiveEvent(Event event) {
		super.receiveEvent(event);
		KLog.d("订单列表的数据receiveEvent**" + event.getData());
		// The orders come through the "ordertemp" cache; an empty string yields an empty list,
		// which initAdapter treats as an empty page.
		if (event.getData().equals("orderlist")) {
			try {
				String orderstr = CacheUtil.getStringData("ordertemp", "");
				List<OrderList.OutBean.OrdersBean> orders = new ArrayList<>();
				if (!StringUtils.isEmpty(orderstr)) {
					orders = ParseJsonUtil.parseListJson(orderstr, OrderList.OutBean.OrdersBean.class);
				}
				initAdapter(orders);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (event.getData().equals("agenterror")) {
			// An "agenterror" event sends the same state message as the offline case in
			// getListData.
			pageType.sHandler.sendEmptyMessage(111);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending refresh or load runs against this activity, so it goes with it.
		uihandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}

}
