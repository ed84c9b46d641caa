/*
 * Drives room selection, merging and splitting on a sweeper map whose rooms are told apart by
 * color. Touch points are converted to grid cells through SweeperMapStateManager, the cell's color
 * picks a room, and selections are kept as selectedColors plus MergeInfoBean icons that splitView
 * redraws; renderMap paints the selected colors into an overlay bitmap. For splitting,
 * updateSelection samples a dragged line over mapBitmap, finds where it crosses the selected
 * room's edge, and stores the two crossing points in selectedPoints, which buildSplitData packages
 * by the manager's current mode. setMapId must come before touches, and setBitmap before
 * updateSelection.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.react_sweeper_common.R;
import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.bean.MapSplitEnum;
import com.tuya.reactnativesweeper.bean.MergeInfoBean;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.map.IMapSplitView;
import com.tuya.reactnativesweeper.view.sweepercommon.map.ISweeperMapUpdateListener;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapSplitController implements SweeperMapStateManager.LaserMapRefreshListener {

    private List<PointF> pathPoints ;
    private Bitmap mapBitmap;
    /**
     * OBSTACLE_COLOR and BACKGROUND_COLOR are static and are replaced from the device colors on
     * each matching refresh, so every instance sees the latest pair; grid cells with either color
     * cannot be selected.
     */
    public static int OBSTACLE_COLOR = 0xFF5B5A69;
    public static int BACKGROUND_COLOR = 0x00FFFFFF;
    public static int DEFAULT_MERGE_LIMIT = 20;
    public static int MODE_SPLIT = 1;
    public static int MODE_MERGE = 2;
    public static int DEFAULT_MODE = 0;
    /**
     * Holds one entry per tapped room color; entries hidden by a second tap stay in the list, so a
     * later tap reuses them.
     */
    private CopyOnWriteArrayList<MergeInfoBean> mergeInfoList;
    private Context context;
    /**
     * Endpoints of the last line given to updateSelection, in bitmap pixel coordinates;
     * interpolateX and interpolateY read them.
     */
    float startX = 0.0f;
    float startY = 0.0f;
    float endX = 0.0f;
    float endY = 0.0f;
    /**
     * Grid colors of the currently selected rooms; being copy-on-write lets removeSelectedColor
     * remove entries while iterating.
     */
    private CopyOnWriteArrayList<Integer> selectedColors;
    /**
     * Split line endpoints in grid cells, filled only when a line yields two edge points.
     */
    private List<Point> selectedPoints;
    private IMapSplitView splitView;
    /**
     * Colors that count as outside the selected room during split boundary checks: obstacle,
     * background and every other room.
     */
    private List<Integer> neighborColors;
    /**
     * Grid width in first and height in second; findColorAt and renderMap reload it from the
     * manager before use.
     */
    private Pair<Integer, Integer> mapSize;
    private String mapId;

    public MapSplitController(Context context, IMapSplitView splitView) {
        this.splitView = splitView;
        mergeInfoList = new CopyOnWriteArrayList<>();
        this.context = context;
        pathPoints = new ArrayList<>();
        selectedPoints = new CopyOnWriteArrayList<>();
        neighborColors = new ArrayList<>();
        selectedColors = new CopyOnWriteArrayList<>();
        // The listener is added to the shared manager here, so this controller hears refreshes for
        // every device and filters them by mapId.
        SweeperMapStateManager.getInstance().addRefreshListener(this);
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    /**
     * 根据颜色查找房间id
     *
     * @param token 区域颜色
     * @return 房间id，找不到时为 null
     */
    private String getRoomIdByColor(int token) {
        // Color.valueOf(int) exists only from API 26, so the hex form is logged only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            L.d("MapSplitView", "find color :" + token + " " + BitmapColorUtils.colorToHexString(Color.valueOf(token)));
        }
        HashMap<String, String> tokenNameMap = SweeperMapStateManager.getInstance().getRoomIdColorMap();
        if (tokenNameMap == null) {
            L.e("MapSplitView", "getRoomIdColorMap == null");
            return null;
        }
        // Room colors are stored as strings and parsed on each lookup; the first room whose parsed
        // color equals the grid value wins, and a string Color.parseColor cannot read throws out
        // of this method.
        for (Map.Entry<String, String> entry : tokenNameMap.entrySet()) {
            //如果包含 value
            if (entry.getValue() != null && Color.parseColor(entry.getValue()) == (token)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * 边界点的颜色变化
     *
     * @param lastColor 上一次颜色
     * @param thisColor 当前颜色
     * @return 是否变化
     */
    private boolean isBoundaryColorChange(int lastColor, int thisColor) {
        //上一次颜色是非边界颜色，当前颜色是边界颜色
        //上一次颜色是边界颜色，当前颜色是非边界颜色
        return (neighborColors.contains(lastColor) && !neighborColors.contains(thisColor) || (!neighborColors.contains(lastColor) && neighborColors.contains(thisColor)));
    }

    /**
     * 判断点是否超出地图范围
     *
     * @param thisPoint 地图坐标点
     */
    public boolean isOutOfBounds(Point thisPoint) {
        // Valid cells run from 0 to width−1 and from 0 to height−1; mapSize must already be
        // loaded, which findColorAt does just before calling.
        if (thisPoint.x < 0 || thisPoint.y < 0) {
            return true;
        } else if (thisPoint.x >= mapSize.first || thisPoint.y >= mapSize.second) {
            return true;
        }
        return false;
    }

    public List<PointF> getPathPoints() {
        return pathPoints;
    }

    private void showMergeIcon(int limit, MergeInfoBean mergeInfo) {
        // The icon bitmap is loaded once per bean and reused on later shows; the drawable must be
        // a BitmapDrawable for the cast to succeed.
        if (mergeInfo.getBitmap() == null) {
            mergeInfo.setBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.sweeper_map_merge_icon)).getBitmap());
        }
        // The bean is marked showing before trimming, so it counts toward the limit and older
        // showing beans are dropped first.
        mergeInfo.setShowing(true);
        //只显示上限个数图标，并清除其余图标
        trimShowingMerges(limit);
        splitView.redraw();
    }

    private void hideMergeIcon(MergeInfoBean mergeInfo) {
        mergeInfo.setShowing(false);
        splitView.redraw();
    }

    private MergeInfoBean findMergeInfoByColor(int color) {
        for (MergeInfoBean mergeInfoBean : mergeInfoList) {
            if (mergeInfoBean.getColor() == color) {
                return mergeInfoBean;
            }
        }
        return null;
    }

    private void trimShowingMerges(int limit) {
        // A limit of 0 means no cap. Each pass counts showing beans and, while there are more than
        // limit, drops the earliest showing one in list order; with limit 2 and three showing, one
        // pass removes the first and the recursion stops at two.
        if (limit == 0) return;
        int showCount = 0;
        for (MergeInfoBean mergeInfoBean : mergeInfoList) {
            if (mergeInfoBean.isShowing()) {
                showCount++;
            }
        }
        if (showCount > limit) {
            removeFirstShowing();
            trimShowingMerges(limit);
        }
    }

    private void removeFirstShowing() {
        for (MergeInfoBean mergeInfoBean : mergeInfoList) {
            if (mergeInfoBean.isShowing()) {
                // The bean is deleted from the list outright, not just hidden, and its color is
                // deselected, so renderMap and the boundary checks stop using it.
                mergeInfoList.remove(mergeInfoBean);
                removeSelectedColor(mergeInfoBean.getColor());
                break;
            }
        }
    }

    private void removeSelectedColor(int color) {
        // Removes every occurrence of the color; iterating a copy-on-write snapshot lets remove
        // run inside the loop.
        for (Integer c : selectedColors) {
            if (c == color) {
                selectedColors.remove(c);
            }
        }

    }

    public CopyOnWriteArrayList<MergeInfoBean> getMergeInfoList() {
        return mergeInfoList;
    }

    public void reset() {
        // Clears path and selection state but keeps mapBitmap, mapSize and mapId.
        clearPath();

        if (mergeInfoList != null) {
            mergeInfoList.clear();
        }

        if (neighborColors != null) {
            neighborColors.clear();
        }

        if (selectedColors != null) {
            selectedColors.clear();
        }
    }

    /**
     * 清除路径点
     */
    public void clearPath() {
        pathPoints.clear();
        if (selectedPoints != null) {
            selectedPoints.clear();
        }
    }

    /**
     * The mode comes from the manager for mapId: mode 2 lists the room ids of showing beans, mode
     * 3 emits one entry with the first selected color's room and the split line endpoints, and
     * mode 1 or any other value leaves the data list empty.
     */
    public MapSplitData buildSplitData() {
        MapSplitData mapSplitData = new MapSplitData();
        mapSplitData.setType(SweeperMapStateManager.getInstance().getMode(mapId));
        List<MapSplitData.SplitData> list = new ArrayList<>();
        mapSplitData.setData(list);
        switch (SweeperMapStateManager.getInstance().getMode(mapId)) {
            case 1:
                break;
            //合并模式
            case 2:
                if (mergeInfoList != null) {
                    for (MergeInfoBean mergeInfoBean : mergeInfoList) {
                        if (mergeInfoBean.isShowing()) {
                            MapSplitData.SplitData splitData = new MapSplitData.SplitData();
                            splitData.setPixel(mergeInfoBean.getId());
                            list.add(splitData);
                        }
                    }
                }
                break;
            case 3:
                MapSplitData.SplitData splitData = new MapSplitData.SplitData();
                // Fewer than two endpoints means no usable line was found, so nothing is added.
                if (selectedPoints.size() >= 2) {
                    if (selectedColors.size() == 0) {
                        L.e("MapSplitView", "selectedColorList is null");
                    } else {
                        // Only the first selected color is used; a split tap in onSplitTouch
                        // leaves exactly one.
                        String id = getRoomIdByColor(selectedColors.get(0));
                        splitData.setPixel(id);
                        splitData.setPoints(selectedPoints);
                        list.add(splitData);
                    }
                }
                break;
        }
        return mapSplitData;
    }

    @Override
    public void onLaserMapRefresh(String deviceId) {
        if (!TextUtils.equals(mapId, deviceId)) {
            return;
        }
        HashMap<String, String> deviceColorMap = SweeperMapStateManager.getInstance().getDeviceColors();
        if (deviceColorMap != null) {
            // Keys "unknown" and "barrier" give the background and obstacle colors; a missing or
            // empty value keeps the previous color.
            String unknownColor = deviceColorMap.get("unknown");
            String barrierColor = deviceColorMap.get("barrier");
            if (!TextUtils.isEmpty(unknownColor)) {
                BACKGROUND_COLOR = Color.parseColor(unknownColor);
            }
            if (!TextUtils.isEmpty(barrierColor)) {
                OBSTACLE_COLOR = Color.parseColor(barrierColor);
            }
        }
    }

    public boolean onSplitTouch(PointF point, MapSplitEnum mapSplitType) {
        // False means the touch hit nothing selectable, and findColorAt has already cleared
        // selectedColors.
        int color = findColorAt(point);
        if (color == -1) {
            return false;
        }

        if (mapSplitType == MapSplitEnum.SPLIT) {
            // Split selects a single room: previous colors and icons are dropped.
            selectedColors.clear();
            selectedColors.add(color);
            //获取邻居房间颜色
            neighborColors.clear();
            // The neighbor set is rebuilt around the new color so later line checks measure edges
            // of this room.
            neighborColors.addAll(buildNeighborColors(color));
            //点击选中图标
            mergeInfoList.clear();
            MergeInfoBean mergeInfoBean = new MergeInfoBean(color, false, point);
            mergeInfoList.add(mergeInfoBean);
            // A limit of 1 keeps only this icon showing.
            showMergeIcon(1, mergeInfoBean);
        } else if (mapSplitType == MapSplitEnum.MERGE) {
            // MODE_MERGE (2) is passed as the showing limit, so at most two rooms stay selected
            // and a third tap drops the earliest.
            toggleMergeSelection(color, MODE_MERGE, point);
        }
        return true;
    }

    private int findColorAt(PointF realPoint) {
        // The touch is converted to map coordinates and truncated to a grid cell; the grid is
        // indexed row first, as grid[y][x].
        PointF convertPoint = SweeperMapStateManager.getInstance().toMapPoint(mapId, realPoint);
        Point point = new Point((int) convertPoint.x, (int) convertPoint.y);
        int[][] grid = SweeperMapStateManager.getInstance().getGrid();
        // mapSize is reloaded here because isOutOfBounds reads it.
        mapSize = SweeperMapStateManager.getInstance().getMapSize();
        // -1 is the miss value for both out-of-range cells and background or obstacle cells, and
        // either miss also clears selectedColors.
        if (isOutOfBounds(point)) {
            L.d("MapSplitView", "out of index ");
            selectedColors.clear();
            return -1;
        }
        //获取当前点的颜色
        int color = grid[point.y][point.x];
        L.d("MapSplitView", "select color:" + color);
        if (color == BACKGROUND_COLOR || color == OBSTACLE_COLOR) {
            L.d("MapSplitView", "background color or OBSTACLE_COLOR");
            selectedColors.clear();
            return -1;
        }
        return color;
    }

    /**
     * Returns 0 on a miss, otherwise the number of showing icons after the toggle; mergeMode
     * serves as the showing cap.
     */
    public int mergeAt(int mergeMode, PointF point) {
        int color = findColorAt(point);
        if (color == -1) {
            L.e("MapSplitView", "not select any areas");
            return 0;
        }
        return toggleMergeSelection(color, mergeMode, point);
    }

    public int toggleMergeSelection(int color, int mergeMode, PointF point) {
        MergeInfoBean mergeInfoBean = findMergeInfoByColor((color));
        // The first tap on a color creates its bean; later taps reuse it, refreshing its room id
        // and position each time.
        if (mergeInfoBean == null) {
            mergeInfoBean = new MergeInfoBean(color, false, point);
            mergeInfoList.add(mergeInfoBean);
        }
        String id = getRoomIdByColor(color);
        L.d("MapSplitView", "map select id:" + id);
        mergeInfoBean.setId(id);
        mergeInfoBean.setLocation(point);

        // A showing bean is hidden and deselected and any other is selected and shown, so repeated
        // taps on one room alternate.
        if (mergeInfoBean.isShowing()) {
            hideMergeIcon(mergeInfoBean);
            //移除颜色
            removeSelectedColor(color);
        } else {
            selectedColors.add(color);
            showMergeIcon(mergeMode, mergeInfoBean);
        }
        //返回显示的总数
        int showCount = 0;
        // Counted after any trimming, so it reflects the icons actually left showing.
        for (MergeInfoBean mergeInfo : mergeInfoList) {
            if (mergeInfo.isShowing()) showCount++;
        }
        return showCount;
    }

    /**
     * 获取邻居颜色，用于判断边界
     *
     * @param color 当前选择的颜色
     */
    private List<Integer> buildNeighborColors(int color) {
        // Obstacle and background always count as neighbors, even when the room map is missing.
        List<Integer> neighborList = new ArrayList<>();
        neighborList.add(OBSTACLE_COLOR);
        neighborList.add(BACKGROUND_COLOR);
        HashMap<String, String> tokenNameMap = SweeperMapStateManager.getInstance().getRoomIdColorMap();
        if (tokenNameMap == null) {
            L.e("MapSplitView", "getRoomIdColorMap == null");
            return neighborList;
        }
        for (Map.Entry<String, String> entry : tokenNameMap.entrySet()) {
            // Every room color other than the selected one is added, parsed from its string.
            if (entry.getValue() != null && Color.parseColor(entry.getValue()) != (color)) {
                neighborList.add((Color.parseColor(entry.getValue())));
            }
        }
        return neighborList;
    }

    /**
     * 更新地图颜色
     */
    public void renderMap(ISweeperMapUpdateListener mapView) {
        if (mapView == null) {
            return;
        }
        int[][] originMap = SweeperMapStateManager.getInstance().getGrid();
        mapSize = SweeperMapStateManager.getInstance().getMapSize();
        // A null size means no map is loaded yet, so nothing is drawn.
        if (mapSize == null) {
            return;
        }
        //更改颜色背景
        Map<Integer, Integer> map = new HashMap<>();
        // Each selected color maps to a more saturated version; every other cell becomes 0, fully
        // transparent, so the overlay shows only the highlighted rooms.
        for (Integer color : selectedColors) {
            int newColor = adjustColorSaturation(color, 0.5f);
            map.put(color, newColor);
        }
        //查找替换颜色
        int[] newColors = new int[mapSize.first * mapSize.second];
        for (int y = 0; y < mapSize.second; ++y) {
            for (int x = 0; x < mapSize.first; ++x) {
                int color = originMap[y][x];
                Integer newColor = map.get(color);
                if (newColor == null) {
                    // Pixels are stored row-major: in a 100-wide map, cell (3, 2) lands at index
                    // 203.
                    newColors[mapSize.first * y + x] = 0;
                } else {
                    newColors[mapSize.first * y + x] = newColor;
                }
            }
        }
        // An int-array createBitmap yields an immutable bitmap with one pixel per grid cell.
        Bitmap immutable = Bitmap.createBitmap(newColors, mapSize.first, mapSize.second, Bitmap.Config.ARGB_8888);
        mapView.onMapUpdate(immutable, mapSize.first, mapSize.second);
    }

    private int adjustColorSaturation(int argb, float saturationAmount) {
        float[] hsv = new float[3];
        // Saturation is raised by the amount, so 0.3 plus 0.5 gives 0.8; HSVToColor without an
        // alpha argument returns an opaque color.
        Color.colorToHSV(argb, hsv);
        //调整饱和度
        hsv[1] += saturationAmount;
        return Color.HSVToColor(hsv);
    }

    public void setBitmap(Bitmap mapBitmap) {
        this.mapBitmap = mapBitmap;
    }

    /**
     * 根据划线的起点和终点计算划分线与选中区域边界的交点
     */
    public void updateSelection(float realX1, float realY1, float realX2, float realY2) {
        // Earlier path points and endpoints are cleared first, so each call starts fresh and a
        // failed call leaves no split line.
        clearPath();
        this.startX = realX1;
        this.startY = realY1;
        this.endX = realX2;
        this.endY = realY2;
        if (mapBitmap == null) {
            L.e("MapSplitView", "bitmap is null");
            // A zero-length line tells the view to draw no split line.
            splitView.setSplitLine(0, 0, 0, 0);
            splitView.redraw();
            return;
        }
        if (isPixelOutOfBitmap(mapBitmap, (int) startX, (int) startY) || isPixelOutOfBitmap(mapBitmap, (int) endX, (int) endY)) {
            L.e("MapSplitView", "out of bitmap");
            splitView.setSplitLine(0, 0, 0, 0);
            splitView.redraw();
            return;
        }
        int selectColor1 = mapBitmap.getPixel((int) startX, (int) startY);
        int selectColor2 = mapBitmap.getPixel((int) endX, (int) endY);
        // When both ends lie inside the selected room, the line is extended outward to reach the
        // room's edge; otherwise the samples along the drawn line itself are scanned for
        // crossings.
        if (selectedColors.contains(selectColor1) && selectedColors.contains(selectColor2)) {
            findBoundaryPointsStrict();
        } else {
            collectLinePoints();
        }
    }

    /**
     * Stepping along the axis with the larger span keeps that span as the interpolation's divisor
     * and keeps samples 4 pixels apart on that axis.
     */
    private void findBoundaryPointsStrict() {
        //判断哪个坐标变化大
        if (Math.abs(endX - startX) < Math.abs((endY - startY))) {
            // 按 Y 轴方向上下扩展
            int startYInt = startY >= endY ? (int) startY : (int) endY;
            // startYInt holds the larger and endYInt the smaller coordinate whatever the drawing
            // direction; one walk goes from the smaller end toward 0 and the other from the larger
            // end toward the bitmap edge.
            int endYInt = startY < endY ? (int) startY : (int) endY;

            // 向上扩展
            for (int y = endYInt; y >= 0; y -= 4) {
                PointF currentP = interpolateX(y);
                // Leaving the bitmap before finding an outside pixel records nothing on that side.
                if (isPixelOutOfBitmap(mapBitmap, (int) currentP.x, (int) currentP.y)) {
                    break;
                }
                int pixelColor = mapBitmap.getPixel((int) currentP.x, (int) currentP.y);
                // The first sample outside the selected colors is taken as the edge point, so each
                // walk adds at most one point.
                if (!selectedColors.contains(pixelColor)) {
                    pathPoints.add(currentP); // 记录边界外点击点
                    break;
                }
            }

            // 向下扩展
            for (int y = startYInt; y < mapBitmap.getHeight(); y += 4) {
                PointF currentP = interpolateX(y);
                if (isPixelOutOfBitmap(mapBitmap, (int) currentP.x, (int) currentP.y)) {
                    break;
                }
                int pixelColor = mapBitmap.getPixel((int) currentP.x, (int) currentP.y);
                if (!selectedColors.contains(pixelColor)) {
                    pathPoints.add(currentP); // 记录边界外点击点
                    break;
                }
            }
        } else {
            // 按 X 轴方向左右扩展
            int startXInt = startX >= endX ? (int) startX : (int) endX;
            int endXInt = startX < endX ? (int) startX : (int) endX;

            // 向左扩展
            for (int x = endXInt; x >= 0; x -= 4) {
                PointF currentP = interpolateY(x);
                if (isPixelOutOfBitmap(mapBitmap, (int) currentP.x, (int) currentP.y)) {
                    break;
                }
                int pixelColor = mapBitmap.getPixel((int) currentP.x, (int) currentP.y);
                if (!selectedColors.contains(pixelColor)) {
                    pathPoints.add(currentP); // 记录边界外点击点
                    break;
                }
            }

            // 向右扩展
            for (int x = startXInt; x < mapBitmap.getWidth(); x += 4) {
                PointF currentP = interpolateY(x);
                if (isPixelOutOfBitmap(mapBitmap, (int) currentP.x, (int) currentP.y)) {
                    break;
                }
                int pixelColor = mapBitmap.getPixel((int) currentP.x, (int) currentP.y);
                if (!selectedColors.contains(pixelColor)) {
                    pathPoints.add(currentP); // 记录边界外点击点
                    break;
                }
            }
        }
        // Two points exist only when both walks found an edge; the first and last are converted to
        // grid cells for the split data.
        if (pathPoints.size() < 2) {
            //如果小于2个点，就算选中不了
            pathPoints.clear();
            splitView.setSplitLine(0, 0, 0, 0);
        } else {
            PointF pointF1 = SweeperMapStateManager.getInstance().toMapPoint(mapId, pathPoints.get(0));
            PointF pointF2 = SweeperMapStateManager.getInstance().toMapPoint(mapId, pathPoints.get(pathPoints.size() - 1));
            Point point1 = new Point((int) pointF1.x, (int) pointF1.y);
            Point point2 = new Point((int) pointF2.x, (int) pointF2.y);
            selectedPoints.add(point1);
            selectedPoints.add(point2);
        }
        splitView.redraw();
    }

    /**
     * Example: a line from (10, 50) to (30, 10) steps y from 10 to 50 inclusive by 4, giving 11
     * samples, and y = 10 interpolates to x = 30.
     */
    private void collectLinePoints() {
        List<PointF> pointFList = new ArrayList<>();
        // 判断哪个坐标变化大
        if (Math.abs(endX - startX) < Math.abs((endY - startY))) {
            int startYInt = startY >= endY ? (int) startY : (int) endY;
            int endYInt = startY < endY ? (int) startY : (int) endY;
            for (int y = endYInt; y <= startYInt; y += 4) {
                pointFList.add(interpolateX(y));
            }
        } else {
            int startXInt = startX >= endX ? (int) startX : (int) endX;
            int endXInt = startX < endX ? (int) startX : (int) endX;
            for (int x = endXInt; x <= startXInt; x += 4) {
                pointFList.add(interpolateY(x));
            }
        }
        L.d("MapSplitView", "list size:" + pointFList.size() + "  ");
        filterLinePixels(pointFList);
    }

    /**
     * Returns the point at the given x on the infinite line through the stored endpoints, so
     * values past either end land on its extension.
     */
    private PointF interpolateY(float x) {
        PointF currentP = new PointF();
        currentP.x = x;
        currentP.y = (currentP.x - startX) * (endY - startY) / (endX - startX) + startY;
        return currentP;
    }

    private PointF interpolateX(float y) {
        PointF currentP = new PointF();
        currentP.y = y;
        currentP.x = (currentP.y - startY) * (endX - startX) / (endY - startY) + startX;
        return currentP;
    }

    private void filterLinePixels(List<PointF> pointFList) {
        if (mapBitmap == null) {
            L.d("MapSplitView", "bitmap is null");
            return;
        }
        // LinkedHashMap keeps the samples in walk order, which findColorTransitions needs to
        // compare each pixel with the one before; samples outside the bitmap are dropped.
        HashMap<PointF, Integer> hashMap = new LinkedHashMap<>();
        for (PointF pointF : pointFList) {
            if (!isPixelOutOfBitmap(mapBitmap, (int) pointF.x, (int) pointF.y)) {
                hashMap.put(pointF, mapBitmap.getPixel((int) pointF.x, (int) pointF.y));
            }
        }
        L.d("MapSplitView", "before   hashMap size:" + hashMap.size());
        findColorTransitions(hashMap);
    }

    private boolean isPixelOutOfBitmap(Bitmap bitmap, int x, int y) {
        // getPixel throws for coordinates outside the bitmap, and any exception it raises is
        // treated as out of range.
        try {
            bitmap.getPixel(x, y);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    private void findColorTransitions(HashMap<PointF, Integer> pointColors) {
        // 选中区域与非选中区域的边界点
        int nextColor = -1;
        // nextColor of -1 and a null lastPointF mean no colored sample has been seen yet.
        PointF lastPointF = null;
        int criticalSize = 0;
        for (Map.Entry<PointF, Integer> entry : pointColors.entrySet()) {
            //背景点，就忽略
            if (entry.getValue() == 0){
                // Transparent samples are skipped without updating the previous color, so a
                // crossing is judged across the gap.
                continue;
            }
            // A change counts only when exactly one of the two colors is in neighborColors.
            if (nextColor != -1 && entry.getValue() != nextColor) {
                //判断是否是边界点,或者点是非选中区域距离选中区域一个点，存入
                if (isBoundaryColorChange(nextColor, entry.getValue())) {
                    // Entering the selected room records the current sample and leaving it records
                    // the previous one, so each stored point lies inside the room.
                    if (selectedColors.contains(entry.getValue())) {
                        L.d("MapSplitView", "lastColor:" + nextColor + " thisColor:" + entry.getValue());
                        criticalSize++;
                        pathPoints.add(entry.getKey());
                    } else if (selectedColors.contains(nextColor)) {
                        L.d("MapSplitView", "lastColor:" + nextColor + " thisColor:" + entry.getValue());
                        criticalSize++;
                        pathPoints.add(lastPointF);
                    }
                }
            }
            nextColor = entry.getValue();
            lastPointF = entry.getKey();
        }
        L.d("MapSplitView", "after criticalList size:" + criticalSize + " " + pathPoints.toString());

        // Fewer than two crossings cannot define a split line, so the path is dropped and the
        // view's line zeroed; otherwise the first and last crossings become the endpoints.
        if (criticalSize < 2) {
            pathPoints.clear();
            //如果小于2个点，就算选中不了
            splitView.setSplitLine(0, 0, 0, 0);
        } else {
            PointF pointF1 = SweeperMapStateManager.getInstance().toMapPoint(mapId, pathPoints.get(0));
            PointF pointF2 = SweeperMapStateManager.getInstance().toMapPoint(mapId, pathPoints.get(pathPoints.size() - 1));
            Point point1 = new Point((int) pointF1.x, (int) pointF1.y);
            Point point2 = new Point((int) pointF2.x, (int) pointF2.y);
            selectedPoints.add(point1);
            selectedPoints.add(point2);
        }
        splitView.redraw();
    }
}
