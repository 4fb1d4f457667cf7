/*
 * Downloads the configuration of one route and passes its drawing data to MapsActivity. routeID
 * and ma must be set before execute. doInBackground fetches the body the same way as
 * getPredictions. onPostExecute turns each path into a comma-joined string of alternating latitude
 * and longitude values, puts all stops into one such string, and calls setRouteData. A
 * JSONException drops the whole result, so the map is left unchanged.
 */
package com.sytezo.acnextbus.acnextbus;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getRoute extends AsyncTask<String, String, String> {
  protected HttpURLConnection urlConnection;
  protected MapsActivity ma;
  protected String routeID;
  protected final String TAG = "ACNextBus";
  protected final String agency = "actransit";

  @Override
  protected String doInBackground(String... args) {
    StringBuilder result = new StringBuilder();

    try {
      URL url = new URL("http://webservices.nextbus.com/service/publicJSONFeed?command=routeConfig&a="+agency+"&r="+routeID);
      this.urlConnection = (HttpURLConnection) url.openConnection();
      this.urlConnection.setConnectTimeout(5000);
      this.urlConnection.setReadTimeout(5000);
      InputStream in = new BufferedInputStream(this.urlConnection.getInputStream());
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      String line;
      while ((line = reader.readLine()) != null) {
        result.append(line);
      }

    } catch (Exception e) {
      e.printStackTrace();

    } finally {
      // Runs after success or failure, so the connection is released either way.
      this.urlConnection.disconnect();
    }
    return result.toString();
  }

  @Override
  protected void onPostExecute(String result) {
    try {
      // Get route object to parse stops and paths
      JSONObject jsonObject = new JSONObject(result);
      JSONObject routeObject = new JSONObject(jsonObject.getString("route"));

      // Get stops array to find stop locations
      JSONArray stopArr = new JSONArray(routeObject.getString("stop"));

      // Get paths arr to create route path
      JSONArray pathArr = new JSONArray(routeObject.getString("path"));
      ArrayList pathList = new ArrayList();
      for (int i = 0; i < pathArr.length(); i++) {
        JSONObject pathObj = pathArr.getJSONObject(i);
        JSONArray pointArr = new JSONArray(pathObj.getString("point"));
        ArrayList pointList = new ArrayList();
        for (int k = 0; k < pointArr.length(); k++) {
          JSONObject pointObj = pointArr.getJSONObject(k);
          pointList.add(pointObj.getString("lat"));
          pointList.add(pointObj.getString("lon"));
        }
        // Points (37.8,-122.2) and (37.9,-122.3) become "37.8,-122.2,37.9,-122.3"; keeping one
        // string per path keeps separate path segments apart.
        String pointString = TextUtils.join(",", pointList);
        pathList.add(pointString);
      }
      
      ArrayList stopList = new ArrayList();
      for (int i = 0; i < stopArr.length(); i++) {
        JSONObject stopObj = stopArr.getJSONObject(i);
        stopList.add(stopObj.getString("lat"));
        stopList.add(stopObj.getString("lon"));
      }
      // Stops need no grouping, so all of them go into one flat string of coordinate pairs.
      String stopString = TextUtils.join(",", stopList);
      ma.setRouteData(pathList, stopString);
    
    }// end try
    // If there is no existing json object
    catch (JSONException e) {}
      
  } // end onPost
}
