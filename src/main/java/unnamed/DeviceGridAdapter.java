/*
 * Binds a flat list of GrideData to a grid that mixes two row kinds, told apart only by whether an
 * item's type is null. Each kind inflates its own layout into one holder that wraps a single
 * TextView. A tap on a typed row hands that row's type to the callback given at construction.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

/**
 * The picker's grid: group titles across a row, device types three to a row.
 */
public class DeviceGridAdapter extends RecyclerView.Adapter<DeviceGridAdapter.Holder> {
    private final Context context;
    private final List<GrideData> data;
    private final IHandClickCallBack callBack;

    public DeviceGridAdapter(Context context, List<GrideData> data, IHandClickCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack = callBack;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item whose type is null gives 0 and becomes a title row, while any
        // non-null type gives 1 and a device-type row.
        return data.get(position).getType() == null ? 0 : 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.config_item_grid_title : R.layout.config_item_device_type;
        // The root view of both layouts must be a TextView, or this cast throws.
        return new Holder((TextView) LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GrideData item = data.get(position);
        holder.text.setText(item.getTitle());
        if (item.getType() != null) {
            // Title rows get no listener, and holders are reused only within their own view type,
            // so a title row never keeps a device row's listener.
            holder.text.setOnClickListener(v -> callBack.onThirdLevelSelected(item.getType()));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
