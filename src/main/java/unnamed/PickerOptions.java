/*
 * Turns a React Native options map into an ordered list of buttons, each pairing a shown title
 * with the action name reported back, plus a separate cancel button. getTitles and getActions
 * return the two halves in the same order, so an index chosen from the titles maps to the matching
 * action.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The image picker's choices from the caller's options: take a photo, choose from the library and
 * the custom buttons ({name, title}), each left out when its title is given as null; then cancel.
 */
public class PickerOptions {
    /**
     * Kept apart from buttons, so getTitles and getActions never include it.
     */
    public final Button cancelButton;
    private final List<Button> buttons = new ArrayList<>();

    public static class Button {
        public final String title;
        public final String action;

        Button(String title, String action) {
            this.title = title;
            this.action = action;
        }
    }

    private PickerOptions(ReadableMap options) {
        add(options, "takePhotoButtonTitle", "Take Photo…", "photo");
        add(options, "chooseFromLibraryButtonTitle", "Choose from Library…", "library");
        ReadableArray custom = options.hasKey("customButtons") ? options.getArray("customButtons") : null;
        // Each custom entry must be a map: its "title" becomes the shown text and its "name"
        // becomes the action.
        for (int i = 0; custom != null && i < custom.size(); i++) {
            buttons.add(new Button(custom.getMap(i).getString("title"), custom.getMap(i).getString("name")));
        }
        // Without a cancelButtonTitle key the title defaults to "Cancel"; the action is always
        // "cancel".
        cancelButton = new Button(options.hasKey("cancelButtonTitle") ? options.getString("cancelButtonTitle") : "Cancel", "cancel");
    }

    /**
     * There are three cases: an absent key gives the default title, a key present as null leaves
     * the button out, and any other value becomes the title. For example,
     * {chooseFromLibraryButtonTitle: null} yields only the photo button before any custom ones.
     */
    private void add(ReadableMap options, String key, String defaultTitle, String action) {
        if (!options.hasKey(key)) {
            buttons.add(new Button(defaultTitle, action));
        } else if (!options.isNull(key)) {
            buttons.add(new Button(options.getString(key), action));
        }
    }

    public static PickerOptions newInstance(ReadableMap options) {
        return new PickerOptions(options);
    }

    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        for (Button button : buttons) {
            titles.add(button.title);
        }
        return titles;
    }

    public List<String> getActions() {
        List<String> actions = new ArrayList<>();
        for (Button button : buttons) {
            actions.add(button.action);
        }
        return actions;
    }
}
