package com.tuya.reactnativesweeper.manager;

import android.graphics.PointF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The robot-vacuum map's current state: the grid of room colours, the room id to colour map, the
 * device's colours, the view scale and the split mode of each map. a(mapId, ...) takes a new map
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
        void a(String deviceId);
    }

    public static SweeperMapStateManager a() {
        return INSTANCE;
    }

    public void a(LaserMapRefreshListener listener) {
        listeners.add(listener);
    }

    public void a(String mapId, int[][] grid, HashMap<String, String> roomColors, HashMap<String, String> deviceColors, float scale, int mode) {
        this.grid = grid;
        this.roomColors = roomColors;
        this.deviceColors = deviceColors;
        this.scale = scale;
        modes.put(mapId, mode);
        for (LaserMapRefreshListener listener : new ArrayList<>(listeners)) {
            listener.a(mapId);
        }
    }

    /** A point on the view to the map grid. */
    public PointF b(String mapId, PointF viewPoint) {
        return new PointF(viewPoint.x / scale, viewPoint.y / scale);
    }

    public int f(String mapId) {
        Integer mode = modes.get(mapId);
        return mode == null ? 0 : mode;
    }

    public HashMap<String, String> g() {
        return deviceColors;
    }

    public HashMap<String, String> h() {
        return roomColors;
    }

    public Pair<Integer, Integer> i() {
        return grid == null ? null : new Pair<>(grid[0].length, grid.length);
    }

    public int[][] j() {
        return grid;
    }
}
