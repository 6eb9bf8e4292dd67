package cloud.dravenix.speedcnx.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 底部菜单控制
 */
public class ControlUtil {

    /**
     * The menu tabs in page order.
     */
    public static List<LinearLayout> getViewId(LinearLayout[] views) {
        return new ArrayList<>(Arrays.asList(views));
    }

    /**
     * Marks the tab at position as selected (icon selected, text in the login colour) and the
     * other tabs as unselected (text in tvcolor).
     */
    public static void configMenuView(int position, List<LinearLayout> barView,
                                      Map<LinearLayout, ImageView> viewMap, Map<ImageView, TextView> checkMap) {
        for (int i = 0; i < barView.size(); i++) {
            ImageView iv = viewMap.get(barView.get(i));
            TextView tv = checkMap.get(iv);
            boolean selected = i == position;
            iv.setSelected(selected);
            tv.setTextColor(UIUtils.getColor(selected ? R.color.login : R.color.tvcolor));
        }
    }
}
