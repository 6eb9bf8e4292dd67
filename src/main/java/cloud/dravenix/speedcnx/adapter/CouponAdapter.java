package cloud.dravenix.speedcnx.adapter;

import android.content.Context;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.adapter.base.CommonViewHolder;
import cloud.dravenix.speedcnx.adapter.base.MyListBaseAdapter;
import cloud.dravenix.speedcnx.fragment.HomeFragment;
import cloud.dravenix.speedcnx.jsonbean.CouponJson;
import cloud.dravenix.speedcnx.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of CouponActivity: level, card type, value and expiry of each coupon.
 */
public class CouponAdapter extends MyListBaseAdapter<CouponJson.OutBean.CouponsBean> {

    public CouponAdapter(Context context, int layoutId) {
        super(context, new ArrayList<CouponJson.OutBean.CouponsBean>(), layoutId);
    }

    /**
     * A reply without the coupons key gives null, shown as an empty list.
     */
    public void setDatas(List<CouponJson.OutBean.CouponsBean> datas) {
        setmDatas(datas == null ? new ArrayList<CouponJson.OutBean.CouponsBean>() : datas);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= mDatas.size()) return null;
        return mDatas.get(position);
    }

    @Override
    public void holderItem(CommonViewHolder holder, CouponJson.OutBean.CouponsBean bean, int position) {
        TextView member = holder.getView(R.id.coupon_member);
        TextView card = holder.getView(R.id.coupon_card);
        TextView price = holder.getView(R.id.coupon_price);
        TextView expire = holder.getView(R.id.coupon_expire);

        member.setText(CardAdapter.memberName(bean.getMemberid()));
        card.setText(CardAdapter.cardName(bean.getCardtype()));
        // The currency follows the language, as the store's default does.
        price.setText(HomeFragment.langChinese ? CardAdapter.price(bean.getPriceCNY(), false)
                : CardAdapter.price(bean.getPriceUSD(), true));
        // expire is in epoch seconds: UserUtils builds coupons from discountExpire, which it
        // formats with getDatechuoStr as well.
        expire.setText(SpeedUtil.getLangString("有效期至 ", "Valid until ") + DateUtil.getDatechuoStr(bean.getExpire()));
    }
}
