/*
 * The getters return the live maps, and putting a key again replaces its value.
 */
package com.devtodev.core.data.metrics.aggregated.events;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DevToDev's CustomEventParams: the number and string params of one custom event.
 */
public class CustomEventParams {
    private final Map<String, Number> numberParams = new HashMap<String, Number>();
    private final Map<String, String> stringParams = new HashMap<String, String>();

    public void putDouble(String key, double value) {
        numberParams.put(key, value);
    }

    public void putString(String key, String value) {
        stringParams.put(key, value);
    }

    public Map<String, Number> getNumberParams() {
        return numberParams;
    }

    public Map<String, String> getStringParams() {
        return stringParams;
    }
}
