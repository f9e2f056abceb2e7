// Stands in for Firebase Realtime Database's com.google.firebase.database.DatabaseReference: reads and writes one location of the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(Repo repo, List<String> path) {
        super(repo, path);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(parsePath(pathString));
        return new DatabaseReference(repo, childPath);
    }

    /** The last segment of the path, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value here; null deletes it. Beans are stored through their getters and public fields. */
    public Task<Void> setValue(Object value) {
        repo.setValue(path, value);
        return Tasks.forResult(null);
    }

    /** Writes each entry at its (possibly nested) path below this location, leaving other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        if (update == null) throw new NullPointerException("Can't pass null for argument 'update' in updateChildren()");
        repo.updateChildren(path, update);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
