// Stands in for Firebase Realtime Database's com.google.firebase.database.DataSnapshot: an immutable copy of one location's value, mapped to plain types or classes on read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return node != null;
    }

    /** The value as String, Long, Double, Boolean, Map&lt;String, Object&gt; or List&lt;Object&gt;; null when nothing is stored. */
    public Object getValue() {
        return toPlain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(toPlain(node), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return CustomClassMapper.convertToCustomClass(toPlain(node), typeIndicator);
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        return new DataSnapshot(childRef, Repo.nodeAt(node, childRef.path.subList(ref.path.size(), childRef.path.size())));
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }

    /** Children whose keys are all integers, filling more than half of 0..max, read back as a list (as the database does). */
    @SuppressWarnings("unchecked")
    private static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> children = (Map<String, Object>) node;
        long max = -1;
        boolean allIntegerKeys = true;
        for (String key : children.keySet()) {
            Long index = Repo.intKey(key);
            if (index == null || index < 0) {
                allIntegerKeys = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (allIntegerKeys && max < 2L * children.size()) {
            List<Object> list = new ArrayList<>();
            for (long i = 0; i <= max; i++) list.add(toPlain(children.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : children.entrySet()) result.put(entry.getKey(), toPlain(entry.getValue()));
        return result;
    }
}
