package com.tuya.reactnativesweeper.view.sweepercommon.map;

/** The map view that draws the split line and merge icons: redraw() redraws, setSplitLine(x1, y1, x2, y2) sets the line. */
public interface IMapSplitView {
    void redraw();

    void setSplitLine(float startX, float startY, float endX, float endY);
}
