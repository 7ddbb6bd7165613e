// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): one child's value.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Iterator;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Builds the class with its no-argument constructor and calls the setter of each stored key:
     * "gsdkID" goes to setGsdkID. Keys without a setter are passed over.
     */
    public <T> T getValue(Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            // A null or non-object value still yields a new empty instance here, whereas the real
            // client returns null when there is no value.
            if (!(value instanceof JSONObject)) {
                return object;
            }
            JSONObject fields = (JSONObject) value;
            for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String name = it.next();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        method.invoke(object, fields.get(name));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException("cannot map child " + key + " to " + type.getName(), e);
        }
    }
}
