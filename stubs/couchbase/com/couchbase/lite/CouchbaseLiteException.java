/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.CouchbaseLiteException of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

/**
 * A failed database operation.
 */
public class CouchbaseLiteException extends Exception {

    public CouchbaseLiteException(String message) {
        super(message);
    }

    public CouchbaseLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
