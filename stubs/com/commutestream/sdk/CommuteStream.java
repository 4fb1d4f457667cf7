// Stand-in for the CommuteStream SDK, an ad service: it logs the events it is given.
package com.commutestream.sdk;

import android.location.Location;

public class CommuteStream {
    public static void setLocation(Location location) {
        System.out.println("CommuteStream: location " + location.getLatitude() + "," + location.getLongitude());
    }

    public static void mapDisplayed(String agency, String route, String stop) {
        System.out.println("CommuteStream: map " + agency + " route " + route);
    }

    public static void trackingDisplayed(String agency, String route, String stop) {
        System.out.println("CommuteStream: tracking " + agency + " stop " + stop);
    }
}
