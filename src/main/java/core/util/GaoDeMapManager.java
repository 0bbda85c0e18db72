/*
 * A singleton LocationListener on the platform LocationManager. startLocation subscribes to
 * network-provider updates, and each update replaces the stored last location. The status and
 * provider callbacks do nothing.
 */
package core.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 定位：按给定的间隔和距离请求位置更新，保存最近一次位置
 */
public class GaoDeMapManager implements LocationListener {

    private static GaoDeMapManager instance;
    private final LocationManager locationManager;
    private Location lastLocation;

    private GaoDeMapManager(Context context) {
        // Uses the application context so the singleton holds no Activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GaoDeMapManager getInstance(Context context) {
        if (instance == null) {
            instance = new GaoDeMapManager(context);
        }
        return instance;
    }

    /**
     * @param interval    最小间隔(毫秒)
     * @param minDistance 最小距离(米)
     */
    public void startLocation(long interval, float minDistance) {
        // Both limits are passed straight to LocationManager. Because the same listener instance
        // is used, a repeated call replaces the earlier request rather than adding another one.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, minDistance, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Remains null until the first update arrives, and afterwards always holds the latest one.
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
