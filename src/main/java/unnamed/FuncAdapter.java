/*
 * Fills the popup with a fixed pair of text entries taken from the parallel IDS and TITLES arrays,
 * which must keep the same length and order. All entries share one click listener.
 * setSelectedPosition marks one entry selected and rebinds every entry.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.homepage.view.bean.Style;

/**
 * The "+" popup's entries: add device and scan; each item's view id names its entry.
 */
public class FuncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int[] IDS = {R.id.homepage_func_add_device, R.id.homepage_func_scan};
    private static final int[] TITLES = {R.string.homepage_func_add_device, R.string.homepage_func_scan};
    private final Context context;
    private final View.OnClickListener listener;
    /**
     * A value of -1 means no entry is selected.
     */
    private int selectedPosition = -1;
    private Style style;

    public FuncAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.homepage_item_func, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView item = (TextView) holder.itemView;
        // Set on every bind, since a recycled view may still hold the other entry's id.
        item.setId(IDS[position]);
        item.setText(TITLES[position]);
        item.setSelected(position == selectedPosition);
        item.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return IDS.length;
    }
}
