package com.beltebex.driver.hosobject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds model objects from their JSON or stored (map) forms.
 */
public class ModelUtility {

    /**
     * Creates the events of a JSON array of event objects.
     */
    public static List<ELDEvent> makeELDEvents(JSONArray eventArray) {
        List<ELDEvent> events = new ArrayList<>();
        for (int i = 0; i < eventArray.length(); i++) {
            JSONObject eventObject = eventArray.optJSONObject(i);
            if (eventObject != null) {
                events.add(new ELDEvent(eventObject));
            }
        }
        return events;
    }

    /**
     * Creates the events of a list of event property maps, as stored in the database.
     */
    public static List<ELDEvent> makeELDEvents(List<Map<String, Object>> eventMaps) {
        List<ELDEvent> events = new ArrayList<>();
        if (eventMaps != null) {
            for (Map<String, Object> eventMap : eventMaps) {
                if (eventMap != null) {
                    events.add(new ELDEvent(eventMap));
                }
            }
        }
        return events;
    }
}
