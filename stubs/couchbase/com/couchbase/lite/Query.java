/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.Query of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A query of a view: the rows whose keys lie between the start and end keys (both included), ordered by key.
 * Keys order as null, booleans, numbers, strings (in code point order), then anything else.
 */
public class Query {

    private final Database database;
    private final View view;
    private boolean prefetch;
    private Object startKey;
    private Object endKey;

    Query(Database database, View view) {
        this.database = database;
        this.view = view;
    }

    /**
     * Whether the rows carry their documents' properties.
     */
    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    public void setStartKey(Object startKey) {
        this.startKey = startKey;
    }

    public void setEndKey(Object endKey) {
        this.endKey = endKey;
    }

    public QueryEnumerator run() throws CouchbaseLiteException {
        Mapper mapper = view.getMapper();
        if (mapper == null) {
            throw new CouchbaseLiteException("The view has no map function");
        }

        final List<QueryRow> rows = new ArrayList<>();
        synchronized (database) {
            for (final String documentId : database.getDocumentIds()) {
                final Map<String, Object> properties;
                try {
                    properties = database.readProperties(documentId);
                } catch (IOException e) {
                    throw new CouchbaseLiteException("Unable to read document " + documentId, e);
                }
                if (properties == null) {
                    continue;
                }
                mapper.map(Collections.unmodifiableMap(properties), new Emitter() {
                    @Override
                    public void emit(Object key, Object value) {
                        if (key != null && (startKey == null || compareKeys(key, startKey) >= 0)
                                && (endKey == null || compareKeys(key, endKey) <= 0)) {
                            rows.add(new QueryRow(database.getDocument(documentId), key, prefetch ? properties : null));
                        }
                    }
                });
            }
        }

        Collections.sort(rows, new Comparator<QueryRow>() {
            @Override
            public int compare(QueryRow row1, QueryRow row2) {
                int result = compareKeys(row1.getKey(), row2.getKey());
                return result != 0 ? result : row1.getDocument().getId().compareTo(row2.getDocument().getId());
            }
        });
        return new QueryEnumerator(rows);
    }

    // The app's views emit, and its queries ask for, string keys only
    static int compareKeys(Object key1, Object key2) {
        return ((String) key1).compareTo((String) key2);
    }
}
