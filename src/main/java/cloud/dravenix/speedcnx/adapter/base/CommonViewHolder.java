/*
 * Inflates a row layout once and stores the holder in the row view's tag, so a recycled row
 * returns the same holder. Child views are cached by id, so findViewById runs only on the first
 * lookup for each row.
 */
package cloud.dravenix.speedcnx.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class CommonViewHolder {
    public HashMap<Integer, View> map;
    public View mConvertView;
    public Context context;

    public CommonViewHolder(Context context, int position, int layoutId,
                            ViewGroup parent) {
        this.map = new HashMap<Integer, View>();
        mConvertView = View.inflate(context, layoutId, null);

        mConvertView.setTag(this);

    }

    public CommonViewHolder(Context context, int layoutId,
                            ViewGroup parent) {
        this.map = new HashMap<Integer, View>();
        mConvertView = View.inflate(context, layoutId,null);
        mConvertView.setTag(this);
    }

    /**
     * A null convertView means a fresh row. Otherwise the view must be one this class inflated,
     * because its tag is cast back to a holder.
     */
    public static CommonViewHolder get(Context context, View convertView,
                                       int position, int layoutId, ViewGroup parent) {

        if (convertView == null) {
            return new CommonViewHolder(context, position, layoutId, parent);
        } else {
            return (CommonViewHolder) convertView.getTag();
        }

    }

    /**
     * A lookup that finds nothing stores null, and map.get returns null again, so a missing id is
     * searched anew on each call.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        T view = (T) map.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            map.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }

}
