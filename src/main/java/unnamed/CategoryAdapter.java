/*
 * Lists category names as text rows, marks the row at selectedPosition as selected and reports
 * taps to the callback by position. A tap does not move the mark; the owner calls
 * setSelectedPosition, which rebinds all rows so the old row is unmarked.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

/**
 * The picker's category list; the selected category is highlighted.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private final Context context;
    private final List<String> names;
    private final IHandClickCallBack callBack;
    /**
     * Starts at 0, so the first row is marked until the owner picks another.
     */
    private int selectedPosition;

    public CategoryAdapter(Context context, List<String> names, IHandClickCallBack callBack) {
        this.context = context;
        this.names = names;
        this.callBack = callBack;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated layout's root must be a TextView, or this cast throws.
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.config_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(names.get(position));
        holder.text.setSelected(position == selectedPosition);
        // The position is read at tap time, not at bind time, so it matches the row's current
        // place; it is -1 (NO_POSITION) if the row was removed in between.
        holder.text.setOnClickListener(v -> callBack.onCategorySelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
