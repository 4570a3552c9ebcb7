package com.brarator.asp.cherry.flag.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.lifecycle.LifecycleOwner;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.service.location.LocationMapListener;
import com.dranolia.mobile.lib.service.location.LocationMapService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS stand-in: answers with the newest last-known location of the device's location providers
 * (no map SDK, no fresh fix is requested).
 */
public class LocationMapServiceImpl extends LocationMapService {
    private String TAG = LocationMapServiceImpl.class.getSimpleName();

    @Override
    public void onCreate(Context context) {
    }

    @SuppressLint("MissingPermission")
    @Override
    public void getLocation(Context context, LifecycleOwner lifecycleOwner, String callDate, LocationMapListener listener) {
        CRLog.i(TAG, "getLocation:" + callDate);
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException e) {
            CRLog.e(TAG, "" + e);
        }
        JSONObject json = new JSONObject();
        try {
            if (best == null) {
                json.put("status", "-1");
                json.put("errorInfo", "定位失败");
                listener.error(json.toString());
            } else {
                json.put("status", "0");
                json.put("latitude", best.getLatitude());
                json.put("longitude", best.getLongitude());
                json.put("accuracy", best.getAccuracy());
                listener.success(json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
