/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.Document of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

import java.io.IOException;
import java.util.Map;

/**
 * A document of a database: a map of JSON values under an id.
 */
public class Document {

    private final Database database;
    private final String documentId;

    Document(Database database, String documentId) {
        this.database = database;
        this.documentId = documentId;
    }

    /**
     * @return the stored properties, or null if the document hasn't been stored
     */
    public Map<String, Object> getProperties() {
        try {
            return database.readProperties(documentId);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object getProperty(String key) {
        Map<String, Object> properties = getProperties();
        return properties != null ? properties.get(key) : null;
    }

    /**
     * Stores the properties as the document's new content.
     */
    public void putProperties(Map<String, Object> properties) throws CouchbaseLiteException {
        try {
            database.writeProperties(documentId, properties);
        } catch (IOException e) {
            throw new CouchbaseLiteException("Unable to store document " + documentId, e);
        }
    }

    /**
     * Removes the document from the database.
     */
    public void purge() throws CouchbaseLiteException {
        if (!database.removeDocument(documentId)) {
            throw new CouchbaseLiteException("Unable to purge document " + documentId);
        }
    }

    String getId() {
        return documentId;
    }
}
