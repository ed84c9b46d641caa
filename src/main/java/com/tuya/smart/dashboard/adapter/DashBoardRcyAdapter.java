/*
 * Fills a RecyclerView from a list of DashBoardBean, inflating one item layout per entry and
 * setting its value and name text views from the bean. setData swaps in the caller's list and
 * redraws every row. Taps on a row go to an optional listener along with the row's current adapter
 * position.
 */
package com.tuya.smart.dashboard.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.view.classic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's items, each a value over its name.
 */
public class DashBoardRcyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setData is first called.
     */
    private List<DashBoardBean> beans = new ArrayList<>();
    private OnRecyclerViewListener listener;

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }

    public DashBoardRcyAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Shows the list it is handed, as that list changes. */
    public void setData(ArrayList<DashBoardBean> list) {
        // The caller's list is kept by reference, and it must not be null because getItemCount
        // calls size() on it.
        beans = list;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough here, because onBindViewHolder looks the text views up
        // by id on each bind instead of caching them.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.homepage_item_dashboard, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DashBoardBean bean = beans.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_dashboard_value)).setText(bean.getValue());
        ((TextView) holder.itemView.findViewById(R.id.tv_dashboard_name)).setText(bean.getName());
        // The listener field is read at tap time, so a listener set after binding still gets
        // clicks. getAdapterPosition gives the row's position at the moment of the tap, which is
        // NO_POSITION (-1) if the item was removed before the tap.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }
}
