/*
 * Implements the geofence plugin on Google Play services. It builds circular fences and registers
 * them with a GeofencingClient whose transitions are broadcast to GeoFenceReceiver, and it keeps a
 * set of registered fence ids saved in preferences under "key_geofence_ids". Registering first
 * removes any fence with the same id, then adds it, and records the id only after Play services
 * reports success; a successful removal drops the id from the set. batchRegisterGeoFenceFromRemote
 * fetches the server's fences through GeoBusiness and registers each one whose extra info gives a
 * centre. report posts a transition back to the server, and the constructor empties the saved id
 * set when it detects a device restart.
 */
package com.tuya.sdk.map.google.geofencing;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tuya.sdk.map.bean.TuyaGeoFence;
import com.tuya.sdk.map.google.busniess.GeoBusiness;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.LocationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GoogleGeoFence implements ITuyaGeoFencePlugin {
    private static final String TAG = GoogleGeoFence.class.getSimpleName();

    /**
     * Created lazily by either removal method; the private add uses it without a null check, which
     * works because the public addGeoFence always runs removeGeoFence first.
     */
    private GeofencingClient mGeoFencingClient;
    private PendingIntent mGeoFencePendingIntent;
    private Context mContext;
    /**
     * In-memory copy of the saved id set; every change writes the whole set back to preferences so
     * the dedupe check in addGeoFence survives process restarts.
     */
    private HashSet<String> mGeoFenceIds;
    /**
     * Tolerance in milliseconds for drift in the computed boot time before isReboot reports a
     * restart.
     */
    public static final int REBOOT_INTERVALS_TIME = 5 * 1000;


    /**
     * Uses the application context because this object lives as a registered service. Ids are
     * loaded before the restart check, because clearing writes the emptied set back under the same
     * key.
     */
    public GoogleGeoFence(Context context) {
        mContext = context.getApplicationContext();
        mGeoFenceIds = PreferencesUtil.getStringSet("key_geofence_ids");
        if (isReboot()) {
            clearLocalGeoFenceIds();
        }
    }

    /**
     * Boot time is computed as wall-clock now minus time since boot, which stays nearly constant
     * within one boot. Example: stored 100,000 and computed 100,800 gives 800, which is not above
     * 5000, so false; after a restart an hour later the computed value is near 3,700,000, a gap of
     * 3,600,000, so true. A wall clock set backwards gives a negative gap, which also yields
     * false.
     */
    private boolean isReboot() {
        long lastTime = PreferencesUtil.getLong("key_start_time");
        long time = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // The new boot time is saved before the comparison, so the next construction compares
        // against this boot.
        PreferencesUtil.set("key_start_time", time);
        if (time - lastTime > REBOOT_INTERVALS_TIME) {
            return true;
        }
        return false;
    }


    private void clearLocalGeoFenceIds() {
        mGeoFenceIds.clear();
        PreferencesUtil.set("key_geofence_ids", mGeoFenceIds);
    }

    /**
     * INITIAL_TRIGGER_ENTER makes Play services fire an enter transition right away if the device
     * is already inside the fence when it is added.
     */
    @NonNull
    private GeofencingRequest getGeoFencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofence(geofence);
        return builder.build();
    }


    /**
     * One cached PendingIntent (request code 0) serves every fence; removeAllGeoFence relies on
     * passing this same intent to remove all of them.
     */
    private PendingIntent getGeoFencePendingIntent() {
        if (mGeoFencePendingIntent != null) {
            return mGeoFencePendingIntent;
        }
        Intent intent = new Intent(mContext, GeoFenceReceiver.class);
        mGeoFencePendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return mGeoFencePendingIntent;
    }


    /**
     * Builds a never-expiring circular fence whose transition mask is geoFenceType. It returns
     * without calling the listener when location permission is missing, when the id is already
     * recorded, or when any exception is thrown.
     */
    @Override
    public void addGeoFence(int geoFenceType, LocationInfo info, OnTuyaGeoFenceStatusListener
            listener) {

        try {
            final Geofence geofence = new Geofence.Builder()
                    .setRequestId(info.getGeoFenceId())
                    .setCircularRegion(
                            info.getLat(),
                            info.getLng(),
                            info.getGeoFenceRadius()
                    )
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(geoFenceType)
                    .build();
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Ids leave the set only after a successful removal or on restart, so a failed
                // removal leaves the id in place and later adds of it are skipped here.
                if (mGeoFenceIds.contains(info.getGeoFenceId())) {
                    L.d(TAG, info.getGeoFenceId() + " is already register");
                    return;
                }
                // the fence is added whether the removal succeeds or not
                removeGeoFence(info.getGeoFenceId(), new OnTuyaGeoFenceStatusListener() {
                    @Override
                    public void onSuccess() {
                        addGeoFence(geofence, info, listener);
                    }

                    @Override
                    public void onFail(Exception e) {
                        addGeoFence(geofence, info, listener);
                    }
                });

            } else {
                L.d(TAG, Manifest.permission.ACCESS_FINE_LOCATION + " is denied");
            }
        } catch (Throwable e) {

        }
    }


    /**
     * On success the id is recorded and saved before the listener runs; on failure the set is left
     * unchanged, so a later call can retry.
     */
    private void addGeoFence(Geofence geofence, final LocationInfo info, final OnTuyaGeoFenceStatusListener listener) {
        mGeoFencingClient.addGeofences(getGeoFencingRequest(geofence), getGeoFencePendingIntent())
                // Called when the geo fence has been successfully added.
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        L.d(TAG, info.getGeoFenceId() + " geofence add success");
                        mGeoFenceIds.add(info.getGeoFenceId());
                        PreferencesUtil.set("key_geofence_ids", mGeoFenceIds);

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                })
                // Called when the geo fence could not be added.
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        L.d(TAG, info.getGeoFenceId() + " geofence add fail " + e.toString());
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }
                });
    }


    /**
     * Removes every fence registered through the shared PendingIntent; only on success is the
     * whole local id set cleared, after the listener has run.
     */
    @Override
    public void removeAllGeoFence(final OnTuyaGeoFenceStatusListener listener) {
        try {
            if (mGeoFencingClient == null) {
                mGeoFencingClient = LocationServices.getGeofencingClient(mContext);
            }

            // Unregister the geo fence.
            mGeoFencingClient.removeGeofences(getGeoFencePendingIntent())
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (listener != null) {
                                listener.onFail(e);
                            }
                            L.d(TAG, "geofence remove all fail " + e.toString());
                        }
                    })
                    // Called when the geo fence has been removed.
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            clearLocalGeoFenceIds();
                            L.d(TAG, "geofence remove all success");
                        }
                    });
        } catch (Throwable e) {
        }
    }


    /**
     * Removes one fence by its request id and forgets that id locally only when Play services
     * confirms the removal.
     */
    @Override
    public void removeGeoFence(final String geoFenceId, final OnTuyaGeoFenceStatusListener listener) {
        try {
            if (mGeoFencingClient == null) {
                mGeoFencingClient = LocationServices.getGeofencingClient(mContext);
            }
            // Unregister the geo fence.
            List<String> geoFenceIds = new ArrayList<>();
            geoFenceIds.add(geoFenceId);
            mGeoFencingClient.removeGeofences(geoFenceIds)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (listener != null) {
                                listener.onFail(e);
                            }
                            L.d(TAG, geoFenceId + " geofence remove fail" + e.toString());
                        }
                    })
                    // Called when the geo fence has been removed.
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            // Runs after the listener; in addGeoFence the listener only starts an
                            // asynchronous add, so this removal happens first, and the add's later
                            // success records the id again.
                            removeGeoFenceByLocal(geoFenceId);
                            L.d(TAG, geoFenceId + " geofence remove success");
                        }
                    });
        } catch (Throwable e) {
        }
    }


    private void removeGeoFenceByLocal(String geoFenceId) {
        mGeoFenceIds.remove(geoFenceId);
        PreferencesUtil.set("key_geofence_ids", mGeoFenceIds);
    }


    @Override
    public void batchRegisterGeoFenceFromRemote() {
        fetchGeoFences();
    }

    /**
     * A null or empty list registers nothing, and a failed fetch is only logged.
     */
    private void fetchGeoFences() {
        GeoBusiness business = new GeoBusiness();
        business.geoFenceList(new Business.ResultListener<ArrayList<TuyaGeoFence>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TuyaGeoFence> result, String apiName) {
                L.d(TAG, bizResponse.getErrorCode() + " " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TuyaGeoFence> result, String apiName) {
                L.d(TAG, bizResponse.getResult());
                if (result != null && result.size() > 0) {
                    for (TuyaGeoFence geoFenceBean : result) {
                        addGeoFence(geoFenceBean);
                    }
                }
            }
        });
    }


    /**
     * Converts one server fence into a LocationInfo and registers it. Entries with a null id,
     * extra info that does not parse, or no centre are skipped silently. Example: extra info with
     * centre latitude 30.2 and longitude 120.1 plus a radius gives a fence at that point with that
     * radius.
     */
    private void addGeoFence(TuyaGeoFence geoFenceBean) {
        if (geoFenceBean.getFenceId() == null) {
            return;
        }
        final LocationInfo info = new LocationInfo();
        info.setGeoFenceId(geoFenceBean.getFenceId());
        ConditionExtraInfoBean conditionExtraInfoBean = JSON.parseObject(geoFenceBean.getExtraInfo(), ConditionExtraInfoBean.class);

        if (conditionExtraInfoBean == null) {
            return;
        }
        Map<String, Double> center = conditionExtraInfoBean.getCenter();
        if (center == null) {
            return;
        }

        // Both coordinates must be present; a centre holding only one of them is skipped.
        Double lat = center.get("latitude");
        Double lng = center.get("longitude");
        if (lat == null || lng == null) {
            return;
        }
        info.setLat(lat);
        info.setLng(lng);
        info.setGeoFenceRadius(conditionExtraInfoBean.getRadius());


        // Any expression containing "enter" registers an enter fence; every other expression, such
        // as "exit", registers an exit fence.
        final int type = geoFenceBean.getExpr().contains("enter") ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;

        addGeoFence(type, info, new OnTuyaGeoFenceStatusListener() {
            @Override
            public void onSuccess() {
                L.d(TAG, info.getGeoFenceId() + (type == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence success");
            }

            @Override
            public void onFail(Exception e) {
                L.d(TAG, info.getGeoFenceId() + (type == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence Fail");
            }
        });
    }

    /**
     * Sends the fence id and action through a new GeoBusiness; an empty or null id sends nothing,
     * and the server's answer is only logged.
     */
    @Override
    public void report(final String fenceId, final String action) {
        GeoBusiness business = new GeoBusiness();
        if (!TextUtils.isEmpty(fenceId)) {
            business.reportGeoFence(fenceId, action, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                    L.d(TAG, fenceId + " " + action + " report onFailure");

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                    L.d(TAG, fenceId + " " + action + " report onSuccess");
                }
            });

        }
    }
}
