package com.tuya.reactnativesweeper.manager;

import android.graphics.PointF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The robot-vacuum map's current state: the grid of room colours, the room id to colour map, the
 * device's colours, the view scale and the split mode of each map. updateMap(mapId, ...) takes a new map
 * and tells the listeners.
 */
public class SweeperMapStateManager {
    private static final SweeperMapStateManager INSTANCE = new SweeperMapStateManager();
    private final List<LaserMapRefreshListener> listeners = new ArrayList<>();
    private final HashMap<String, Integer> modes = new HashMap<>();
    private int[][] grid;
    private HashMap<String, String> roomColors;
    private HashMap<String, String> deviceColors;
    private float scale = 1f;

    public interface LaserMapRefreshListener {
        void onLaserMapRefresh(String deviceId);
    }

    public static SweeperMapStateManager getInstance() {
        return INSTANCE;
    }

    public void addRefreshListener(LaserMapRefreshListener listener) {
        listeners.add(listener);
    }

    public void updateMap(String mapId, int[][] grid, HashMap<String, String> roomColors, HashMap<String, String> deviceColors, float scale, int mode) {
        this.grid = grid;
        this.roomColors = roomColors;
        this.deviceColors = deviceColors;
        this.scale = scale;
        modes.put(mapId, mode);
        for (LaserMapRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onLaserMapRefresh(mapId);
        }
    }

    /** A point on the view to the map grid. */
    public PointF toMapPoint(String mapId, PointF viewPoint) {
        return new PointF(viewPoint.x / scale, viewPoint.y / scale);
    }

    public int getMode(String mapId) {
        Integer mode = modes.get(mapId);
        return mode == null ? 0 : mode;
    }

    public HashMap<String, String> getDeviceColors() {
        return deviceColors;
    }

    public HashMap<String, String> getRoomIdColorMap() {
        return roomColors;
    }

    public Pair<Integer, Integer> getMapSize() {
        return grid == null ? null : new Pair<>(grid[0].length, grid.length);
    }

    public int[][] getGrid() {
        return grid;
    }
}
