/*
 * Stand-in for Realm's RealmList (see Realm.java): an ordered list of values or stored objects.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public E first() {
        return get(0);
    }
}
