/*
 * Stand-in for Realm's RealmResults (see Realm.java): the objects a query or a backlink found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    public RealmResults() {
    }

    RealmResults(Collection<E> items) {
        super(items);
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public boolean isValid() {
        return true;
    }
}
