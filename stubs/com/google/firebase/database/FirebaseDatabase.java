// Stand-in for the Firebase Realtime Database client, which is not served: a small working
// replacement whose database is a JSON document in the file named by the system property
// "firebase.database.file" (none, or no such file: an empty database).
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";

    public static FirebaseDatabase getInstance() {
        // Each call returns a new instance here, whereas the real getInstance returns the same
        // instance for the default app.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Reads the whole database as it stands in the file now. */
    JSONObject read() {
        String file = System.getProperty(FILE_PROPERTY);
        try {
            if (file != null && Files.exists(Paths.get(file))) {
                return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            }
            return new JSONObject();
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("cannot read database " + file, e);
        }
    }
}
