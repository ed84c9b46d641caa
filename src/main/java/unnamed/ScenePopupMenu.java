/*
 * Builds a focusable popup holding a list of menu entries from HomeMenuAdapter, shown below an
 * anchor view or dismissed on request.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tuya.smart.scene.logs.bean.Style;

import java.util.List;

/**
 * The scene page's drop-down menu under its settings icon.
 */
public class ScenePopupMenu {
    private final PopupWindow window;
    private final HomeMenuAdapter adapter;

    public ScenePopupMenu(Activity activity, View.OnClickListener listener) {
        View content = LayoutInflater.from(activity).inflate(R.layout.scene_layout_home_popupwindow, null);
        RecyclerView list = content.findViewById(R.id.rv_func);
        adapter = new HomeMenuAdapter(activity, listener);
        list.addItemDecoration(new HomeMenuAdapter.SpaceItemDecoration());
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The last argument makes the window focusable, so it takes key input, such as back, while
        // shown.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** Replaces the entries; null keeps the page's own. */
    public void setMenuItems(List<String> items) {
        if (items != null) {
            // Entries are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the menu.
            adapter.items.clear();
            adapter.items.addAll(items);
        }
    }

    public void show(View anchor, Style style) {
        // Shown just below the anchor, lined up with its left edge.
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
