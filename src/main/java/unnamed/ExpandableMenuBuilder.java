/*
 * A menu builder whose sub-menus are CheckableMenuBuilder instances. addSubMenu adds the parent
 * item through addInternal, attaches a new CheckableMenuBuilder to it as its sub-menu, and returns
 * that builder. Items then added to the sub-menu therefore belong to the checkable builder.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.SubMenu;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ExpandableMenuBuilder extends MenuBuilder {

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        final MenuItemImpl item = (MenuItemImpl) addInternal(groupId, itemId, order, title);
        final CheckableMenuBuilder subMenu = new CheckableMenuBuilder(getContext(), this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }

    /**
     * Protected, so only subclasses or classes in this package can create the builder.
     */
    protected ExpandableMenuBuilder(Context context) {
        super(context);
    }
}
