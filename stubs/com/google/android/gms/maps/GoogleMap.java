// Stand-in for Google Play services maps, a renderer: it keeps what it is asked to draw (markers,
// polylines, circles, the camera and the shown info window) where a run can read it, and logs
// each draw.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public static class UiSettings {
        public void setMapToolbarEnabled(boolean enabled) {
        }

        public void setRotateGesturesEnabled(boolean enabled) {
        }
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public CameraPosition camera;
    public View infoWindow;
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationButtonClickListener myLocationListener;
    private OnCameraChangeListener cameraListener;

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Ignored here; Google Maps turns on its my-location layer and button.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /**
     * Moves at once and calls the camera listener before returning, whereas Google Maps animates a
     * CameraUpdate over time and reports the change later.
     */
    public void animateCamera(CameraPosition position) {
        camera = position;
        System.out.println("GoogleMap: camera " + position);
        if (cameraListener != null) {
            cameraListener.onCameraChange(position);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        System.out.println("GoogleMap: marker " + options.title + " at " + options.position);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        System.out.println("GoogleMap: polyline of " + options.points.size() + " points");
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        System.out.println("GoogleMap: circle at " + options.center);
        return circle;
    }

    /** The user's press on the my-location button. */
    public boolean clickMyLocationButton() {
        // When the listener returns false, nothing else happens here; Google Maps then centres the
        // camera on the user's location.
        return myLocationListener != null && myLocationListener.onMyLocationButtonClick();
    }

    public void showInfoWindow(Marker marker) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        infoWindow = window;
        if (window instanceof TextView) {
            System.out.println("GoogleMap: info window of " + marker.options.title + "\n" + ((TextView) window).getText());
        }
    }
}
