// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the JSON
// document that the database file holds.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;
    private final List<ChildEventListener> listeners = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Hands each child that stands under this path to onChildAdded, in key order, on the main
     * thread after this call returns, unless the listener has been removed by then.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The path is looked up as a single top-level key, so a path containing slashes
                // finds nothing here, unlike the real client, which walks nested children.
                JSONObject children = database.read().optJSONObject(path);
                if (children == null || !listeners.contains(listener)) {
                    return;
                }
                List<String> keys = new ArrayList<>();
                for (Iterator<String> it = children.keys(); it.hasNext(); ) {
                    keys.add(it.next());
                }
                Collections.sort(keys);
                String previous = null;
                for (String key : keys) {
                    listener.onChildAdded(new DataSnapshot(key, children.opt(key)), previous);
                    previous = key;
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }
}
