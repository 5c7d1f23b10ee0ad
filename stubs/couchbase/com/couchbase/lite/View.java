/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.View of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

/**
 * A view of a database: its map function emits keyed rows for the documents, which queries select by key.
 */
public final class View {

    private final Database database;
    private Mapper mapper;

    View(Database database) {
        this.database = database;
    }

    /**
     * Sets the map function. The rows are made from the stored documents whenever the view is queried, so a new
     * version needs no rebuilding.
     */
    public void setMap(Mapper mapper, String version) {
        this.mapper = mapper;
    }

    public Query createQuery() {
        return new Query(database, this);
    }

    Mapper getMapper() {
        return mapper;
    }
}
