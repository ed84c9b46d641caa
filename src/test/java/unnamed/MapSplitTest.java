/*
 * Robolectric tests for MapSplitController, which splits rooms with a drawn line and merges rooms
 * by touch on a sweeper map. mapInMode builds a 40 by 24 grid, registers it with its room colours
 * in SweeperMapStateManager under "map-1" in the given mode, and gives the controller a bitmap
 * holding the same pixels. A test touches a point with onSplitTouch first, then drags with
 * updateSelection or toggles rooms with mergeAt, and reads the result back from getPathPoints and
 * buildSplitData. The final test feeds a small grid to MedianFilter on its own.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.bean.MapSplitEnum;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.map.IMapSplitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapSplitTest {
    /**
     * A and B are the pixel values of the two rooms' cells; the rooms map below gives the same
     * colours as strings.
     */
    private static final int A = 0xFFFF0000;
    private static final int B = 0xFF00FF00;
    /**
     * SPLIT and MERGE are both the mode given to updateMap and the type buildSplitData reports.
     */
    private static final int SPLIT = 3;
    private static final int MERGE = 2;
    /**
     * JUnit creates a new instance for each test, so this count starts at zero in every test.
     */
    private int redraws;

    /** A 40 x 24 map: room "1" (red) on the left, room "2" (green) on the right, rows 0-1 and below lastRoomRow unknown. */
    private MapSplitController mapInMode(int mode, int lastRoomRow) {
        // Rows go first: grid[y][x]. Cells outside rows 2 to lastRoomRow stay 0, which is the
        // unknown area.
        int[][] grid = new int[24][40];
        for (int y = 2; y <= lastRoomRow; y++) {
            for (int x = 0; x < 40; x++) {
                grid[y][x] = x < 20 ? A : B;
            }
        }
        HashMap<String, String> rooms = new HashMap<>();
        rooms.put("1", "#FFFF0000");
        rooms.put("2", "#FF00FF00");
        HashMap<String, String> device = new HashMap<>();
        device.put("unknown", "#00000000");
        // The view stub ignores the split line and only counts redraw calls.
        MapSplitController controller = new MapSplitController(RuntimeEnvironment.getApplication(), new IMapSplitView() {
            @Override
            public void redraw() {
                redraws++;
            }

            @Override
            public void setSplitLine(float startX, float startY, float endX, float endY) {
            }
        });
        controller.setMapId("map-1");
        SweeperMapStateManager.getInstance().updateMap("map-1", grid, rooms, device, 1f, mode);
        // Flattening row by row (index y*40+x) gives the bitmap the same layout as the grid.
        int[] pixels = new int[40 * 24];
        for (int y = 0; y < 24; y++) {
            System.arraycopy(grid[y], 0, pixels, y * 40, 40);
        }
        controller.setBitmap(Bitmap.createBitmap(pixels, 40, 24, Bitmap.Config.ARGB_8888));
        return controller;
    }

    @Test
    public void aLineAcrossASelectedRoomSplitsItAtTheRoomsEdges() {
        // With rooms in rows 2 to 17, the touch at (10,10) falls inside room "1".
        MapSplitController controller = mapInMode(SPLIT, 17);
        assertTrue(controller.onSplitTouch(new PointF(10, 10), MapSplitEnum.SPLIT));
        controller.updateSelection(10, 4, 10, 8);
        controller.updateSelection(10, 8, 10, 12);
        MapSplitData data = controller.buildSplitData();
        assertEquals(SPLIT, data.getType());
        assertEquals("1", data.getData().get(0).getPixel());
        // The vertical line at x=10 is expected to end at (10,0) and (10,20).
        assertEquals(Arrays.asList(new Point(10, 0), new Point(10, 20)), data.getData().get(0).getPoints());
        assertTrue(redraws > 0);
    }

    @Test
    public void aLineThatRunsOffTheMapSelectsNothing() {
        // Rooms run down to row 23, the last row, so a vertical line through (10,10) reaches the
        // map's edge and nothing is selected.
        MapSplitController controller = mapInMode(SPLIT, 23);
        controller.onSplitTouch(new PointF(10, 10), MapSplitEnum.SPLIT);
        controller.updateSelection(10, 8, 10, 12);
        assertTrue(controller.getPathPoints().isEmpty());
        assertTrue(controller.buildSplitData().getData().isEmpty());
    }

    @Test
    public void slantedLinesWhoseExtensionLeavesTheMapSelectNothing() {
        MapSplitController controller = mapInMode(SPLIT, 23);
        // Each entry holds a start and an end point for one slanted drag. Each starts inside a
        // room, and each must leave the path empty.
        float[][] lines = {{3, 10, 5, 14}, {3, 10, 1, 14}, {8, 20, 12, 16}, {30, 20, 34, 22}};
        for (float[] l : lines) {
            controller.onSplitTouch(new PointF(l[0], l[1]), MapSplitEnum.SPLIT);
            controller.updateSelection(l[0], l[1], l[2], l[3]);
            assertTrue(controller.getPathPoints().isEmpty());
        }
    }

    @Test
    public void touchesOutsideTheRoomsAreRefused() {
        MapSplitController controller = mapInMode(SPLIT, 17);
        // (10,20) lies below row 17, in the unknown area, and x=45 is past the 40-cell width, so
        // both touches are refused.
        assertEquals(false, controller.onSplitTouch(new PointF(10, 20), MapSplitEnum.SPLIT));
        assertEquals(false, controller.onSplitTouch(new PointF(45, 10), MapSplitEnum.SPLIT));
    }

    @Test
    public void mergeTogglesTheTouchedRooms() {
        MapSplitController controller = mapInMode(MERGE, 17);
        controller.onSplitTouch(new PointF(5, 5), MapSplitEnum.MERGE);
        // The first touch selected room "1"; touching room "2" adds it, giving two rooms in order
        // "1", "2".
        assertEquals(2, controller.mergeAt(MERGE, new PointF(30, 5)));
        List<MapSplitData.SplitData> rooms = controller.buildSplitData().getData();
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(rooms.get(0).getPixel(), rooms.get(1).getPixel()));
        // Touching room "1" again removes it, leaving one room, "2".
        assertEquals(1, controller.mergeAt(MERGE, new PointF(5, 6)));
        assertEquals("2", controller.buildSplitData().getData().get(0).getPixel());
    }

    @Test
    public void medianFilterTakesTheMiddleOfEachInnerWindowAndKeepsTheBorder() {
        // A 4x4 grid read row by row; only the inner cells (1,1)=9 and (2,2)=5 differ from 1.
        List<Integer> grid = Arrays.asList(
                1, 1, 1, 1,
                1, 9, 1, 1,
                1, 1, 5, 1,
                1, 1, 1, 1);
        // Each inner 3x3 window holds at least seven 1s, so its median is 1, and the border cells
        // keep their 1s, which makes every cell 1.
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
                MedianFilter.getInstance().medianFilter(grid, 4, 4));
    }
}
