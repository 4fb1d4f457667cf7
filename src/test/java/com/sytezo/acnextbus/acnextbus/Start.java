package com.sytezo.acnextbus.acnextbus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The README's start, not a test: launches MapsActivity under Robolectric as the launcher does,
 * with the stand-in server on the folder -Ddata names, the location permission granted and the
 * device at -Dlat,-Dlon, and prints what the map shows. -Dstop="<stop title>" also taps that stop
 * and its first route button.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Unset properties fall back to the test data folder and the default point the tests use.
        StandInServer.serve(new File(System.getProperty("data", "src/test/data")));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(Double.parseDouble(System.getProperty("lat", "37.804325")));
        loc.setLongitude(Double.parseDouble(System.getProperty("lon", "-122.271395")));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        GoogleMap map = ((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).map;
        // This run leaves AsyncTask on its own executor, so background work runs on real threads
        // and settle gives it time.
        settle();
        // The user presses the my-location button once the start has settled, so stops of a
        // newly downloaded database show too.
        map.clickMyLocationButton();
        settle();
        String stop = System.getProperty("stop");
        for (Marker m : map.markers) {
            // Every marker with that title is tapped. An unset stop property matches none.
            if (m.options.title.equals(stop)) {
                m.showInfoWindow();
                settle();
                Button route = activity.findViewById(R.id.routeButton1);
                // Clicks only when the first route button is showing, that is, when the answer
                // held a route.
                if (route.getVisibility() == View.VISIBLE) {
                    System.out.println("Start: tap on route " + route.getText());
                    route.performClick();
                    settle();
                }
            }
        }
        System.out.println("Start: camera " + map.camera + ", " + map.markers.size() + " stops, "
                + map.polylines.size() + " route lines, " + map.circles.size() + " route stops");
    }

    /**
     * 40 rounds of 50 ms give about two seconds of real time. Work still running after that is
     * missing from the printout.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
