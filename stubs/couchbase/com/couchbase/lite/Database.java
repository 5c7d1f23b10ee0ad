/*
 * Stand-in for Couchbase Lite 1.x (com.couchbase.lite.Database of couchbase-lite-java-core). The served library keeps
 * its documents in SQLite through Android-only native libraries, which don't load on the JVM; this stand-in
 * (stubs/couchbase) keeps each document as a JSON file. Only the members the app calls.
 */
package com.couchbase.lite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A database: a folder holding one JSON file per document, named after the URL-encoded document id.
 * Numbers read back as Integer, Long or Double as they were written (whole numbers or not).
 */
public class Database {

    private static final String DOCUMENT_SUFFIX = ".json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File directory;
    private final Map<String, View> views = new HashMap<>();

    Database(File directory) {
        this.directory = directory;
    }

    /**
     * @return the document with that id; it is stored once properties are put into it
     */
    public Document getDocument(String documentId) {
        return new Document(this, documentId);
    }

    /**
     * @return the stored document with that id, or null if there is none
     */
    public synchronized Document getExistingDocument(String documentId) {
        return documentFile(documentId).isFile() ? new Document(this, documentId) : null;
    }

    /**
     * @return the view of that name, created without a map function the first time
     */
    public synchronized View getView(String name) {
        View view = views.get(name);
        if (view == null) {
            view = new View(this);
            views.put(name, view);
        }
        return view;
    }

    /**
     * Deletes the database with all its documents. A Manager opens a new, empty one under the same name.
     */
    public synchronized void delete() throws CouchbaseLiteException {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    throw new CouchbaseLiteException("Unable to delete " + file);
                }
            }
        }
        if (directory.exists() && !directory.delete()) {
            throw new CouchbaseLiteException("Unable to delete " + directory);
        }
        views.clear();
        Manager.forget(directory);
    }

    synchronized Map<String, Object> readProperties(String documentId) throws IOException {
        File file = documentFile(documentId);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return (Map<String, Object>) toValue(JsonParser.parseReader(reader));
        } catch (RuntimeException e) {
            throw new IOException("Unreadable document " + documentId, e);
        }
    }

    synchronized void writeProperties(String documentId, Map<String, Object> properties) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Unable to create " + directory);
        }
        File file = documentFile(documentId);
        File tempFile = new File(directory, file.getName() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(tempFile.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(properties, writer);
        } catch (RuntimeException e) {
            throw new IOException("Properties of " + documentId + " can't be stored as JSON", e);
        }
        Files.move(tempFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    synchronized boolean removeDocument(String documentId) {
        File file = documentFile(documentId);
        return file.isFile() && file.delete();
    }

    synchronized List<String> getDocumentIds() {
        List<String> documentIds = new ArrayList<>();
        String[] names = directory.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(DOCUMENT_SUFFIX)) {
                    documentIds.add(decode(name.substring(0, name.length() - DOCUMENT_SUFFIX.length())));
                }
            }
        }
        return documentIds;
    }

    private File documentFile(String documentId) {
        try {
            return new File(directory, URLEncoder.encode(documentId, "UTF-8") + DOCUMENT_SUFFIX);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String fileName) {
        try {
            return URLDecoder.decode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        String number = primitive.getAsString();
        if (number.contains(".") || number.contains("e") || number.contains("E")) {
            return primitive.getAsDouble();
        }
        try {
            long value = Long.parseLong(number);
            if (value == (int) value) {
                return (int) value;
            }
            return value;
        } catch (NumberFormatException e) {
            return primitive.getAsDouble();
        }
    }
}
