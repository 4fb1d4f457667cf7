package com.sytezo.acnextbus.acnextbus;

import android.text.TextUtils;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Collects predictions for several stop IDs one request at a time and writes the merged, sorted
 * list into the marker's info window.
 */
public class predictionShell {
  protected Marker parent;
  protected MarkerInfo minfo;
  protected boolean caughtException;
  protected ArrayList stopIds;
  protected ArrayList allResults;
  protected int resultCnt;
  protected final String TAG = "ACNextBus";

  predictionShell(MarkerInfo mi, ArrayList ids, Marker p) {
    this.minfo = mi;
    this.stopIds = ids;
    this.parent = p;
    this.allResults = new ArrayList();
  }

  /**
   * stopIds must hold at least one entry, or get(0) throws.
   */
  public void startPredictions() {
      this.minfo.routes.clear();
      this.resultCnt = 0;
      this.caughtException = false;
      getPredictions gp = new getPredictions();
      gp.shell = this;
      gp.stopID = (String)this.stopIds.get(this.resultCnt);
      gp.execute();
  }

  public void updateResults(ArrayList newres, boolean exc) {
    // Only the last stop's error flag survives, since each call overwrites it.
    this.caughtException = exc;
    this.allResults.addAll(newres);
    this.resultCnt++;

    // Chains the next request from inside the callback so only one fetch is in flight at a time
    // and resultCnt stays in step.
    if (this.resultCnt < this.stopIds.size()) {
      getPredictions gp = new getPredictions();
      gp.shell = this;
      gp.stopID = (String)this.stopIds.get(this.resultCnt);
      gp.execute();
    } else {
      ArrayList lines = new ArrayList();
      // All stops have been requested, so mark the info as updated now
      this.minfo.lastUpdated = System.currentTimeMillis();

      // If no predictions or results, just a single info line
      if (this.allResults.size() == 0) {
        // If the last request got an exception then set last updated to 0 so it updates next time clicked 
        if (this.caughtException) {
          lines.add("Error loading");
          // Zeroing the timestamp makes the next click refetch instead of reusing the error.
          this.minfo.lastUpdated = 0;
        } else {
          lines.add("No nearby buses");
        }
      } else {
        // Sort the results list by time
        if (this.resultCnt > 0) {
          Collections.sort(this.allResults, new Comparator<HashMap<String, String>>(){
          @Override
            public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                String min1 = o1.get("minutes");
                String min2 = o2.get("minutes");
                // minutes must be integer strings; a non-numeric value throws
                // NumberFormatException here.
                return Integer.parseInt(min1)-Integer.parseInt(min2);
            }});
        }

        // Get first 8 results if many
        int max = 8;
        if (this.allResults.size() < max) {
          max = this.allResults.size();
        }
        // Caps the snippet at 8 lines, e.g. 12 results show only the 8 soonest.
        List sub = this.allResults.subList(0, max);

        // Create lines for snippet
        for (int i = 0; i < sub.size(); i++) {
          HashMap hm = (HashMap)sub.get(i);
          String routeID = (String)hm.get("routeID");
          String direction = (String)hm.get("direction");
          String minutes = (String)hm.get("minutes");
          lines.add(routeID+" "+direction+": "+minutes);

          // Add to list of route ids for path requesting later
          if (!this.minfo.routes.contains(routeID))
            this.minfo.routes.add(routeID);
        }
      }

      // Now actually change snippet on map marker
      String snippet = TextUtils.join("\n", lines);
      this.parent.setSnippet(snippet);
      this.parent.showInfoWindow();
    }
  }
}
