/*
 * Holds one stop marker's state: database key, stop id and tag, title, routes, and whether
 * predictions are loading and when they were last updated.
 */
package com.sytezo.acnextbus.acnextbus;

import java.util.ArrayList;

public class MarkerInfo {
    public String pkID;
    public String stopID;
    public String stopTag;
    public String title;
    public boolean loading;
    public ArrayList routes;
    public long lastUpdated;
    MarkerInfo(String pk, String sid, String stag, String tit) {
        pkID = pk;
        stopID = sid;
        stopTag = stag;
        title = tit;
        loading = false;
        routes = new ArrayList();
        // Zero makes the first info-window open load predictions.
        lastUpdated = 0;
    }

}
