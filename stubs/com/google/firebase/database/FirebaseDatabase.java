// Stands in for Firebase Realtime Database's com.google.firebase.database.FirebaseDatabase: one in-memory database per process.
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /**
     * Data lives only in this process's memory here; Firebase syncs it with a server.
     */
    private final Repo repo = new Repo();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        if (path == null) throw new NullPointerException("Can't pass null for argument 'pathString' in getReference()");
        return new DatabaseReference(repo, Query.parsePath(path));
    }
}
