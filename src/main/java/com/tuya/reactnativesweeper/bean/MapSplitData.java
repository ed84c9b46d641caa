package com.tuya.reactnativesweeper.bean;

import android.graphics.Point;

import java.util.List;

/** What a room split or merge sends to the robot: the mode and, per room, its id and the cut line. */
public class MapSplitData {
    private int type;
    private List<SplitData> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SplitData> getData() {
        return data;
    }

    public void setData(List<SplitData> data) {
        this.data = data;
    }

    public static class SplitData {
        private String pixel;
        private List<Point> points;

        public String getPixel() {
            return pixel;
        }

        public void setPixel(String pixel) {
            this.pixel = pixel;
        }

        public List<Point> getPoints() {
            return points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }
    }
}
