// Stand-in for com.google.firebase.database.Query (firebase-database is not served). Children are always in
// key order, the only order the app asks for (orderByKey).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String endAt;
    private final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, String endAt, int limitToLast) {
        this.database = database;
        this.path = path;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
    }

    public Query orderByKey() {
        return this;
    }

    public Query endAt(String key) {
        return new Query(database, path, key, limitToLast);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, endAt, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    /** The part of a node's value this query sees. */
    Object select(Object node) {
        if (!(node instanceof Map) || (endAt == null && limitToLast == 0)) {
            return node;
        }
        Map<String, Object> children = Mapper.newMap();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            if (endAt == null || Mapper.KEY_ORDER.compare((String) e.getKey(), endAt) <= 0) {
                children.put((String) e.getKey(), e.getValue());
            }
        }
        List<String> keys = new ArrayList<>(children.keySet());
        for (int i = 0; limitToLast > 0 && i < keys.size() - limitToLast; i++) {
            children.remove(keys.get(i));
        }
        return children.isEmpty() ? null : children;
    }
}
