// Stands in for Firebase Realtime Database's core.Repo: the in-memory data tree, its writes, and the value listeners fired on change.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class Repo {
    /** Keys order as the database orders them: integer keys first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };
    private static final Object UNSET = new Object();

    /** The tree: null, a String, Long, Double or Boolean leaf, or an unmodifiable sorted map of non-null children. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private Handler handler;

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object last = UNSET;
        boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    synchronized Object read(List<String> path) {
        return nodeAt(root, path);
    }

    synchronized void setValue(List<String> path, Object value) {
        root = setAt(root, path, 0, toNode(CustomClassMapper.convertToPlainJavaTypes(value)));
        raiseEvents();
    }

    synchronized void updateChildren(List<String> path, Map<String, Object> update) {
        // Entries are applied one at a time in the map's order, so an entry nested under another
        // entry's path can overwrite it. Firebase rejects an update whose paths overlap like that
        // with an exception.
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            List<String> childPath = new ArrayList<>(path);
            childPath.addAll(Query.parsePath(entry.getKey()));
            root = setAt(root, childPath, 0, toNode(CustomClassMapper.convertToPlainJavaTypes(entry.getValue())));
        }
        raiseEvents();
    }

    synchronized void addListener(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        registrations.add(registration);
        // The first event carries the current value, even when nothing is stored there.
        deliver(registration, nodeAt(root, query.path));
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    /** Fires every listener whose location's value changed with the last write. */
    private void raiseEvents() {
        for (Registration registration : new ArrayList<>(registrations)) {
            Object node = nodeAt(root, registration.query.path);
            if (!Objects.equals(node, registration.last)) deliver(registration, node);
        }
    }

    private void deliver(Registration registration, Object node) {
        registration.last = node;
        if (registration.once) registrations.remove(registration);
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (registration.active) {
                registration.listener.onDataChange(new DataSnapshot(registration.query.getRef(), node));
            }
        });
    }

    @SuppressWarnings("unchecked")
    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) children.putAll((Map<String, Object>) node);
        String key = path.get(index);
        Object child = setAt(children.get(key), path, index + 1, value);
        if (child == null) children.remove(key); else children.put(key, child);
        return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
    }

    /** Turns a plain value into a tree node: lists become children keyed "0", "1", …; null and empty children drop out. */
    @SuppressWarnings("unchecked")
    private static Object toNode(Object plain) {
        if (plain instanceof Map || plain instanceof List) {
            TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
            if (plain instanceof Map) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) plain).entrySet()) {
                    Query.validateKey(entry.getKey());
                    Object child = toNode(entry.getValue());
                    if (child != null) children.put(entry.getKey(), child);
                }
            } else {
                List<Object> list = (List<Object>) plain;
                for (int i = 0; i < list.size(); i++) {
                    Object child = toNode(list.get(i));
                    if (child != null) children.put(String.valueOf(i), child);
                }
            }
            return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
        }
        return plain;
    }

    static Long intKey(String key) {
        if (key.isEmpty() || key.length() > 11 || (key.length() > 1 && key.charAt(0) == '0')) return null;
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
