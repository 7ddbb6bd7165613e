// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase); this replacement
// reports no errors.
package com.google.firebase.database;

public class DatabaseError {
}
