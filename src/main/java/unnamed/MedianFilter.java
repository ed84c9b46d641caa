/*
 * Applies a 3×3 median filter to a row-major grid of ints given as a list, through one lazily
 * created shared instance, and returns a new width × height array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class MedianFilter {
    private static String TAG = "PointUtil";
    private volatile static MedianFilter instance;

    /**
     * The volatile field lets the unlocked first check see only a fully built instance, and the
     * second check inside the lock stops two threads from both creating one.
     */
    public static MedianFilter getInstance() {
        if (instance == null) {
            synchronized (MedianFilter.class) {
                if (instance == null) {
                    instance = new MedianFilter();
                }
            }
        }
        return instance;
    }

    public int[] medianFilter(List<Integer> data, int width, int height) {
        int[] filteredData = new int[width * height];
        int[] window = new int[9];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Edge cells lack a full 3×3 neighborhood, so they keep their input value; data
                // must hold at least width × height entries.
                if (x == 0 || x == width - 1 || y == 0 || y == height - 1) {
                    // 边界处理，这里简单复制原始数据
                    filteredData[y * width + x] = data.get(y * width + x);
                } else {
                    window[0] = data.get((y - 1) * width + x - 1);
                    window[1] = data.get((y - 1) * width + x);
                    window[2] = data.get((y - 1) * width + x + 1);
                    window[3] = data.get(y * width + x - 1);
                    window[4] = data.get(y * width + x);
                    window[5] = data.get(y * width + x + 1);
                    window[6] = data.get((y + 1) * width + x - 1);
                    window[7] = data.get((y + 1) * width + x);
                    window[8] = data.get((y + 1) * width + x + 1);

                    // Sorting the nine values puts the median at index 4: eight 1s and one 9 yield
                    // 1, so a lone outlier cell is removed.
                    Arrays.sort(window);
                    filteredData[y * width + x] = window[4]; // 中值
                }
            }
        }
        return filteredData;
    }
}
