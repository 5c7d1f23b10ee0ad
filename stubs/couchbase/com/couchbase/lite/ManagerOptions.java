/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.ManagerOptions of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

/**
 * Options of a Manager (the app only uses the defaults).
 */
public class ManagerOptions {
}
