/*
 * Each toolbar icon type carries its drawable resource, which is read through getResId.
 */
package unnamed;

/**
 * The home page's toolbar icons.
 */
public enum HomeItemType {
    IPC(R.drawable.homepage_icon_ipc), VOICE(R.drawable.homepage_icon_voice), ADD_PRIMARY_COLOR(R.drawable.homepage_icon_add);

    private final int resId;

    HomeItemType(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
