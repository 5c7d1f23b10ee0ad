/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.QueryRow of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

import java.util.Map;

/**
 * A row of a query: the key a document emitted.
 */
public class QueryRow {

    private final Document document;
    private final Object key;
    private final Map<String, Object> documentProperties;

    QueryRow(Document document, Object key, Map<String, Object> documentProperties) {
        this.document = document;
        this.key = key;
        this.documentProperties = documentProperties;
    }

    public Document getDocument() {
        return document;
    }

    /**
     * @return the document's properties if the query prefetches them, else null
     */
    public Map<String, Object> getDocumentProperties() {
        return documentProperties;
    }

    Object getKey() {
        return key;
    }
}
