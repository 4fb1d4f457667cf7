package com.sytezo.acnextbus.acnextbus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The stop database at the path databaseDownloader writes. The copy in the assets is installed
 * only when no file is there yet, so a downloaded database is kept.
 */
public class DataAdapter {

    protected final String dbname = "acbusmap.sqlite";

    private Context mContext;
    private SQLiteDatabase mDb;

    public DataAdapter(Context context) {
        mContext = context;
    }

    private File dbFile() {
        return new File(mContext.getApplicationInfo().dataDir + "/databases/", dbname);
    }

    public void createDatabase() {
        File to = dbFile();
        if (!to.exists()) {
            try {
                // The databases folder may not exist yet on a fresh install, and FileOutputStream
                // does not create it.
                to.getParentFile().mkdirs();
                InputStream in = mContext.getAssets().open(dbname);
                int n = 0;
                byte[] buffer = new byte[4096];
                OutputStream output = new FileOutputStream(to);
                while ((n = in.read(buffer)) != -1) output.write(buffer, 0, n);
                output.close();
                in.close();
            } catch (Exception e) {
                // A failure is only printed and the caller gets no sign of it. open() then throws
                // if no file is there.
                e.printStackTrace();
            }
        }
    }

    public void open() {
        // Opens read-only and never creates the file, so createDatabase must have put one at this
        // path first.
        mDb = SQLiteDatabase.openDatabase(dbFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        // open() must have run first, since mDb is null before it does.
        mDb.close();
    }

    /**
     * Stops within 0.01 degrees of the point, about the view at zoom 15.
     */
    public Cursor getStops(double lat, double lon) {
        // These four values make a box 0.02 degrees on a side. At lat 37.80 the latitude range is
        // 37.79 to 37.81, and BETWEEN includes both edges.
        String[] args = {String.valueOf(lat - 0.01), String.valueOf(lat + 0.01),
                String.valueOf(lon - 0.01), String.valueOf(lon + 0.01)};
        return mDb.rawQuery("SELECT Z_PK, ZTITLE, ZSTOPID, ZSTOPTAG, ZLATITUDE, ZLONGITUDE FROM ZSTOP"
                + " WHERE ZLATITUDE BETWEEN ? AND ? AND ZLONGITUDE BETWEEN ? AND ?", args);
    }
}
