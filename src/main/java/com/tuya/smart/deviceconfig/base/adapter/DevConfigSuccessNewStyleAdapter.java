/*
 * Binds each paired device to a card with its name, a rename button, a feedback link and a row of
 * room chips built during binding. Taps are not acted on here but passed to three listeners.
 * Rename gets the name view and the device, feedback gets the device id, and a room chip gets a
 * DeviceBaseBean. A device with a non-empty error code shows the feedback link and no room chips.
 * Selection is read from each room's device id list, so a chip changes only after the caller
 * updates those lists and the card is rebound.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceBaseBean;
import com.tuya.smart.deviceconfig.base.bean.RoomBaseBean;

import java.util.List;

/**
 * The pairing result's device cards: name with rename, the home's rooms to pick one, and the
 * feedback link for a device that failed.
 */
public class DevConfigSuccessNewStyleAdapter extends RecyclerView.Adapter<DevConfigSuccessNewStyleAdapter.Holder> {

    public interface OnItemRenameOnClickLisenter {
        void onRenameClick(TextView success, DevConfigFacadeBean devconfigFacadeBean);
    }

    public interface OnConfigRoomOnClickLisenter {
        void onConfigRoomClick(DeviceBaseBean deviceBaseBean);
    }

    public interface GotoFeedBackListener {
        void gotoFeedBack(String devId);
    }

    private final Context context;
    private List<DevConfigFacadeBean> devices;
    private List<RoomBaseBean> rooms;
    private OnItemRenameOnClickLisenter renameListener;
    private OnConfigRoomOnClickLisenter roomListener;
    private GotoFeedBackListener feedBackListener;

    public DevConfigSuccessNewStyleAdapter(Context context, List<DevConfigFacadeBean> devices, List<RoomBaseBean> rooms) {
        this.context = context;
        this.devices = devices;
        this.rooms = rooms;
    }

    public void setOnItemRenameOnClickListener(OnItemRenameOnClickLisenter listener) {
        renameListener = listener;
    }

    public void setOnConfigRoomOnClickListener(OnConfigRoomOnClickLisenter listener) {
        roomListener = listener;
    }

    public void setGotoFeedBackListener(GotoFeedBackListener listener) {
        feedBackListener = listener;
    }

    /**
     * Unlike setRooms, this does not call notifyDataSetChanged, so the caller must refresh the
     * adapter after it.
     */
    public void setDevices(List<DevConfigFacadeBean> devices) {
        this.devices = devices;
    }

    public void setRooms(List<RoomBaseBean> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    public List<DevConfigFacadeBean> getDeviceList() {
        return devices;
    }

    public DevConfigFacadeBean getFirstDevice() {
        // Returns null for an empty list instead of throwing. A null list would still throw, as
        // would getItemCount.
        return devices.isEmpty() ? null : devices.get(0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.config_item_dev_success, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DevConfigFacadeBean device = devices.get(position);
        holder.name.setText(device.getName());
        // The listener is read at tap time without a null check, so it must be set before any card
        // can be tapped. The same holds for the feedback and room listeners below.
        holder.rename.setOnClickListener(v -> renameListener.onRenameClick(holder.name, device));
        // TextUtils.isEmpty is true only for null or zero length, so any other error code marks
        // the device as failed.
        boolean failed = !TextUtils.isEmpty(device.getErrorCode());
        holder.feedback.setVisibility(failed ? View.VISIBLE : View.GONE);
        holder.feedback.setOnClickListener(v -> feedBackListener.gotoFeedBack(device.getDevId()));
        // Chips are rebuilt on every bind, so a recycled holder must first lose the previous
        // device's chips.
        holder.rooms.removeAllViews();
        // A failed device loops over an empty list and so gets no room chips.
        for (RoomBaseBean room : failed ? java.util.Collections.<RoomBaseBean>emptyList() : rooms) {
            TextView chip = (TextView) LayoutInflater.from(context).inflate(R.layout.config_item_room_chip, holder.rooms, false);
            // A room whose device id list is null counts as not holding this device.
            boolean chosen = room.getDeviceIdList() != null && room.getDeviceIdList().contains(device.getDevId());
            chip.setText(room.getRoomName());
            chip.setSelected(chosen);
            // The third argument is the negation of chosen, so a selected chip sends false and an
            // unselected one sends true. The chip itself is not toggled here.
            chip.setOnClickListener(v -> roomListener.onConfigRoomClick(new DeviceBaseBean(device.getDevId(), room.getRoomId(), !chosen)));
            holder.rooms.addView(chip);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Looks up the four views once per holder and keeps them for every later bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView rename;
        final TextView feedback;
        final LinearLayout rooms;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_dev_name);
            rename = view.findViewById(R.id.tv_rename);
            feedback = view.findViewById(R.id.tv_feedback);
            rooms = view.findViewById(R.id.ll_rooms);
        }
    }
}
