/*
 * Base for model objects that fill their fields from JSON or a map and write them back out by
 * reflection over the fields declared directly in the runtime class. Loading takes each
 * non-static, non-transient field, builds a set<Name> setter name from it and invokes that setter.
 * So each such field needs a matching setter in the same class, while exporting reads the fields
 * themselves. Only int, long, double, boolean and String fields are loaded. Gson produces the
 * string forms, and helpers log under a per-class tag and send app-wide broadcasts.
 */
package com.beltebex.driver.hosobject;

import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beltebex.driver.DriverApp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel {

    /**
     * Transient, so the reflective loops and Gson both pass it over; built from the runtime
     * subclass, e.g. DriverApp_Driver.
     */
    protected final transient String LOG_TAG = "DriverApp_" + getClass().getSimpleName();

    public BaseModel() {
        super();
    }

    /**
     * Subclass field initializers run after this constructor returns, so a subclass field with an
     * initializer would overwrite the value loaded here.
     */
    public BaseModel(String sJSONString) throws JSONException {
        super();
        if (sJSONString == null)
            throw new IllegalArgumentException("JSON string cannot be null");

        JSONObject jData = new JSONObject(sJSONString);
        setFromJSON(jData);
    }

    public BaseModel(Map<String, Object> mapData) {
        super();
        if (mapData == null)
            throw new IllegalArgumentException("Map data cannot be null");

        setFromMap(mapData);
    }

    public BaseModel(JSONObject jsonData) {
        super();
        if (jsonData == null)
            throw new IllegalArgumentException("JSON data cannot be null");

        setFromJSON(jsonData);
    }

    /**
     * Name is the field name with its first letter uppercased, so field licenseState calls
     * setLicenseState(String). getDeclaredFields and getDeclaredMethod see only the runtime class,
     * so inherited fields and setters are not reached. Keys without a field are ignored, other
     * field types are skipped, and a missing setter or failed call prints a stack trace and moves
     * on.
     */
    public void setFromJSON(JSONObject jsonData) {
        Field[] aFields = this.getClass().getDeclaredFields();

        for (Field f : aFields) {
            if (Modifier.isTransient(f.getModifiers()) || Modifier.isStatic(f.getModifiers()))
                continue;

            String name = f.getName();
            if (!jsonData.has(name))
                continue;

            Class<?> type = f.getType();
            String setter = "set" + name.substring(0,1).toUpperCase() + name.substring(1);

            try	{
                if (type == int.class) {
                    // The opt accessors coerce where they can; a value that cannot be coerced
                    // yields their fallback (0, NaN or false) instead of throwing.
                    int value = jsonData.optInt(name);
                    getClass().getDeclaredMethod(setter, int.class).invoke(this, value);
                }
                else if (type == long.class)	{
                    long value = jsonData.optLong(name);
                    getClass().getDeclaredMethod(setter, long.class).invoke(this, value);
                }
                else if (type == double.class) {
                    double value = jsonData.optDouble(name);
                    getClass().getDeclaredMethod(setter, double.class).invoke(this, value);
                }
                else if (type == boolean.class) {
                    boolean value = jsonData.optBoolean(name);
                    getClass().getDeclaredMethod(setter, boolean.class).invoke(this, value);
                }
                else if (type == String.class) {
                    String value = jsonData.optString(name);
                    getClass().getDeclaredMethod(setter, String.class).invoke(this, value);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Matches fields and setters like setFromJSON, but the setter's parameter type comes from the
     * value's class, not the field's. An Integer for a long field looks for set<Name>(int), fails
     * with NoSuchMethodException and leaves the field unchanged. Null values and other classes are
     * skipped.
     */
    public void setFromMap(Map<String, Object> mapData) {
        Field[] aFields = this.getClass().getDeclaredFields();
        Set<String> keys = mapData.keySet();

        for (Field f : aFields) {
            if (Modifier.isTransient(f.getModifiers()) || Modifier.isStatic(f.getModifiers()))
                continue;

            String name = f.getName();
            if (!keys.contains(name) || Modifier.isTransient(f.getModifiers()))
                continue;

            String setter = "set" + name.substring(0,1).toUpperCase() + name.substring(1);

            try	{
                Object value = mapData.get(name);
                if (value instanceof Integer)
                    getClass().getDeclaredMethod(setter, int.class).invoke(this, (Integer)value);
                else if (value instanceof Long)
                    getClass().getDeclaredMethod(setter, long.class).invoke(this, (Long)value);
                else if (value instanceof Double)
                    getClass().getDeclaredMethod(setter, double.class).invoke(this, (Double)value);
                else if (value instanceof Boolean)
                    getClass().getDeclaredMethod(setter, boolean.class).invoke(this, (Boolean)value);
                else if (value instanceof String)
                    getClass().getDeclaredMethod(setter, String.class).invoke(this, (String)value);

            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads fields directly rather than through getters. A null String field is stored as a null
     * value under its key. A field that cannot be read from this class, or of another type, is
     * left out after its stack trace prints.
     */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();

        for (Field field : getClass().getDeclaredFields())
        {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()))
                continue;

            String name = field.getName();
            Class<?> type = field.getType();
            try
            {
                if (type == int.class)
                    map.put(name, field.getInt(this));
                else if (type == long.class)
                    map.put(name, field.getLong(this));
                else if (type == double.class)
                    map.put(name, field.getDouble(this));
                else if (type == boolean.class)
                    map.put(name, field.getBoolean(this));
                else if (type == String.class)
                    map.put(name, field.get(this));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return map;
    }

    public String toString(boolean prettyPrinting) {
        if (prettyPrinting) {
            Gson gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .create();
            return gson.toJson(this);
        }

        return toString();
    }

    @Override
    public String toString() {
        // Gson writes non-static, non-transient fields, inherited and nested ones included, and by
        // default omits null fields.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Round-trips through the Gson string, so nested models come back as nested JSONObjects,
     * unlike toJSON(boolean).
     */
    public JSONObject toJSON() throws JSONException {
        return new JSONObject (this.toString());
    }

    public JSONObject toJSON(boolean skipNull) throws JSONException {

        JSONObject json = new JSONObject();

        for (Field field : getClass().getDeclaredFields())
        {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()))
                continue;

            String name = field.getName();
            Class<?> type = field.getType();
            try
            {
                // Primitive fields are boxed by field.get and never null, so skipNull only affects
                // reference fields.
                if (field.get(this) == null && skipNull)
                    continue;

                if (type == int.class)
                    json.put(name, field.getInt(this));
                else if (type == long.class)
                    json.put(name, field.getLong(this));
                else if (type == double.class)
                    json.put(name, field.getDouble(this));
                else if (type == boolean.class)
                    json.put(name, field.getBoolean(this));
                else if (type == String.class)
                    json.put(name, field.get(this));
                else {
                    // A nested BaseModel is stored as its compact Gson string, a JSON string value
                    // rather than an object; other reference types are dropped.
                    if (field.get(this)  != null && field.get(this)  instanceof BaseModel) {
                        BaseModel bm = (BaseModel) field.get(this);
                        json.put(name, bm.toString());
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return json;
    }

    /**
     * Verbose level; the next helpers use debug, warning with a marker line, and error.
     */
    protected void log(String msg) {
        Log.v(LOG_TAG, msg);
    }

    protected void log_d(String msg) {
        Log.d(LOG_TAG, msg);
    }

    protected void log_w(String msg) {
        Log.w(LOG_TAG, "***WARNING***\n" + msg);
    }

    protected void log_e(String msg) {
        Log.e(LOG_TAG, msg);
    }

    /**
     * Sent through DriverApp's application context; the other overloads add one extra under
     * broadcastExtraData, which receivers must read with the matching String, int or Parcelable
     * type.
     */
    protected void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        DriverApp.INSTANCE.getApplicationContext().sendBroadcast(intent);
    }

    protected void broadcastUpdate(final String action, final String extraData)
    {
        final Intent intent = new Intent(action);
        intent.putExtra("broadcastExtraData", extraData);
        DriverApp.INSTANCE.getApplicationContext().sendBroadcast(intent);
    }

    protected void broadcastUpdate(final String action, final int extraData)
    {
        final Intent intent = new Intent(action);
        intent.putExtra("broadcastExtraData", extraData);
        DriverApp.INSTANCE.getApplicationContext().sendBroadcast(intent);
    }

    protected void broadcastUpdate(final String action, final Parcelable data) {
        final Intent intent = new Intent(action);
        intent.putExtra("broadcastExtraData", data);
        DriverApp.INSTANCE.getApplicationContext().sendBroadcast(intent);
    }
}
