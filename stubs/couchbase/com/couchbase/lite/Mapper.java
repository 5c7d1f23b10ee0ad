/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.Mapper of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

import java.util.Map;

/**
 * A view's map function: called with each document's properties, it emits the rows of the view.
 */
public interface Mapper {

    void map(Map<String, Object> document, Emitter emitter);
}
