/*
 * Shows a copied list of items as plain text rows, with an extra bold row for the title at
 * position 0 when one is set. offset() is the rule every position method uses to skip that row, so
 * all of them must stay in step with it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rows of a bottom list dialog: an optional title row that is not an item, then the items. */
public class BottomListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> data = new ArrayList<>();
    private String title;

    public BottomListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The items are copied, so later changes to the caller's list show only after the next
     * setData; a null or empty title drops the title row.
     */
    public void setData(List<Object> data, String title) {
        this.data.clear();
        this.data.addAll(data);
        this.title = title;
        notifyDataSetChanged();
    }

    private int offset() {
        return title == null || title.isEmpty() ? 0 : 1;
    }

    @Override
    public int getCount() {
        return data.size() + offset();
    }

    @Override
    public Object getItem(int position) {
        // With title "Pick" and items a, b: position 0 is the title and gives null, and position 2
        // gives data[1], which is b.
        return position < offset() ? null : data.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The title row is disabled, so taps on it are not reported as item clicks.
        return position >= offset();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The padding values are raw pixels, not dp.
        row.setPadding(48, 36, 48, 36);
        boolean isTitle = position < offset();
        row.setText(isTitle ? title : String.valueOf(getItem(position)));
        row.setTypeface(null, isTitle ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
