/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.QueryEnumerator of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The rows of a query run, in order.
 */
public class QueryEnumerator implements Iterator<QueryRow> {

    private final List<QueryRow> rows;
    private int nextIndex;

    QueryEnumerator(List<QueryRow> rows) {
        this.rows = rows;
    }

    public int getCount() {
        return rows.size();
    }

    @Override
    public boolean hasNext() {
        return nextIndex < rows.size();
    }

    @Override
    public QueryRow next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return rows.get(nextIndex++);
    }
}
