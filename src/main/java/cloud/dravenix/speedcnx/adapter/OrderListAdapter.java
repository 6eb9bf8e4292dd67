/*
 * Fills one order row: it names the payment channel, joins level and card name through
 * CardAdapter's shared helpers, formats the paid amount from hundredths in the channel's currency,
 * and adds the date, time and paid state.
 */
package cloud.dravenix.speedcnx.adapter;

import android.content.Context;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.adapter.base.CommonViewHolder;
import cloud.dravenix.speedcnx.adapter.base.MyListBaseAdapter;
import cloud.dravenix.speedcnx.jsonbean.OrderList;
import cloud.dravenix.speedcnx.utils.DateUtil;

import java.util.List;

/**
 * Rows of OrderActivity: what was bought, through which channel, for how much, when, and whether
 * it was paid.
 */
public class OrderListAdapter extends MyListBaseAdapter<OrderList.OutBean.OrdersBean> {

    public OrderListAdapter(Context context, List<OrderList.OutBean.OrdersBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void holderItem(CommonViewHolder holder, OrderList.OutBean.OrdersBean bean, int position) {
        TextView card = holder.getView(R.id.order_card);
        TextView channel = holder.getView(R.id.order_channel);
        TextView value = holder.getView(R.id.order_value);
        TextView date = holder.getView(R.id.order_date);
        TextView state = holder.getView(R.id.order_state);

        // The channel decides both the label and the currency below: payvalue 499 shows "$4.99"
        // for "google", but "¥4.99" for "alipay" or "weixin".
        String paychannel = bean.getPaychannel();
        if ("alipay".equals(paychannel)) {
            channel.setText(SpeedUtil.getLangString("支付宝", "Alipay"));
        } else if ("weixin".equals(paychannel)) {
            channel.setText(SpeedUtil.getLangString("微信", "WeChat Pay"));
        } else if ("google".equals(paychannel)) {
            channel.setText("Google Pay");
        } else {
            // Any other channel is shown as its raw string.
            channel.setText(paychannel);
        }
        // A level other than member1 reads as diamond, and an unknown card type as a year card.
        card.setText(CardAdapter.memberName(bean.getMemberid()) + " " + CardAdapter.cardName(bean.getCardtype()));
        // Google Play charges in USD, the Chinese channels in CNY.
        value.setText(CardAdapter.price(bean.getPayvalue(), "google".equals(paychannel)));
        date.setText(DateUtil.getDateStr(bean.getDate()) + " " + DateUtil.getTimeStr(bean.getTime()));
        // Only isSuccessed decides the label.
        state.setText(bean.isSuccessed() ? SpeedUtil.getLangString("已支付", "Paid")
                : SpeedUtil.getLangString("未支付", "Unpaid"));
    }
}
