/*
 * Stand-in for Realm's RealmQuery (see Realm.java): filters the stored objects of one class by the
 * value of a field; numbers compare by value.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final List<E> rows;

    /**
     * The rows are a snapshot taken when where() ran, so later writes never show in this query or
     * its results. Realm runs its queries against the current data at findFirst or findAll.
     */
    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value == null ? null : value.longValue());
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        List<E> found = new ArrayList<>();
        for (E row : rows) {
            Object rowValue = Realm.get(Realm.field(row.getClass(), fieldName), row);
            if (rowValue instanceof Number) {
                rowValue = ((Number) rowValue).longValue();
            }
            if (Objects.equals(rowValue, value)) {
                found.add(row);
            }
        }
        return new RealmQuery<>(found);
    }
}
