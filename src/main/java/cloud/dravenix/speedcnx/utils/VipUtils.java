package cloud.dravenix.speedcnx.utils;

import android.text.TextUtils;

import cloud.dravenix.speedcnx.jsonbean.UserJson;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员价格
 */
public class VipUtils {

    /**
     * The cached prices of one member level, in the server's order (month, quarter, year), which
     * UserUtils.customCouponList reads by index.
     */
    public static List<UserJson.OutBean.PricesBean> showMemberData(String memberid) {
        List<UserJson.OutBean.PricesBean> list = new ArrayList<>();
        for (UserJson.OutBean.PricesBean price : CacheUtil.getDataList("prices", UserJson.OutBean.PricesBean.class)) {
            if (TextUtils.equals(price.getMemberid(), memberid))
                list.add(price);
        }
        return list;
    }
}
