/*
 * Robolectric tests that drive MapsActivity end to end and read the outcome from the public fields
 * of the stubbed GoogleMap and SupportMapFragment, with StandInServer answering network calls from
 * a folder. setUp runs AsyncTask background work inline and serves an empty folder, so a test sees
 * predictions or a newer database only after serving DATA itself. Each test calls start first,
 * which sets the permission and the last GPS fix before building the activity. The tests then move
 * the camera, tap markers, answer dialogs and idle the main looper so that posted results are
 * delivered.
 */
package com.sytezo.acnextbus.acnextbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/** The jobs of the app through MapsActivity, the stand-in map and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * A relative path, so the tests must run from the module folder; it holds acbusmap.sqlite and
     * acbusmap.json, and serving it offers database version 2.0.
     */
    static final File DATA = new File("src/test/data");

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    Context app;
    ActivityController<MapsActivity> controller;
    MapsActivity activity;
    GoogleMap map;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Background work runs where it is started; its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An empty folder: the version check finds no newer database.
        StandInServer.serve(temp.newFolder());
    }

    /**
     * Permission and location must be set before the activity is built, because the activity reads
     * them while it starts up.
     */
    void start(boolean granted, double lat, double lon) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        }
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        controller = Robolectric.buildActivity(MapsActivity.class).setup();
        activity = controller.get();
        // The platform FragmentManager is used because the stub FragmentActivity hands the support
        // manager on to it; the map field is the same object before and after onMapReady.
        map = ((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    void moveCamera(double lat, double lon) {
        // Zoom 15 matches the 0.01 degree box in DataAdapter.getStops; the stub's animateCamera
        // calls the camera listener at once, so stop markers are added before this returns.
        map.animateCamera(new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(15f).build());
    }

    void assertCamera(double lat, double lon) {
        assertEquals(lat, map.camera.target.latitude, 1e-9);
        assertEquals(lon, map.camera.target.longitude, 1e-9);
        assertEquals(15f, map.camera.zoom, 0);
    }

    /**
     * Returns the first marker with that title, or null; tap on a missing title then throws
     * NullPointerException.
     */
    Marker marker(String title) {
        for (Marker m : map.markers) {
            if (m.options.title.equals(title)) return m;
        }
        return null;
    }

    /**
     * Returns the text shown at once, before any background result has been delivered through the
     * main looper.
     */
    String tap(String title) {
        marker(title).showInfoWindow();
        return ((TextView) map.infoWindow).getText().toString();
    }

    /**
     * Idling runs the queued main-looper work, such as the prediction result, before reading the
     * window; this assumes the adapter returned a TextView.
     */
    String idleWindow() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) map.infoWindow).getText().toString();
    }

    /**
     * i must be 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
     */
    Button button(int i) {
        return activity.findViewById(new int[]{R.id.routeButton1, R.id.routeButton2, R.id.routeButton3}[i]);
    }

    /**
     * Only the most recently shown dialog is checked; idling afterwards lets the click's camera
     * move or permission request run.
     */
    void answerDialog(String title, int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives 0 when no version has been stored, as on a fresh install.
     */
    float storedVersion() {
        return app.getSharedPreferences("com.sytezo.acnextbus", Context.MODE_PRIVATE)
                .getFloat("com.sytezo.acnextbus.version", 0);
    }

    @Test
    public void startCopiesDatabaseHidesRoutesAndAsksForLocation() {
        // Without permission, the given location is never used and no camera position is set
        // before the user answers.
        start(false, 0, 0);
        assertTrue(new File(app.getApplicationInfo().dataDir, "databases/acbusmap.sqlite").isFile());
        assertEquals(View.GONE, button(0).getVisibility());
        assertEquals(FINE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(map.camera);
    }

    @Test
    public void grantedLocationInsideTheBoxCentresThere() {
        start(true, 37.81, -122.26);
        assertCamera(37.81, -122.26);
        // The client may connect before the map is handed over.
        controller = Robolectric.buildActivity(MapsActivity.class).create().start();
        controller.get().onConnected(null);
        shadowOf(Looper.getMainLooper()).idle();
        map = ((SupportMapFragment) controller.get().getFragmentManager().findFragmentById(R.id.map)).map;
        assertCamera(37.81, -122.26);
    }

    @Test
    public void locationOutsideTheBoxAsksWhetherToGoHome() {
        // A fix in New York lies outside the box, so the camera waits for the dialog: No keeps the
        // device location and Yes goes to the home point.
        start(true, 40.7, -74.0);
        assertNull(map.camera);
        answerDialog("Outside AC", AlertDialog.BUTTON_NEGATIVE);
        assertCamera(40.7, -74.0);
        map.clickMyLocationButton();
        answerDialog("Outside AC", AlertDialog.BUTTON_POSITIVE);
        assertCamera(37.804325, -122.271395);
    }

    @Test
    public void deniedGoesHomeAndARestartAsksAgain() {
        start(false, 37.81, -122.26);
        // Simulates the user refusing the request made at startup.
        activity.onRequestPermissionsResult(activity.MY_LOCATION_REQUEST_CODE, new String[]{FINE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertCamera(37.804325, -122.271395);
        // With no location client the my-location button offers the home point.
        moveCamera(37.7, -122.2);
        map.clickMyLocationButton();
        answerDialog("No Location", AlertDialog.BUTTON_POSITIVE);
        assertCamera(37.804325, -122.271395);
        // With a rationale due, the restart shows the explanation dialog instead of asking again
        // at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        controller.stop().restart();
        answerDialog("Unable to access location", AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void cameraMoveAddsNearbyStopsOnce() {
        start(true, 37.804325, -122.271395);
        // DATA's database has three stops within 0.01 degrees of the home point; the Fruitvale
        // stop lies outside that box.
        assertEquals(3, map.markers.size());
        assertNotNull(marker("Telegraph Av & 20th St"));
        assertNull(marker("Fruitvale Av & E 12th St"));
        assertEquals(270f, marker("Broadway & 14th St").options.hue, 0);
        // A move of a few ten-thousandths of a degree returns the same three stops, so the count
        // stays at 3 and no stop is added twice.
        moveCamera(37.8040, -122.2720);
        assertEquals(3, map.markers.size());
    }

    @Test
    public void atMost200MarkersStayTheOldestDropped() {
        // Written before start, so createDatabase finds the file and does not copy the one from
        // the assets.
        File db = new File(app.getApplicationInfo().dataDir, "databases/acbusmap.sqlite");
        db.getParentFile().mkdirs();
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
        sql.execSQL("CREATE TABLE ZSTOP (Z_PK INTEGER PRIMARY KEY, ZTITLE VARCHAR, ZSTOPID VARCHAR,"
                + " ZSTOPTAG VARCHAR, ZLATITUDE FLOAT, ZLONGITUDE FLOAT)");
        // Latitudes run from 37.80005 to 37.81025 in steps of 0.00005, all within 37.795 to 37.815
        // around the fix. All 205 stops match, and the cap of 200 drops the first five.
        for (int i = 1; i <= 205; i++) {
            sql.execSQL("INSERT INTO ZSTOP VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{i, "Stop " + i, "" + i, "" + i, 37.80 + i * 0.00005, -122.27});
        }
        sql.close();
        start(true, 37.805, -122.27);
        assertEquals(200, map.markers.size());
        assertNull(marker("Stop 5"));
        assertNotNull(marker("Stop 6"));
    }

    @Test
    public void tapOnAStopShowsItsPredictionsAndRoutes() throws Exception {
        StandInServer.serve(DATA);
        start(true, 37.804325, -122.271395);
        // The placeholder shows at once, and the route buttons stay hidden until the answer
        // arrives.
        assertEquals("Loading...", tap("Broadway & 14th St"));
        assertEquals(View.GONE, button(0).getVisibility());
        String lines = "NL To Eastmont: 1\n51A To Fruitvale: 3\nNL To San Francisco: 5\n51A To Fruitvale: 7\n"
                + "NL To Eastmont: 9\n51A To Fruitvale: 12\n51A To Fruitvale: 18\n51A To Fruitvale: 25";
        // Eight predictions across two routes, ordered by minutes.
        assertEquals(lines, idleWindow());
        assertEquals("NL", button(0).getText().toString());
        assertEquals("51A", button(1).getText().toString());
        assertEquals(View.VISIBLE, button(1).getVisibility());
        // Only two routes are in the answer, so the third button stays hidden.
        assertEquals(View.GONE, button(2).getVisibility());
        // Within two minutes a tap reuses the answer.
        assertEquals(lines, tap("Broadway & 14th St"));
        // A stop whose fresh answer holds fewer routes hides the buttons left over.
        tap("Broadway & 12th St");
        // The first tap on 12th St fetches a fresh answer with no routes; the taps that follow
        // happen within two minutes and reuse the stored answers.
        idleWindow();
        tap("Broadway & 14th St");
        tap("Broadway & 12th St");
        assertEquals(View.GONE, button(0).getVisibility());
    }

    @Test
    public void noPredictionsOrAFailedFetchShowOneLine() throws Exception {
        StandInServer.serve(DATA);
        start(true, 37.804325, -122.271395);
        tap("Broadway & 12th St");
        // An answer with no predictions gives one line; a fetch that fails gives another.
        assertEquals("No nearby buses", idleWindow());
        tap("Telegraph Av & 20th St");
        assertEquals("Error loading", idleWindow());
        // A failed answer is not reused: tapping again starts a new fetch.
        assertEquals("Loading...", tap("Telegraph Av & 20th St"));
    }

    @Test
    public void routeButtonDrawsTheRouteInPlaceOfTheLastOne() throws Exception {
        StandInServer.serve(DATA);
        start(true, 37.804325, -122.271395);
        tap("Broadway & 14th St");
        idleWindow();
        // Selects 51A; idling delivers its route.
        button(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.MAGENTA, button(1).getCurrentTextColor());
        assertEquals(2, map.polylines.size());
        for (Polyline p : map.polylines) assertEquals(Color.RED, p.options.color);
        assertEquals(3, map.circles.size());
        for (Circle c : map.circles) assertEquals(Color.BLUE, c.options.fillColor);
        // The first polyline has two points.
        assertEquals(2, map.polylines.get(0).options.points.size());
        button(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GRAY, button(1).getCurrentTextColor());
        // After switching to NL, one polyline and two circles remain, so the previous route was
        // removed rather than kept beside the new one.
        assertEquals(1, map.polylines.size());
        assertEquals(2, map.circles.size());
    }

    @Test
    public void myLocationButtonGoesToTheLastLocation() {
        // The fix changes after startup, so the button must read the last location at the moment
        // of the press.
        start(true, 37.804325, -122.271395);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(37.79);
        loc.setLongitude(-122.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        assertTrue(map.clickMyLocationButton());
        assertCamera(37.79, -122.25);
    }

    @Test
    public void newerDatabaseReplacesTheInstalledOneAndItsStopsShow() throws Exception {
        StandInServer.serve(DATA);
        start(true, 37.804325, -122.271395);
        // DATA offers version 2.0, which is stored once the download is installed.
        assertEquals(2.0f, storedVersion(), 0);
        // Markers from startup came from the old database; the new stop appears only after the
        // next camera move queries again.
        assertNull(marker("Lakeside Dr & 19th St"));
        moveCamera(37.804325, -122.271395);
        assertNotNull(marker("Lakeside Dr & 19th St"));
    }

    @Test
    public void databaseOfTheWrongSizeOrNoNewerVersionIsNotInstalled() throws Exception {
        File folder = temp.newFolder();
        Files.copy(new File(DATA, "acbusmap.sqlite").toPath(), new File(folder, "acbusmap.sqlite").toPath());
        // Same database file, but the JSON claims version 3.0 and a length of 100; the test
        // expects it to be rejected, so the stored version stays 0.
        Files.write(new File(folder, "acbusmap.json").toPath(), "{\"version\": 3.0, \"length\": 100}".getBytes());
        StandInServer.serve(folder);
        start(true, 37.804325, -122.271395);
        assertEquals(0f, storedVersion(), 0);
        StandInServer.serve(DATA);
        // With 2.0 already stored, DATA's version 2.0 is not newer, so no download happens and the
        // new stop never appears.
        app.getSharedPreferences("com.sytezo.acnextbus", Context.MODE_PRIVATE).edit()
                .putFloat("com.sytezo.acnextbus.version", 2.0f).commit();
        start(true, 37.804325, -122.271395);
        moveCamera(37.804325, -122.271395);
        assertNull(marker("Lakeside Dr & 19th St"));
    }

    @Test
    public void adBannerShowsOnceAnAdLoads() {
        start(false, 0, 0);
        // The stub AdView posts onAdLoaded on the main looper, and the activity shows the banner
        // once it receives it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
