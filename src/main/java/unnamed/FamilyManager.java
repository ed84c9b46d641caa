package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one holder of the user's homes and the current home; registered at start as the
 * AbsFamilyService, so both ways the app asks for the current home read the same value.
 */
public class FamilyManager extends AbsFamilyService {
    private final List<HomeBean> homes = new ArrayList<>();
    private final List<Runnable> homeChangeListeners = new CopyOnWriteArrayList<>();
    private long currentHomeId;
    private boolean homeFuncManagerShown;

    public static FamilyManager getInstance() {
        return (FamilyManager) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public long getCurrentHomeId() {
        return currentHomeId;
    }

    public long getFamilyId() {
        return currentHomeId;
    }

    public long getHomeId() {
        return currentHomeId;
    }

    @Override
    public String getCurrentHomeName() {
        for (HomeBean home : homes) {
            if (home.getHomeId() == currentHomeId) {
                return home.getName();
            }
        }
        return "";
    }

    @Override
    public List<HomeBean> getHomeList() {
        return new ArrayList<>(homes);
    }

    @Override
    public void showHomeFuncManager(boolean show) {
        homeFuncManagerShown = show;
    }

    public boolean isHomeFuncManagerShown() {
        return homeFuncManagerShown;
    }

    /** Keeps the current home if the list still has it, else makes the first one current. */
    public void setHomeList(List<HomeBean> list) {
        homes.clear();
        homes.addAll(list);
        for (HomeBean home : list) {
            if (home.getHomeId() == currentHomeId) {
                return;
            }
        }
        shiftCurrentHome(list.isEmpty() ? 0 : list.get(0).getHomeId());
    }

    public void shiftCurrentHome(long homeId) {
        currentHomeId = homeId;
        for (Runnable listener : homeChangeListeners) {
            listener.run();
        }
    }

    public void addHomeChangeListener(Runnable listener) {
        homeChangeListeners.add(listener);
    }

    public void removeHomeChangeListener(Runnable listener) {
        homeChangeListeners.remove(listener);
    }
}
