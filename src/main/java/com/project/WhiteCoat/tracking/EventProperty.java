/*
 * Holds analytics event properties in a string-keyed map filled by chained put and merge calls,
 * where a later value replaces an earlier one under the same key; build returns the live map, not
 * a copy.
 */
package com.project.WhiteCoat.tracking;

import java.util.HashMap;

public class EventProperty {

    private HashMap<String, Object> properties = new HashMap<>();

    public EventProperty() {
    }

    public EventProperty(EventProperty eventProperty) {
        if (eventProperty != null) {
            this.properties.putAll(eventProperty.build());
        }
    }

    public EventProperty put(String propertyName, Object value) {
        this.properties.put(propertyName, value);
        return this;
    }

    public Object get(String propertyName) {
        return this.properties.get(propertyName);
    }

    public EventProperty merge(EventProperty eventProperty) {
        // Unlike the copy constructor, this throws on a null argument.
        this.properties.putAll(eventProperty.properties);
        return this;
    }

    public HashMap<String, Object> build() {
        return this.properties;
    }

    public static EventProperty extractFrom(EventProperty eventProperty, String... propertyNames) {
        EventProperty utilityEventProperty = new EventProperty();
        if (eventProperty != null) {
            for (String propertyName : propertyNames) {
                // A name missing from the source still becomes a key, mapped to null.
                utilityEventProperty.put(propertyName, eventProperty.properties.get(propertyName));
            }
        }

        return utilityEventProperty;
    }
}
