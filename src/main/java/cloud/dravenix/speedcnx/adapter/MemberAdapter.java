/*
 * Binds a fixed set of VIP level cards from three parallel resource arrays. Each position takes
 * its icon, name and description from the same index, and getItemCount returns the length of
 * ICONS.
 */
package cloud.dravenix.speedcnx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cloud.dravenix.speedcnx.R;

/**
 * The two VIP level cards of the store, paged horizontally: position 0 is member1 (gold) and
 * position 1 is member2 (diamond), the order VipCardFragment maps its memberSelect to.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.Holder> {
    /**
     * All three arrays must stay the same length: getItemCount uses ICONS.length, so a shorter
     * NAMES or DESCS would throw ArrayIndexOutOfBoundsException in onBindViewHolder.
     */
    private static final int[] ICONS = {R.drawable.ic_my_vip1, R.drawable.ic_my_vip3};
    private static final int[] NAMES = {R.string.user_member1, R.string.user_member2};
    private static final int[] DESCS = {R.string.flow_package1, R.string.flow_package2};

    private final Context context;
    private final int layoutId;

    public MemberAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed so that the layout params apply.
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.icon.setImageResource(ICONS[position]);
        holder.name.setText(NAMES[position]);
        holder.desc.setText(DESCS[position]);
    }

    @Override
    public int getItemCount() {
        return ICONS.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView desc;

        /**
         * The three views are looked up once for each inflated layout, so layoutId must contain
         * vip_card_icon, vip_card_name and vip_card_desc.
         */
        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.vip_card_icon);
            name = view.findViewById(R.id.vip_card_name);
            desc = view.findViewById(R.id.vip_card_desc);
        }
    }
}
