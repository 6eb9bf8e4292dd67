package cloud.dravenix.speedcnx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.adapter.base.CommonViewHolder;
import cloud.dravenix.speedcnx.adapter.base.MyListBaseAdapter;

import java.util.ArrayList;

/**
 * Rows of AppChooseActivity: icon, name and check mark of each app. The rows are the shared
 * HomeFragment.appInfos objects, so the activity's flag changes show after notifyDataSetChanged.
 */
public class AppAdapter extends MyListBaseAdapter<AppAdapter.AppData> {
    /**
     * Starts true, as AppChooseActivity's checkAllapp does.
     */
    private boolean allApp = true;

    public static class AppData {
        public boolean checked;
        public String appName;
        public String appPackageName;
        public Drawable icon;
    }

    public AppAdapter(Context context) {
        super(context, new ArrayList<AppData>(), R.layout.adapter_app_item);
    }

    /**
     * In "all apps" mode every app is accelerated, so single check marks show greyed and unchecked.
     * The caller refreshes the list.
     */
    public void setAllApp(boolean allApp) {
        this.allApp = allApp;
    }

    // clearData/addData leave the refresh to the caller, which rebuilds the whole list at once.
    public void clearData() {
        mDatas.clear();
    }

    public void addData(AppData appData) {
        mDatas.add(appData);
    }

    @Override
    public Object getItem(int position) {
        // ListView header/footer positions have no entry behind them.
        if (position < 0 || position >= mDatas.size()) return null;
        return mDatas.get(position);
    }

    @Override
    public void holderItem(CommonViewHolder holder, AppData appData, int position) {
        ImageView icon = holder.getView(R.id.app_icon);
        TextView name = holder.getView(R.id.app_name);
        ImageView check = holder.getView(R.id.app_check);

        icon.setImageDrawable(appData.icon);
        name.setText(appData.appName);
        if (allApp) {
            check.setImageResource(R.drawable.ic_app_no_check);
            check.setAlpha(0.4f);
        } else {
            check.setImageResource(appData.checked ? R.drawable.ic_dialog_yes : R.drawable.ic_app_no_check);
            check.setAlpha(1f);
        }
    }
}
