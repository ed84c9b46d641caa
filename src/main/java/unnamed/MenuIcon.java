package unnamed;

/**
 * The toolbar's icons.
 */
public enum MenuIcon {
    /**
     * Each constant carries the drawable resource id that getResId returns for the toolbar to
     * draw.
     */
    IPC(R.drawable.homepage_icon_ipc),
    ADD_PRIMARY_COLOR(R.drawable.homepage_icon_add),
    VOICE(R.drawable.homepage_icon_voice);

    private final int resId;

    MenuIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
