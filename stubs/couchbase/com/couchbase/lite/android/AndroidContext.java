/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.android.AndroidContext of couchbase-lite-android). The served
 * library keeps its documents in SQLite through Android-only native libraries, which don't load on the JVM; this
 * stand-in (stubs/couchbase) keeps them as JSON files instead. Only the members the app calls.
 */
package com.couchbase.lite.android;

import android.content.Context;

import java.io.File;

/**
 * The Android context a Manager keeps its databases under.
 */
public class AndroidContext {

    private final Context context;

    public AndroidContext(Context context) {
        this.context = context;
    }

    /**
     * @return the app's files dir, under which the databases are kept
     */
    public File getFilesDir() {
        return context.getFilesDir();
    }
}
