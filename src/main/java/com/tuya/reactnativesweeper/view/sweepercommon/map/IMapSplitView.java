package com.tuya.reactnativesweeper.view.sweepercommon.map;

/** The map view that draws the split line and merge icons: a() redraws, a(x1, y1, x2, y2) sets the line. */
public interface IMapSplitView {
    void a();

    void a(float startX, float startY, float endX, float endY);
}
