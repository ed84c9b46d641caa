/*
 * Shows labels with checkboxes in a RecyclerView and keeps their checked state in an array. Taps
 * flip the flags and callers read them back through getChecked. Each bind colors a row's label by
 * its flag, and a tap toggles that position's flag and rebinds only that row.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.Arrays;

public class ChoiceListAdapter extends RecyclerView.Adapter<ChoiceListAdapter.ChoiceViewHolder>{

    private String[] items;

    /**
     * One flag per label, so index i belongs to items[i]; binds read it and taps write it.
     */
    private boolean[] checked;

    /**
     * Returns the field itself, so the caller sees every tap made so far.
     */
    public boolean[] getChecked() {
        return checked;
    }

    public ChoiceListAdapter(String[] items, boolean[] checked, Context context) {
        this.items = Arrays.copyOf(items, items.length);
        // Sized to items.length: Arrays.copyOf pads a shorter array with false and cuts a longer
        // one, so 3 labels with flags {true, true} give {true, true, false}.
        this.checked = Arrays.copyOf(checked, items.length);
        this.context = context;
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context,R.layout.config_item_family_dialog_content_single_choice,null);
        return new ChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position) {
        // The checkbox ignores clicks so that the container's listener handles a tap anywhere on
        // the row.
        holder.checkBox.setClickable(false);
        holder.textView.setText(items[position]);
        holder.textView.getLineCount();
        holder.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (checked[position]) {
            holder.checkBox.setChecked(true, true);
            holder.textView.setTextColor(context.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_title));
        } else {
            holder.checkBox.setChecked(false, true);
            holder.textView.setTextColor(context.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_desc));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                // Flips this position's flag, and notifyItemChanged then rebinds the row so the
                // checkbox and text color follow the new state.
                if (checked[position]) {
                    checked[position] = false;
                } else {
                    checked[position] = true;
                }
                notifyItemChanged(position);
            }
        });
    }

    private Context context;

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * Holds the row's container, label and checkbox, found once when the row is created.
     */
    static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;

        public TextView textView;

        public CheckBoxWithAnim checkBox;

        public ChoiceViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rlContainer);
            textView = view.findViewById(R.id.tv);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }
}
