/*
 * Lists menu titles from a string array resource as text rows in a RecyclerView. Every row shares
 * the one click listener given at construction, and that listener tells the rows apart by the
 * Integer position stored as each row view's tag. A nested decoration puts a 1 dp gap under each
 * row.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scene page's menu entries (edit scenes, scene logs); each entry's view carries its index as tag.
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Loaded once in the constructor, in the array's order; binding and getItemCount read it
     * directly.
     */
    final List<String> items = new ArrayList<>();
    private final Activity activity;
    private final View.OnClickListener listener;

    public HomeMenuAdapter(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        items.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.scene_menu_items)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must be a TextView, because binding casts itemView to one; the
        // anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.scene_item_menu, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
        // The tag is the adapter position at bind time, boxed as Integer, so the shared listener
        // reads getTag to know which row was clicked.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom offset is set, so every row, the last included, gets 1 dp below it,
            // converted to pixels for the view's screen density.
            outRect.bottom = DensityUtils.dp2px(view.getContext(), 1);
        }
    }
}
