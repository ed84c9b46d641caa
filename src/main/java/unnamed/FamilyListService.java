/*
 * Shows the user's homes from FamilyManager as a single-choice dialog with the current home
 * checked, plus a trailing family-manage entry when the manager flag is on. Picking that entry
 * routes to the family manage page, and picking another home makes it current. The dialog is kept
 * so that onDestroy can dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * The family switch list: the user's homes, the current one checked; choosing one makes it current.
 */
public class FamilyListService extends AbsFamilyListService {
    private AlertDialog dialog;

    @Override
    public void showFamilyList(Context context, Activity activity) {
        final FamilyManager family = FamilyManager.getInstance();
        final List<HomeBean> homes = family.getHomeList();
        // Adds one slot for the manage entry. For example, three homes with the flag on give four
        // names, with the manage entry at index 3.
        String[] names = new String[homes.size() + (family.isHomeFuncManagerShown() ? 1 : 0)];
        int checked = -1;
        for (int i = 0; i < homes.size(); i++) {
            names[i] = homes.get(i).getName();
            // Stays at -1, meaning nothing is checked, when no home matches the current id.
            checked = homes.get(i).getHomeId() == family.getCurrentHomeId() ? i : checked;
        }
        if (names.length > homes.size()) {
            names[homes.size()] = activity.getString(R.string.homepage_family_manage);
        }
        dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(names, checked, (d, which) -> {
            d.dismiss();
            // The index just after the homes is the manage entry, which exists only when the flag
            // is on. Picking the home that is already current does nothing.
            if (which == homes.size()) {
                UrlRouter.execute(UrlRouter.makeBuilder(activity, "family_manage"));
            } else if (homes.get(which).getHomeId() != family.getCurrentHomeId()) {
                family.shiftCurrentHome(homes.get(which).getHomeId());
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
