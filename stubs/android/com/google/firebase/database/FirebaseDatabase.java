// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database is not served): one in-memory
// tree shared by every reference in the process. Value listeners get the value at once and after each change
// that alters what they see, on the main thread, in the order they were added.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, new ArrayList<>()).child(path);
    }

    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, value);
        for (Registration r : registrations) {
            Object seen = r.query.select(read(r.query.path));
            if (!Objects.equals(seen, r.seen)) {
                r.seen = seen;
                deliver(r, seen);
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener);
        r.seen = query.select(read(query.path));
        if (!once) {
            registrations.add(r);
        }
        deliver(r, r.seen);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && r.query.path.equals(query.path)) {
                r.removed = true;
                registrations.remove(r);
            }
        }
    }

    private void deliver(Registration r, Object value) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, r.query.path), value);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!r.removed) {
                r.listener.onDataChange(snapshot);
            }
        });
    }

    /** A copy of the node at path, or null. */
    private Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return Mapper.copy(node);
    }

    /** Returns node with value set at path[i..]; empty maps are dropped, as the real tree keeps no empty nodes. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : Mapper.newMap();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return keys;
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        Object seen;
        boolean removed;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
