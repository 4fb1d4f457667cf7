/*
 * Downloads a replacement stop database in the background and installs it only when its size
 * equals the expected length. doInBackground streams the response into a temporary .sqlite file.
 * onPostExecute runs on the UI thread: it compares the file length, moves the file into the app's
 * databases folder, saves newVersion in shared preferences, then closes, recreates and reopens the
 * shared DataAdapter so later queries use the new file.
 */
package com.sytezo.acnextbus.acnextbus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class databaseDownloader extends AsyncTask<String, String, String> {

    protected final String TAG = "ACNextBus";
    protected final String dbname = "acbusmap.sqlite";
    protected final String prefName = "com.sytezo.acnextbus";

    private Context mContext;
    private DataAdapter dbHelper;
    /**
     * Expected byte count of the download; any other length leaves the installed database and
     * stored version as they were.
     */
    private Long expectedLength;
    private float newVersion;

    protected HttpURLConnection urlConnection;
    protected File tempfile;

    public databaseDownloader(Context context, DataAdapter db, float nv, Long el) {
        mContext = context;
        newVersion = nv;
        expectedLength = el;
        dbHelper = db;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            URL url = new URL("https://busmap.example/" + dbname);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Each read waits at most 5 seconds for data.
            urlConnection.setReadTimeout(5000);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            tempfile = File.createTempFile("tempfile", ".sqlite");
            tempfile.deleteOnExit();
            int n = 0;
            byte[] buffer = new byte[4096];
            OutputStream output = new FileOutputStream(tempfile);
            try {
                while ((n = in.read(buffer)) != -1) output.write(buffer, 0, n);
            } finally {
                output.close();
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            long fileLength = tempfile.length();
            // The Long is unboxed to long for this comparison.
            if (fileLength == expectedLength) {
                final String DB_PATH;
                // API 17 and later take the data directory from ApplicationInfo; older versions
                // build the same path from the package name.
                if(Build.VERSION.SDK_INT >= 17){
                    DB_PATH = mContext.getApplicationInfo().dataDir + "/databases/";
                } else {
                    DB_PATH = "/data/data/" + mContext.getPackageName() + "/databases/";
                }
                File to = new File(DB_PATH, dbname);
                // renameTo returns false when the move fails, for example across file systems, and
                // then the version is not saved.
                if (tempfile.renameTo(to)) {
                    SharedPreferences prefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    String version = prefName + ".version";
                    editor.putFloat(version, newVersion);
                    editor.commit();
                    // Repeats the createDatabase-then-open sequence from MapsActivity.onCreate
                    // after closing the current connection.
                    dbHelper.close();
                    dbHelper.createDatabase();
                    dbHelper.open();
                }
            }
        } catch (Exception e) {
        }
    }

}
