/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.Manager of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the databases kept in the "couchbase" folder of the app's files dir. Every Manager hands out the same
 * Database object for the same folder, so all writers share one lock.
 */
public final class Manager {

    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();

    private static final Map<String, Database> OPEN_DATABASES = new HashMap<>();

    private final File directory;

    public Manager(AndroidContext context, ManagerOptions options) throws IOException {
        directory = new File(context.getFilesDir(), "couchbase");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Unable to create " + directory);
        }
    }

    /**
     * Opens the database of that name, creating it if it doesn't exist.
     */
    public Database getDatabase(String name) throws CouchbaseLiteException {
        File databaseDirectory = new File(directory, name + ".cblite");
        synchronized (OPEN_DATABASES) {
            Database database = OPEN_DATABASES.get(databaseDirectory.getAbsolutePath());
            if (database == null) {
                if (!databaseDirectory.isDirectory() && !databaseDirectory.mkdirs()) {
                    throw new CouchbaseLiteException("Unable to create database " + name);
                }
                database = new Database(databaseDirectory);
                OPEN_DATABASES.put(databaseDirectory.getAbsolutePath(), database);
            }
            return database;
        }
    }

    static void forget(File databaseDirectory) {
        synchronized (OPEN_DATABASES) {
            OPEN_DATABASES.remove(databaseDirectory.getAbsolutePath());
        }
    }
}
