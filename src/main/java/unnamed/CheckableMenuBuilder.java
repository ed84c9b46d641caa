/*
 * A submenu whose shortcut visibility is copied onto its parent menu. Toggling shortcuts here also
 * toggles them on the menu that owns this submenu.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CheckableMenuBuilder extends SubMenuBuilder {

    public CheckableMenuBuilder(Context context, MenuBuilder menuBase, MenuItemImpl item) {
        super(context, menuBase, item);
    }

    @Override
    public void setShortcutsVisible(boolean shortcutsVisible) {
        super.setShortcutsVisible(shortcutsVisible);
        // Relies on the parent menu being a MenuBuilder, as the cast needs.
        MenuBuilder menu = (MenuBuilder) getParentMenu();
        menu.setShortcutsVisible(shortcutsVisible);
    }
}
