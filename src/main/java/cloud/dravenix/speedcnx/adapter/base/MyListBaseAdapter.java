/*
 * Generic BaseAdapter over a list. getView reuses or creates a CommonViewHolder for the row layout
 * and passes it, the item and its position to the subclass's holderItem. The add, remove, clear
 * and updateList methods change the list and then call notifyDataSetChanged so the attached view
 * redraws. A static map from position to selected state is shared by every instance and replaced
 * each time an adapter is constructed.
 */
package cloud.dravenix.speedcnx.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Base list adapter: subclasses bind one item per row in holderItem, which also gets the row
 * position.
 */
public abstract class MyListBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    protected Context mContext;
    protected int mLayoutId;
    protected String type = "";
    protected String userId;
    /**
     * Static, so all adapters read and write the same map. Keys are row positions, not items, and
     * they are not shifted when items are inserted or removed.
     */
    public static HashMap<Integer, Boolean> isSelected;


    public abstract void holderItem(CommonViewHolder holder, T item, int position);

    public MyListBaseAdapter(Context context, List<T> mdatas, int mLayoutID) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDatas = mdatas;
        this.mLayoutId = mLayoutID;

        // Constructing any adapter discards the selection state of every other adapter.
        isSelected = new HashMap<Integer, Boolean>();
        // Read once here, so a user id cached after construction is not seen by this adapter.
        userId = CacheUtil.getStringData("userId", "");
    }


    public int getCount() {
        return mDatas.size();
    }


    public Object getItem(int position) {
        return mDatas.get(position);
    }


    /**
     * Ids equal positions, so a row's id changes when an item is inserted before it.
     */
    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, convertView,
                position, mLayoutId, parent);

        // Marks a row unselected the first time it is drawn, so holderItem finds a non-null
        // Boolean for its position.
        if (getIsSelected().get(position) == null) {
            getIsSelected().put(position, false);
        }
        holderItem(holder, mDatas.get(position), position);

        return holder.getConvertView();
    }


    /**
     * Logs the page type and returns the adapter's own list reference, so changes to the result
     * change the adapter's data.
     */
    public List<T> updateCacheData(String pagetype) {
        KLog.e("更新的页面数据类型**" + pagetype);
        List<T> cacheDatas = new ArrayList<T>();
        cacheDatas = getmDatas();
        return cacheDatas;
    }

    /**
     * Appends every element of the given list to the current one, first creating an empty
     * LinkedList if none was set. A null argument throws from addAll.
     */
    public void updateList(List<T> mDatas) {
        if (this.mDatas == null) {
            this.mDatas = new LinkedList<>();
        }
        this.mDatas.addAll(mDatas);

        setmDatas(this.mDatas);
        // 刷新
        this.notifyDataSetChanged();
    }

    public void add(T data) {
        if (mDatas == null) {
            this.mDatas = new LinkedList<>();
        }
        this.mDatas.add(data);

        setmDatas(this.mDatas);
        this.notifyDataSetChanged();
    }

    /**
     * Inserts before the given index. An index below zero or above the current size throws
     * IndexOutOfBoundsException.
     */
    public void add(int position, T data) {
        if (mDatas == null) {
            this.mDatas = new LinkedList<>();
        }
        this.mDatas.add(position, data);

        setmDatas(this.mDatas);
        this.notifyDataSetChanged();
    }

    /**
     * Removes only the first element that equals data.
     */
    public void remove(T data) {
        if (this.mDatas != null) {
            this.mDatas.remove(data);
        }
        setmDatas(this.mDatas);
        this.notifyDataSetChanged();
    }

    public void remove(int position) {
        if (this.mDatas != null) {
            this.mDatas.remove(position);
        }
        setmDatas(this.mDatas);
        this.notifyDataSetChanged();

    }

    public void clear() {
        if (this.mDatas != null) {
            this.mDatas.clear();
        }
        setmDatas(this.mDatas);
        this.notifyDataSetChanged();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    //获取集合中是否被选中 判断方法
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        MyListBaseAdapter.isSelected = isSelected;
    }
}
