package unnamed;

import com.facebook.react.bridge.ReadableArray;

import java.util.List;

/** React Native arrays to Java lists. */
public class ArrayConverter {
    public static List<Object> toList(ReadableArray array) {
        return array.toArrayList();
    }
}
