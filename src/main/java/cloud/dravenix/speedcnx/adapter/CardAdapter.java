package cloud.dravenix.speedcnx.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.adapter.base.CommonViewHolder;
import cloud.dravenix.speedcnx.adapter.base.MyListBaseAdapter;
import cloud.dravenix.speedcnx.jsonbean.UserJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid cells of the store: the card types of the shown VIP level, with the chosen one marked.
 */
public class CardAdapter extends MyListBaseAdapter<UserJson.OutBean.PricesBean> {
    private int select;
    private boolean priceUsd;

    public CardAdapter(Context context) {
        super(context, new ArrayList<UserJson.OutBean.PricesBean>(), R.layout.adapter_card_item);
    }

    /**
     * The selection is kept: VipCardFragment reloads the list on every scroll callback and keeps
     * its own cardSelect.
     */
    public void setDatas(List<UserJson.OutBean.PricesBean> datas) {
        setmDatas(datas);
        notifyDataSetChanged();
    }

    public void setSelect(int position) {
        select = position;
        notifyDataSetChanged();
    }

    public void setPriceUsd(boolean usd) {
        priceUsd = usd;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // VipCardFragment pays nothing when the chosen index has no card.
        if (position < 0 || position >= mDatas.size()) return null;
        return mDatas.get(position);
    }

    @Override
    public void holderItem(CommonViewHolder holder, UserJson.OutBean.PricesBean bean, int position) {
        LinearLayout root = holder.getView(R.id.card_root);
        TextView type = holder.getView(R.id.card_type);
        TextView days = holder.getView(R.id.card_days);
        TextView price = holder.getView(R.id.card_price);
        TextView info = holder.getView(R.id.card_info);

        root.setBackgroundResource(position == select ? R.drawable.bg_vip_light_blue : R.drawable.bg_vip_white);
        type.setText(cardName(bean.getCardtype()));
        days.setText(bean.getAddDays() > 0 ? String.format(Locale.ENGLISH,
                SpeedUtil.getLangString("加送%d天", "+%d days"), bean.getAddDays()) : "");
        price.setText(priceUsd ? price(bean.getPriceUSD(), true) : price(bean.getPriceCNY(), false));
        info.setText(bean.getInfo());
    }

    // Shared with CouponAdapter and OrderListAdapter.

    /**
     * Any card type not listed is a year card, as VipCardFragment sells it.
     */
    static String cardName(String cardtype) {
        if ("month".equals(cardtype)) return SpeedUtil.getLangString("月卡", "Month");
        if ("quarter".equals(cardtype)) return SpeedUtil.getLangString("季卡", "Quarter");
        if ("half".equals(cardtype)) return SpeedUtil.getLangString("半年卡", "Half year");
        return SpeedUtil.getLangString("年卡", "Year");
    }

    /**
     * Names the level as VipCardFragment titles a purchase: member1 gold, anything else diamond.
     */
    static String memberName(String memberid) {
        return "member1".equals(memberid) ? SpeedUtil.getLangString("黄金VIP", "Golden VIP")
                : SpeedUtil.getLangString("钻石VIP", "Diamond VIP");
    }

    /**
     * Prices come in hundredths: 3000 gives "¥30.00" or "$30.00".
     */
    static String price(int hundredths, boolean usd) {
        return String.format(Locale.ENGLISH, usd ? "$%.2f" : "¥%.2f", hundredths / 100d);
    }
}
