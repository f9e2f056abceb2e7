// Stands in for Firebase Realtime Database's com.google.firebase.database.Query: a location in the in-memory tree that value listeners attach to.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {
    final Repo repo;
    final List<String> path;

    Query(Repo repo, List<String> path) {
        this.repo = repo;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    /**
     * Listeners never get onCancelled in this stub, since it has no security rules; Firebase calls
     * it when a read is denied.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        repo.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        repo.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        repo.removeListener(this, listener);
    }

    DatabaseReference getRef() {
        return new DatabaseReference(repo, path);
    }

    /** Splits a path on '/', dropping empty segments, after checking it holds none of . # $ [ ]. */
    static List<String> parsePath(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            validateKey(segment);
            segments.add(segment);
        }
        return segments;
    }

    /**
     * Unlike Firebase, this stub does not limit key length or path depth.
     */
    static void validateKey(String key) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c == '/' || c < 0x20 || c == 0x7f) {
                throw new DatabaseException("Invalid Firebase Database path: " + key
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
    }
}
