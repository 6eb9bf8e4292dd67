/*
 * Shows the VIP store page: a horizontally paged list of two member levels above a grid of price
 * cards, with a USD/CNY toggle and a buy button. Swiping the pager, onResume or lazyLoad calls
 * initCardAdapterData, which restyles the level panels and loads that level's prices into the
 * grid. Tapping a grid item sets cardSelect. The buy button compares the page in view
 * (memberSelect) with the user's current memberid and asks for confirmation on a level change.
 * doPayment then turns the selected price entry into a title, day count and product id for
 * SpeedUtil.startPay.
 */
package cloud.dravenix.speedcnx.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.MainActivity;
import cloud.dravenix.speedcnx.adapter.CardAdapter;
import cloud.dravenix.speedcnx.adapter.MemberAdapter;
import cloud.dravenix.speedcnx.fragment.base.BaseFragment;
import cloud.dravenix.speedcnx.jsonbean.UserJson;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.VipUtils;

import java.util.Locale;

public class VipCardFragment extends BaseFragment {

    //会员列表布局管理器
    private LinearLayoutManager layoutManager;
    //卡片类型适配器
    private CardAdapter cardAdapter;
    /**
     * Page of the level list in view: 0 for member1, 1 for member2; the scroll listener clamps any
     * other position to 1.
     */
    private int memberSelect;
    /**
     * Grid position of the chosen price card, reset to 0 in onResume; doPayment reads the adapter
     * item at this index.
     */
    private int cardSelect;
    private RecyclerView recyclerview;
    private GridView gridview;
    private TextView tvus, tvcn;
    private TextView buy;
    /**
     * The user's current member id as read in onResume; empty when the user has none, and the buy
     * button compares it against memberSelect.
     */
    private String memberid;
    private LinearLayout vipbg1;
    private LinearLayout vipbg2;
    private TextView tvtitle, privilege;
    private LinearLayout vip_privi1;
    private LinearLayout vip_privi2;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_store;
    }

    @Override
    protected void initView() {
        recyclerview = $$(R.id.viplevel_list);
        gridview = $$(R.id.vip_gridview);
        tvus = $$(R.id.tvus);
        tvcn = $$(R.id.tvcn);
        buy = $$(R.id.vip_open_btn);
        vipbg1 = $$(R.id.ad_vip1);
        vipbg2 = $$(R.id.ad_vip2);
        tvtitle = $$(R.id.vip_tip_title);
        vip_privi1 = $$(R.id.ll_glod_privileges);
        vip_privi2 = $$(R.id.ll_diamond_privileges);
        privilege = $$(R.id.tv_privi1);
    }

    @Override
    protected void initData() {

        //会员recyclerview
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        MemberAdapter horizontalAdapter = new MemberAdapter(getActivity(), R.layout.adapter_vip_card);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(horizontalAdapter);

        // attachToRecyclerView throws IllegalStateException if the RecyclerView already has an
        // OnFlingListener, so any existing one is cleared first.
        recyclerview.setOnFlingListener(null);

        //横向滑动
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerview);

        cardAdapter = new CardAdapter(getActivity());
        gridview.setAdapter(cardAdapter);

        // Tab and grid prices start in USD unless HomeFragment.langChinese is set; both calls take
        // the same flag so the highlighted tab matches the prices shown.
        changeTag(!HomeFragment.langChinese);
        cardAdapter.setPriceUsd(!HomeFragment.langChinese);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastCompletelyVisibleItemPosition returns -1 (NO_POSITION) while no page is
                // fully in view mid-swipe; that and any position above 0 fall to the else branch,
                // so memberSelect ends as 0 or 1 only.
                memberSelect = layoutManager.findLastCompletelyVisibleItemPosition();
                if (memberSelect == 0) {
                    initCardAdapterData("member1");
                } else {
                    memberSelect = 1;
                    initCardAdapterData("member2");
                }
            }
        });

        gridview.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks on positions past the adapter's count are ignored, so cardSelect always
            // indexes an existing card.
            if (position >= cardAdapter.getCount()) return;

            cardSelect = position;
            cardAdapter.setSelect(position);
        });

        tvcn.setOnClickListener(view -> {
            changeTag(false);
            cardAdapter.setPriceUsd(false);
        });

        tvus.setOnClickListener(view -> {
            changeTag(true);
            cardAdapter.setPriceUsd(true);
        });

        // A level change asks first: on the member1 page with a member2 account it warns of a
        // downgrade, on the member2 page with a member1 account of an upgrade. The early returns
        // skip the final doPayment, so payment starts only if the dialog is confirmed; an empty
        // memberid or a matching level pays at once.
        buy.setOnClickListener(view -> {
            if (!memberid.isEmpty()) {
                if (memberSelect == 0) {
                    if (memberid.equals("member2")) {
                        SpeedUtil.showYesNoDialog(getActivity(),
                                SpeedUtil.getLangString("会员降级", "VIP downgrade"),
                                SpeedUtil.getLangString("继续购买将导致VIP钻石会员降级为VIP黄金会员, 降级规则为:\n\n    1天钻石会员 = 2天黄金会员",
                                        "Continue payment will cause VIP diamond card downgrade to VIP golden card. The rule is:\n\n    1 day diamond = 2 days golden"),
                                SpeedUtil.getLangString("继续购买", "Continue"),
                                SpeedUtil.getLangString("取消", "Cancel"),
                                new SpeedUtil.OnCompleteListener() {
                                    @Override
                                    public void onComplete(boolean confirmed) {
                                        if (confirmed) {
                                            doPayment();
                                        }
                                    }
                                });
                        return;
                    }
                } else if (memberid.equals("member1")) {
                    SpeedUtil.showYesNoDialog(getActivity(),
                            SpeedUtil.getLangString("会员升级", "VIP upgrade"),
                            SpeedUtil.getLangString("继续购买将导致VIP黄金会员升级为VIP钻石会员, 升级规则为:\n\n    2天黄金会员 = 1天钻石会员",
                                    "Continue payment will cause VIP golden card upgrade to VIP diamond card. The rule is:\n\n    2 day golden = 1 days diamond"),
                            SpeedUtil.getLangString("继续购买", "Continue"),
                            SpeedUtil.getLangString("取消", "Cancel"),
                            new SpeedUtil.OnCompleteListener() {
                                @Override
                                public void onComplete(boolean confirmed) {
                                    if (confirmed) {
                                        doPayment();
                                    }
                                }
                            });
                    return;
                }
            }

            doPayment();
        });
    }

    private void doPayment() {
        // The entry comes from the grid at cardSelect and carries its own memberid and cardtype;
        // the local memberid shadows the field and names the level being bought, not the user's
        // current one.
        UserJson.OutBean.PricesBean pricesBean = (UserJson.OutBean.PricesBean) cardAdapter.getItem(cardSelect);
        if (pricesBean == null) return;
        String memberid = pricesBean.getMemberid();
        String cardtype = pricesBean.getCardtype();
        String memberName = "";
        if (memberid.equals("member1")) {
            memberName = SpeedUtil.getLangString("黄金VIP", "Golden VIP");
        } else {
            memberName = SpeedUtil.getLangString("钻石VIP", "Diamond VIP");
        }
        int sellday = 0;
        String txttitle = "";
        String productId = ""; //商品id
        // Any cardtype other than half, quarter or month, yearly included, takes the default
        // branch: 360 days and a _year product id. Example: member1 with cardtype quarter gives
        // productId member1_quarter and 90 days.
        switch (cardtype) {
            default:
                txttitle = memberName + SpeedUtil.getLangString("年卡", "");
                productId = memberid + "_year";
                sellday = 360;
                break;
            case "half":
                txttitle = memberName + SpeedUtil.getLangString("半年卡", "");
                productId = memberid + "_half";
                sellday = 180;
                break;
            case "quarter":
                txttitle = memberName + SpeedUtil.getLangString("季卡", "");
                productId = memberid + "_quarter";
                sellday = 90;
                break;
            case "month":
                txttitle = memberName + SpeedUtil.getLangString("月卡", "");
                productId = memberid + "_month";
                sellday = 30;
                break;
        }

        // Bonus days from the entry are added before the title is built, e.g. 90 + 10 = 100, so
        // the title and the days passed to startPay both read 100.
        sellday += pricesBean.getAddDays();

        // Locale.ENGLISH keeps the %d digits in ASCII whatever the device locale; the English
        // card-type words above are empty strings, so the English title is the member name
        // followed directly by the day count.
        txttitle += String.format(Locale.ENGLISH, SpeedUtil.getLangString("%d天",
                "%d Days"), sellday);

        // Prices are stored as integers in hundredths; dividing by 100d gives the amount, e.g.
        // 1999 becomes 19.99. Only a successful payment leads back to the home screen.
        SpeedUtil.startPay(MainActivity.mainActivity, SpeedDriver.getUserInfoString("userid"),
                txttitle, memberid, cardtype, sellday,
                pricesBean.getPriceCNY() / 100d, pricesBean.getPriceUSD() / 100d,
                productId, new SpeedUtil.OnCompleteListener() {
                    @Override
                    public void onComplete(boolean paysuccess) {
                        if (paysuccess) {
                            MainActivity.gotoHome();
                        }
                    }
                });
    }

    //切换美元/人民币价格标签
    private void changeTag(boolean usdSelected) {
        // The chosen tab gets the filled drawable and white text, the other the bordered drawable
        // and login_ colour; this changes only the look, so callers also pass the same flag to
        // cardAdapter.setPriceUsd.
        if (usdSelected) {
            tvus.setBackground(UIUtils.getDrawable(R.drawable.bg4_left_all));
            tvus.setTextColor(UIUtils.getColor(R.color.white));
            tvcn.setBackground(UIUtils.getDrawable(R.drawable.bg4_right_bor));
            tvcn.setTextColor(UIUtils.getColor(R.color.login_));
        } else {
            tvcn.setBackground(UIUtils.getDrawable(R.drawable.bg4_right_all));
            tvcn.setTextColor(UIUtils.getColor(R.color.white));
            tvus.setBackground(UIUtils.getDrawable(R.drawable.bg4_left_bor));
            tvus.setTextColor(UIUtils.getColor(R.color.login_));
        }
    }

    private void initCardAdapterData(String selectid) {
        // Any id containing member1 selects the golden styling; every other id gets the diamond
        // styling. The grid's data is then replaced, but cardSelect is left as it was.
        if (selectid.contains("member1")) {
            vipbg1.setBackgroundColor(Color.parseColor("#DDF6FF"));
            vipbg2.setBackgroundResource(R.drawable.bg_vip_white);
            tvtitle.setText(getString(R.string.flow_package1));
            privilege.setText(getString(R.string.vip_privi1));
            vip_privi1.setVisibility(View.VISIBLE);
            vip_privi2.setVisibility(View.GONE);
        } else {
            tvtitle.setText(getString(R.string.flow_package2));
            vipbg1.setBackgroundColor(Color.parseColor("#ffffff"));
            vipbg2.setBackgroundResource(R.drawable.bg_vip_light_blue);
            privilege.setText(getString(R.string.vip_privi2));
            vip_privi1.setVisibility(View.GONE);
            vip_privi2.setVisibility(View.VISIBLE);
        }

        cardAdapter.setDatas(VipUtils.showMemberData(selectid));
    }

    /**
     * setUserVisibleHint can call this before onCreateView has built cardAdapter, hence the null
     * check; the level follows memberSelect.
     */
    @Override
    protected void lazyLoad() {
        // The page is shown: the prices may have come after onResume loaded the grid.
        if (cardAdapter != null)
            initCardAdapterData(memberSelect == 0 ? "member1" : "member2");
    }

    @Override
    protected void stopLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a change to the stored memberid shows in the button label
        // and the upgrade/downgrade check when the page returns.
        String str = SpeedDriver.getUserInfoString("memberid");
        memberid = str;
        if (memberid.isEmpty()) {
            buy.setText(getString(R.string.buy_now));
        } else {
            buy.setText(getString(R.string.buy_again));
        }

        // Both selections reset: first price card, and the page of the user's own level (member2
        // gives page 1, anything else page 0).
        cardSelect = 0;
        memberSelect = 0;

        if (memberid.equals("member2")) {
            memberSelect = 1;
        }

        initCardAdapterData(memberid.equals("member2") ? "member2" : "member1");
        // The pager is moved to memberSelect so the page in view agrees with the grid data just
        // loaded.
        recyclerview.scrollToPosition(memberSelect); //跳
        cardAdapter.setSelect(cardSelect);
    }
}
