// Stand-in for Google Play services location, a device service: the last location is the
// platform LocationManager's last known GPS fix.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
            // Reads only the GPS fix, whereas the real fused provider combines location sources.
            return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }
}
