/*
 * Fetches arrival predictions for one stop from a public JSON feed on a background thread, then
 * flattens them into route, direction and minutes maps on the UI thread. doInBackground reads the
 * whole response body into one string, and onPostExecute parses it and hands the list to the
 * shell's updateResults. The shell and stopID fields must be set before execute. The parse walks
 * predictions, then directions, then single predictions, and accepts each level whether the feed
 * gives an object or an array.
 */
package com.sytezo.acnextbus.acnextbus;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class getPredictions extends AsyncTask<String, String, String> {
  protected HttpURLConnection urlConnection;
  protected predictionShell shell;
  protected String stopID;
  protected final String TAG = "ACNextBus";
  protected final String agency = "actransit";

  @Override
  protected String doInBackground(String... args) {
    StringBuilder result = new StringBuilder();

    try {
      // stopID is concatenated as-is into the query, so it must already be in the form the feed
      // expects.
      URL url = new URL("http://webservices.nextbus.com/service/publicJSONFeed?command=predictions&a="+agency+"&stopId="+stopID);
      this.urlConnection = (HttpURLConnection) url.openConnection();
      // The connect phase and each read are bounded at 5000 ms.
      this.urlConnection.setConnectTimeout(5000);
      this.urlConnection.setReadTimeout(5000);
      // getInputStream sends the request; an error status throws here and lands in the catch,
      // leaving result empty.
      InputStream in = new BufferedInputStream(this.urlConnection.getInputStream());
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      String line;
      // Lines are joined without separators, which is harmless because newlines carry no meaning
      // in JSON.
      while ((line = reader.readLine()) != null) {
        result.append(line);
      }

    } catch (Exception e) {
      // The text is still returned after a failure; an empty string makes new JSONObject throw in
      // onPostExecute, which reports the error to the shell.
      e.printStackTrace();

    } finally {
      this.urlConnection.disconnect();
    }
    return result.toString();
  }

  @Override
  protected void onPostExecute(String result) {
    // Holds one HashMap per upcoming arrival, and is passed to the shell even when parsing stops
    // partway.
    ArrayList results = new ArrayList();

    try {
      JSONObject jsonObject = new JSONObject(result);

      // Sometimes predictions has an array, sometimes just obj, have to deal with both
      String predictionsString = jsonObject.getString("predictions");
      // nextValue parses the text only to learn its type: "{...}" gives a JSONObject, which is
      // wrapped in a one-element array so the loop below handles both shapes.
      Object predObj = new JSONTokener(predictionsString).nextValue();
      JSONArray predictions;
      if (predObj instanceof JSONObject) {
          predictions = new JSONArray();
          predictions.put(new JSONObject(jsonObject.getString("predictions")));
      } else {
          predictions = new JSONArray(jsonObject.getString("predictions"));
      }

      for (int i = 0; i < predictions.length(); i++) {
        JSONObject prediction = predictions.getJSONObject(i);
        // getString throws if routeTag is absent, which ends the whole parse and sends the maps
        // gathered so far through the catch.
        String routeID = prediction.getString("routeTag");

        // Don't know why there wouldn't be a direction but just in case
        if (prediction.has("direction")) {
          // Sometimes directions is an array, sometimes just obj, have to deal with both
          String directionString = prediction.getString("direction");
          Object dirObj = new JSONTokener(directionString).nextValue();
          JSONArray directions;
          if (dirObj instanceof JSONObject) {
            directions = new JSONArray();
            directions.put(new JSONObject(prediction.getString("direction")));
          } else {
            directions = new JSONArray(prediction.getString("direction"));
          }

          for (int j = 0; j < directions.length(); j++) {
            JSONObject directionObj = directions.getJSONObject(j);
            String direction = directionObj.getString("title");

            // Sometimes predictions are an array, sometimes just obj, have to deal with both
            String predictionString = directionObj.getString("prediction");
            Object psObj = new JSONTokener(predictionString).nextValue();
            JSONArray predictionArr;
            if (psObj instanceof JSONObject) {
              predictionArr = new JSONArray();
              predictionArr.put(new JSONObject(directionObj.getString("prediction")));
            } else {
              predictionArr = new JSONArray(directionObj.getString("prediction"));
            }

            for (int k = 0; k < predictionArr.length(); k++) {
              HashMap hm = new HashMap();
              JSONObject pa = predictionArr.getJSONObject(k);
              // minutes stays a string; predictionShell later sorts the maps with Integer.parseInt
              // on this value.
              String minutes = pa.getString("minutes");
              if (routeID != null && direction != null && minutes != null) {
                hm.put("routeID", routeID);
                hm.put("direction", direction);
                hm.put("minutes", minutes);
                
                results.add(hm);
              }
            }
          }
        }
      }

      // false marks success; the shell then starts the next stop's task or builds the marker
      // snippet.
      shell.updateResults(results, false);
    
    }// end try
    // If there is no existing json object
    catch (JSONException e) {
      // The shell keeps only the latest flag, so it shows "Error loading" only when the final stop
      // failed and no stop returned any results.
      shell.updateResults(results, true);
    }
      
  } // end onPost
}
