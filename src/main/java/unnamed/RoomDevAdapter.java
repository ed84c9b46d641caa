/*
 * Builds one pager page per room, each a RecyclerView of device cards filtered from one shared
 * item list. Rooms and items are set apart through updateRooms and updateItems; built pages are
 * kept by position so refreshItems can push new items into them without rebuilding. Long-pressing
 * a card goes to the presenter.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's pages: one list of device cards per room (room id 0: all devices).
 */
public class RoomDevAdapter extends HomePagerAdapter {
    private final Activity activity;
    private final List<RoomUIBean> rooms = new ArrayList<>();
    private final List<HomeItemUIBean> items = new ArrayList<>();
    /**
     * Holds only the pages the pager has built, keyed by position, which is also their index into
     * rooms.
     */
    private final SparseArray<RecyclerView> pages = new SparseArray<>();
    private Style style = Style.TYPE_MULTI;
    private HomePresenter presenter;
    private RecyclerView.OnScrollListener slideListener;

    public RoomDevAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public void setSlideListener(RecyclerView.OnScrollListener listener) {
        slideListener = listener;
    }

    /** Returns whether the rooms differ from those shown. */
    public boolean updateRooms(List<RoomUIBean> newRooms) {
        // Rooms are compared pairwise in order by id and name: [0 "All", 5 "Kitchen"] against [0
        // "All", 5 "Cooker"] differs at index 1, so the list is replaced and true is returned.
        boolean same = newRooms.size() == rooms.size();
        for (int i = 0; same && i < rooms.size(); i++) {
            same = rooms.get(i).getRoomId() == newRooms.get(i).getRoomId()
                    && rooms.get(i).getName().equals(newRooms.get(i).getName());
        }
        if (!same) {
            rooms.clear();
            rooms.addAll(newRooms);
        }
        return !same;
    }

    public void updateItems(List<HomeItemUIBean> newItems, Style style) {
        items.clear();
        items.addAll(newItems);
        this.style = style;
    }

    public void refreshItems() {
        // Each built page is refilled for the room at its key, so keys must still be valid rooms
        // indexes; pages built later filter the new items themselves.
        for (int i = 0; i < pages.size(); i++) {
            ((CardAdapter) pages.valueAt(i).getAdapter()).show(itemsOf(rooms.get(pages.keyAt(i))));
        }
    }

    public boolean isPageListTop(int page) {
        RecyclerView list = pages.get(page);
        // A page not built counts as at the top; a built one is at the top when it cannot scroll
        // up any further.
        return list == null || !list.canScrollVertically(-1);
    }

    public void clearData() {
        rooms.clear();
        items.clear();
    }

    public void release() {
        // Only the map is emptied; the page views are not taken out of their container here.
        pages.clear();
    }

    private List<HomeItemUIBean> itemsOf(RoomUIBean room) {
        List<HomeItemUIBean> result = new ArrayList<>();
        for (HomeItemUIBean item : items) {
            // Room id 0 takes every item, any other room only items with its own id: with items in
            // rooms 5, 5 and 7, room 5 shows two cards and room 0 all three.
            if (room.getRoomId() == 0 || item.getRoomId() == room.getRoomId()) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return rooms.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView list = new RecyclerView(activity);
        // Style is read when the page is made: TYPE_FEW gives one column, any other style a
        // two-column grid, so a new style reaches only pages built afterwards.
        list.setLayoutManager(style == Style.TYPE_FEW ? new LinearLayoutManager(activity) : new GridLayoutManager(activity, 2));
        CardAdapter adapter = new CardAdapter();
        adapter.show(itemsOf(rooms.get(position)));
        list.setAdapter(adapter);
        if (slideListener != null) {
            list.addOnScrollListener(slideListener);
        }
        container.addView(list);
        pages.put(position, list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The entry is dropped only while it still holds this very view, so a newer page already
        // put at this position is kept.
        if (pages.get(position) == object) {
            pages.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page whenever it is told the data
        // changed.
        return POSITION_NONE;
    }

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<HomeItemUIBean> cards = new ArrayList<>();

        void show(List<HomeItemUIBean> items) {
            cards.clear();
            cards.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.homepage_item_device, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HomeItemUIBean item = cards.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_dev_name)).setText(item.getName());
            ((TextView) holder.itemView.findViewById(R.id.tv_dev_status)).setText(
                    item.isOnline() ? R.string.homepage_device_online : R.string.homepage_device_offline);
            // The presenter is read when the press happens, so setPresenter must have been called
            // by then; returning true consumes the long press.
            holder.itemView.setOnLongClickListener(v -> {
                presenter.onItemLongClick(item);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }
}
