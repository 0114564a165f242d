package com.facebook.model;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Facebook Android SDK 3.x GraphObject: a map of properties behind an interface.
 * setProperty(name, value) and each setter setX(value) (under "x") write into it; toString shows
 * it.
 */
public interface GraphObject {
    void setProperty(String propertyName, Object propertyValue);

    final class Factory {
        public static <T extends GraphObject> T create(Class<T> graphObjectClass) {
            final Map<String, Object> properties = new HashMap<String, Object>();
            return graphObjectClass.cast(Proxy.newProxyInstance(graphObjectClass.getClassLoader(),
                    new Class<?>[] { graphObjectClass }, (proxy, method, args) -> {
                        String name = method.getName();
                        if (!name.startsWith("set")) {
                            return method.invoke(properties, args);
                        }
                        // A setter's key is its name after set, lower-cased: setFooBar writes
                        // "foobar", where the real factory writes "foo_bar".
                        String key = (args.length == 2) ? (String) args[0] : name.substring(3).toLowerCase(Locale.ROOT);
                        properties.put(key, args[args.length - 1]);
                        return null;
                    }));
        }
    }
}
