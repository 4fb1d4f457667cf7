/*
 * Shows a Google map of stops inside a fixed bounding box, loading nearby stops from the local
 * database each time the camera moves and showing predictions and route buttons when a stop's info
 * window opens. onCreate sets up the map fragment, the location permission and client, an ad
 * banner and the database, then starts a checkVersion task; onMapReady wires the camera,
 * my-location and info-window handlers. Camera moves feed updateLocation, which fills markerMap,
 * stopIDMap and stops, and the info-window adapter reads those maps. A route button starts a
 * getRoute task with the route and this activity, and setRouteData draws encoded paths and stops
 * as overlays. The justStarted flag lets only the first location connection after creation move
 * the camera, and whichever of onMapReady or onConnected runs second performs that move.
 */
package com.sytezo.acnextbus.acnextbus;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.commutestream.sdk.CommuteStream;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    protected final String TAG = "ACNextBus";
    /**
     * Passed as the first argument to every CommuteStream call in this class.
     */
    protected final String CommuteStreamID = "AC";
    protected final String displayName = "AC";
    /**
     * Home point used as the camera target when the user accepts going to the service area, when
     * location is unavailable, or when permission is denied.
     */
    protected final double homeLat = 37.804325;
    protected final double homeLon = -122.271395;
    /**
     * Inclusive bounding box for goToLocation: a point such as latitude 38.1 (above 38.01) or
     * longitude -122.5 (below -122.42) counts as outside and triggers the prompt.
     */
    protected final double minLat = 37.38;
    protected final double maxLat = 38.01;
    protected final double minLon = -122.42;
    protected final double maxLon = -121.86;

    /**
     * Matched against requestCode in onRequestPermissionsResult.
     */
    protected final int MY_LOCATION_REQUEST_CODE = 0;

    /**
     * Null until onMapReady; onConnected checks it before moving the camera.
     */
    private GoogleMap mMap;
    /**
     * Exists only while fine location permission is granted; it is built in onCreate or after a
     * grant, and set back to null on denial.
     */
    private GoogleApiClient mGoogleApiClient;
    private DataAdapter dbHelper;
    /**
     * True from onCreate until the first camera move to the user's location or until permission is
     * denied.
     */
    private boolean justStarted;
    /**
     * Maps each stop Marker to its MarkerInfo so the info-window adapter can find the stop behind
     * a tapped marker.
     */
    private HashMap markerMap;
    /**
     * Maps a stop's Z_PK string to its Marker, so a stop already on the map is not added twice and
     * can be found again for removal.
     */
    private HashMap stopIDMap;
    /**
     * Z_PK strings in the order their markers were added, oldest first; updateLocation trims from
     * the front.
     */
    private ArrayList stops;
    /**
     * Six route buttons from the layout; button i shows route i of the stop whose info window is
     * open.
     */
    private ArrayList routeButtons;
    /**
     * Overlays of the displayed route; a route button click removes them from the map before
     * requesting the next route.
     */
    private ArrayList polylines;
    private ArrayList circles;
    /**
     * Route id of the last route button pressed, or null; a button showing this route is drawn
     * magenta.
     */
    private String displayedRoute;
    private AdView mAdView;

    /**
     * Each path string is a flat comma list of alternating latitude and longitude, so
     * "37.8,-122.27,37.81,-122.26" becomes a red line through two points. A trailing odd value is
     * never paired and is dropped. New overlays are appended to polylines and circles, not
     * replacing what is there, and mMap must already be set.
     */
    public void setRouteData(ArrayList paths, String stops) {
        for (int i = 0; i < paths.size(); i++) {
            String[] arr = ((String) paths.get(i)).split(",");
            PolylineOptions poly = new PolylineOptions().color(Color.RED);
            // Holds the pending latitude; when it is non-null the next value is read as its
            // longitude.
            String lat = null;
            for (int j = 0; j < arr.length; j++) {
                if (lat != null) {
                    String lon = arr[j];
                    LatLng ll = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    poly.add(ll);
                    lat = null;
                } else {
                    lat = arr[j];
                }
            }
            Polyline p = mMap.addPolyline(poly);
            polylines.add(p);
        }
        // Stops use the same paired format; each pair becomes a 5 m blue circle at z-index 2, so
        // it sits above the red lines, which keep the default z-index of 0.
        String[] stopArr = stops.split(",");
        String lat = null;
        for (int i = 0; i < stopArr.length; i++) {
            if (lat != null) {
                String lon = stopArr[i];
                LatLng ll = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                Circle circle = mMap.addCircle(new CircleOptions()
                        .zIndex(2)
                        .center(ll)
                        .radius(5.0)
                        .strokeColor(Color.BLUE)
                        .fillColor(Color.BLUE));
                circles.add(circle);
                lat = null;
            } else {
                lat = stopArr[i];
            }
        }
        // Reports to CommuteStream that the currently selected route is now on the map.
        CommuteStream.mapDisplayed(CommuteStreamID, displayedRoute, null);
    }

    /**
     * Chooses among three cases: a null location asks whether to go to the home point; a point
     * outside the bounding box asks whether to go home or stay at the point; a point inside
     * animates straight to it. Every camera move uses zoom 15.
     */
    private void goToLocation(LatLng loc) {
        if (loc != null) {
            // Kept final so the dialog's click listeners can use the coordinates after this method
            // has returned.
            final double latitude = loc.latitude;
            final double longitude = loc.longitude;
            if (latitude < minLat || latitude > maxLat || longitude < minLon || longitude > maxLon) {
                new AlertDialog.Builder(this)
                        .setTitle("Outside AC")
                        .setMessage("You are outside AC - do you want to go to AC?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LatLng home = new LatLng(homeLat, homeLon);
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(home)
                                        .zoom(15.0f)
                                        .build();
                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LatLng here = new LatLng(latitude, longitude);
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(here)
                                        .zoom(15.0f)
                                        .build();
                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                LatLng here = new LatLng(latitude, longitude);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(here)
                        .zoom(15.0f)
                        .build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("No Location")
                    .setMessage("Unable to acquire your location. Go to AC?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            LatLng home = new LatLng(homeLat, homeLon);
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(home)
                                    .zoom(15.0f)
                                    .build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // Declining leaves the camera where it is.
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the first start so the first connection of the location client moves the camera to
        // the user.
        justStarted = true;
        setContentView(R.layout.activity_main);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later; until then mMap is null.
        mapFragment.getMapAsync(this);
        // When permission is already held, the client is only built here and connects in onStart;
        // otherwise the user is asked and the client is built in the result callback.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
        } else {
            requestLocationPermission();
        }
        // The banner is shown only after an ad loads and is hidden when it fails or is closed.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mAdView.setVisibility(View.GONE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }
        });
        markerMap = new HashMap();
        stopIDMap = new HashMap();
        stops = new ArrayList();
        routeButtons = new ArrayList();
        // The order of these six buttons matches the index of the routes in MarkerInfo.routes.
        routeButtons.add(findViewById(R.id.routeButton1));
        routeButtons.add(findViewById(R.id.routeButton2));
        routeButtons.add(findViewById(R.id.routeButton3));
        routeButtons.add(findViewById(R.id.routeButton4));
        routeButtons.add(findViewById(R.id.routeButton5));
        routeButtons.add(findViewById(R.id.routeButton6));
        polylines = new ArrayList();
        circles = new ArrayList();
        // The database is created and opened before checkVersion receives the same helper.
        dbHelper = new DataAdapter(this);
        dbHelper.createDatabase();
        dbHelper.open();
        checkVersion cv = new checkVersion(this, dbHelper);
        cv.execute();
        displayedRoute = null;
    }

    @Override
    protected void onStart() {
        // Connects on every start. With no client, permission is asked again only on later starts,
        // because onCreate already asked on the first one.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        } else if (!justStarted) {
            requestLocationPermission();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnecting here means onConnected runs again on the next start, but justStarted is
        // false by then, so the camera is not moved again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper shared with checkVersion and route lookups.
        dbHelper.close();
    }

    private void requestLocationPermission() {
        // When the system reports that a rationale should be shown, a dialog explains first and
        // only its yes button asks; the answer arrives in onRequestPermissionsResult.
        if(ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)){
            new AlertDialog.Builder(this)
                    .setTitle("Unable to access location")
                    .setMessage("This app works best if you allow it to access your location, but it will work either way.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MapsActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_LOCATION_REQUEST_CODE);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }else{
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_LOCATION_REQUEST_CODE);
        }
    }

    /**
     * Gets the stops near the camera target through dbHelper.getStops and adds a purple marker
     * (hue 270) for each one not yet on the map, recording it in markerMap, stopIDMap and stops.
     * It also hands the point to CommuteStream.
     */
    private void updateLocation(double latitude, double longitude) {
        Location loc = new Location("");
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        CommuteStream.setLocation(loc);
        Cursor stopData = dbHelper.getStops(latitude, longitude);
        if (stopData.moveToFirst()) {
            do {
                String pkid = stopData.getString(stopData.getColumnIndex("Z_PK"));
                String title = stopData.getString(stopData.getColumnIndex("ZTITLE"));
                String stopID = stopData.getString(stopData.getColumnIndex("ZSTOPID"));
                String stopTag = stopData.getString(stopData.getColumnIndex("ZSTOPTAG"));
                // Panning back over an area returns the same Z_PK values, so this check stops
                // markers from being stacked.
                if (!stopIDMap.containsKey(pkid)) {
                    LatLng marker = new LatLng(
                            stopData.getDouble(stopData.getColumnIndex("ZLATITUDE")),
                            stopData.getDouble(stopData.getColumnIndex("ZLONGITUDE")));
                    float hue = (float) 270.0;
                    Marker m = mMap.addMarker(new MarkerOptions()
                            .position(marker)
                            .icon(BitmapDescriptorFactory.defaultMarker(hue))
                            .title(stopData.getString(stopData.getColumnIndex("ZTITLE"))));
                    MarkerInfo minfo = new MarkerInfo(pkid, stopID, stopTag, title);
                    markerMap.put(m, minfo);
                    stopIDMap.put(pkid, m);
                    stops.add(pkid);
                }
            } while (stopData.moveToNext());
        }
        stopData.close();
        // Keep at most 200 markers, dropping the oldest ones
        int ssize = stops.size();
        // With 230 stops the loop runs 30 times; each pass takes element 0, removes its marker
        // from the map and both maps, then shrinks the list, so the 30 oldest go. The count comes
        // from ssize, taken before the loop.
        if (ssize > 200) {
            for (int i = 0; i < ssize - 200; i++) {
                String pkid = (String) stops.get(0);
                Marker m = (Marker) stopIDMap.get(pkid);
                m.remove();
                markerMap.remove(m);
                stopIDMap.remove(pkid);
                stops.remove(0);
            }
        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Info windows use the default frame with contents built by CustomInfoWindowAdapter.
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        // Throws SecurityException without permission; the layer is enabled again after a grant in
        // onRequestPermissionsResult.
        try {
            mMap.setMyLocationEnabled(true);
        } catch(SecurityException e) {}
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Stays null when there is no client or the lookup is refused. goToLocation then
                // shows its own no-location dialog, so a refusal shows two dialogs.
                Location lastLocation = null;
                if (mGoogleApiClient != null) {
                    try {
                        lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    } catch (SecurityException e) {
                        new AlertDialog.Builder(MapsActivity.this)
                                .setTitle("No Location")
                                .setMessage("Unable to acquire your location.")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
                LatLng loc = null;
                if (lastLocation != null) {
                    loc = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                }
                goToLocation(loc);
                // Returning true stops the map's default move to the blue dot, so goToLocation
                // alone decides the camera target.
                return true;
            }
        });
        // Each camera move loads the stops around the new center.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
               LatLng loc = cameraPosition.target;
                updateLocation(loc.latitude, loc.longitude);
            }
        });

        // If the client connected before the map was ready, onConnected skipped the camera move
        // because mMap was null, so it is run here.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            onConnected(null);
        }
    }

    @Override
        public void onRequestPermissionsResult(int requestCode,
                                               String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_LOCATION_REQUEST_CODE: {
                // An empty grantResults array, which happens when the request is cancelled, takes
                // the denial branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // onStart has already run by now, so a newly built client is connected here.
                    if (mGoogleApiClient == null) {
                        mGoogleApiClient = new GoogleApiClient.Builder(this)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .addApi(LocationServices.API)
                                .build();
                        mGoogleApiClient.connect();
                    }
                    try {
                        // Turns on the my-location layer that onMapReady could not enable without
                        // permission.
                        mMap.setMyLocationEnabled(true);
                    } catch (SecurityException e) {}
                } else {
                    // On denial the client is dropped so the button handler and onStart treat
                    // location as unavailable, and the camera goes to the home point. The first
                    // start is over, so a later restart asks again.
                    justStarted = false;
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.disconnect();
                        mGoogleApiClient = null;
                    }
                    LatLng home = new LatLng(homeLat, homeLon);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(home)
                            .zoom(15.0f)
                            .build();
                    // Moves the camera to the home point at zoom 15.
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only the first connection after onCreate moves the camera, so later reconnects leave the
        // user's current view alone. Before the map arrives onMapReady makes this call instead.
        if (justStarted && mMap != null) {
            justStarted = false;
            Location lastLocation = null;
            try {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            } catch (SecurityException e) {}
            LatLng loc = null;
            if (lastLocation != null) {
                loc = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
            goToLocation(loc);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * getInfoWindow returns null so the map draws its default frame and calls getInfoContents for
     * the inside.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View mWindow = new View(MapsActivity.this);
        /**
         * A single TextView reused for every marker's contents.
         */
        private final TextView mContents = new TextView(MapsActivity.this);
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
        @Override
        public View getInfoContents(Marker marker) {
            MarkerInfo minfo = (MarkerInfo)markerMap.get(marker);
            // Reload predictions when they are older than two minutes
            if (!minfo.loading && (System.currentTimeMillis() - minfo.lastUpdated > 120000)) {
                minfo.loading = true;
                marker.setSnippet("Loading...");
                for (int i = 0; i < routeButtons.size(); i++) {
                    Button routeButton = (Button)routeButtons.get(i);
                    routeButton.setVisibility(View.GONE);
                    routeButton.setTextColor(Color.GRAY);
                    routeButton.setTag("");
                    routeButton.setText("");
                }
                ArrayList ids = new ArrayList();
                ids.add(minfo.stopID);
                new predictionShell(minfo, ids, marker).startPredictions();
            } else {
                // The flag is cleared on every call that does not start a load, so a later call
                // with data older than two minutes starts another load.
                minfo.loading = false;
                // Buttons past the number of routes are hidden; with 2 routes, buttons 3 to 6 are
                // hidden.
                for (int i = minfo.routes.size(); i < routeButtons.size(); i++) {
                    ((Button) routeButtons.get(i)).setVisibility(View.GONE);
                }
                for (int i = 0; i < minfo.routes.size() && i < routeButtons.size(); i++) {
                    final Button routeButton = (Button)routeButtons.get(i);
                    if (routeButton != null) {
                        routeButton.setVisibility(View.VISIBLE);
                        routeButton.setTag(minfo.routes.get(i));
                        routeButton.setText((String) minfo.routes.get(i));
                        // Marks the route that is already drawn on the map.
                        if (displayedRoute != null && displayedRoute.equals(minfo.routes.get(i))) {
                            routeButton.setTextColor(Color.MAGENTA);
                        } else {
                            routeButton.setTextColor(Color.GRAY);
                        }
                        routeButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Takes the route from the tag, highlights only this button,
                                // removes the current route overlays from the map, then starts
                                // getRoute with the route and this activity.
                                displayedRoute = (String) v.getTag();
                                for (int i = 0; i < routeButtons.size(); i++) {
                                    ((Button) routeButtons.get(i)).setTextColor(Color.GRAY);
                                }
                                routeButton.setTextColor(Color.MAGENTA);
                                for (int i = 0; i < polylines.size(); i++) {
                                    Polyline pl = (Polyline) polylines.get(i);
                                    pl.remove();
                                }
                                for (int i = 0; i < circles.size(); i++) {
                                    Circle c = (Circle) circles.get(i);
                                    c.remove();
                                }
                                getRoute gr = new getRoute();
                                gr.routeID = displayedRoute;
                                gr.ma = MapsActivity.this;
                                gr.execute();
                            }
                        });
                    }
                }
                // Reports to CommuteStream that predictions for this stop tag were shown.
                CommuteStream.trackingDisplayed(CommuteStreamID, null, minfo.stopTag);
            }
            // Shows the marker's current snippet at 80% of the normal text size.
            String snippet = marker.getSnippet();
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new RelativeSizeSpan(0.8f), 0, snippetText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContents.setText(snippetText);
            return mContents;
        }
    }
}
