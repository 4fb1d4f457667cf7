/*
 * Fetches a small JSON document holding a version and a length in the background. Back on the main
 * thread, it compares that version with the float stored in the app's shared preferences. When the
 * server's version is greater, it starts databaseDownloader with the version, the length and the
 * DataAdapter it was given. A failed fetch leaves the text empty, and any JSON error ends the
 * check without a download.
 */
package com.sytezo.acnextbus.acnextbus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the stop-database server for the newest version and its size, and starts databaseDownloader
 * when that version is newer than the stored one.
 */
public class checkVersion extends AsyncTask<String, String, String> {

    /**
     * Used both as the preferences file name and as the prefix of the version key,
     * com.sytezo.acnextbus.version, which MapsActivityTest also reads.
     */
    protected final String prefName = "com.sytezo.acnextbus";

    private Context mContext;
    private DataAdapter dbHelper;

    protected HttpURLConnection urlConnection;

    public checkVersion(Context context, DataAdapter db) {
        mContext = context;
        dbHelper = db;
    }

    @Override
    protected String doInBackground(String... args) {
        // Stays empty or partial when the fetch fails; parsing that in onPostExecute throws a
        // JSONException that is swallowed.
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL("https://busmap.example/acbusmap.json");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        return result.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            float version = (float) jsonObject.getDouble("version");
            Long length = jsonObject.getLong("length");
            SharedPreferences prefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // The stored version defaults to 0, so on a first run any positive version starts a
            // download; with 2.0 stored, a server version of 2.0 does nothing and 3.0 downloads.
            if (version > prefs.getFloat(prefName + ".version", 0)) {
                new databaseDownloader(mContext, dbHelper, version, length).execute();
            }
        } catch (JSONException e) {
        }
    }
}
