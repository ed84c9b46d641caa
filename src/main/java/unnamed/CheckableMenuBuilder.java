package unnamed;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuBuilder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CheckableMenuBuilder extends BaseSubMenu {

    public CheckableMenuBuilder(Context context, MenuBase menuBase, MenuListener listener) {
        super(context, menuBase, listener);
    }

    @Override
    public void updateShortcutsVisible(boolean shortcutsVisible) {
        super.updateShortcutsVisible(shortcutsVisible);
        MenuBuilder menu = (MenuBuilder) getParentMenu();
        menu.a(shortcutsVisible);
    }
}
