package com.py.managers;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

/**
 * The app's access to its Realm: one write transaction at a time, queries and copies.
 */
public final class RealmManager {

    private RealmManager() {}

    /**
     * Runs the transaction in a write transaction; inside one already, it simply joins it.
     */
    public static void write(Realm.Transaction transaction) {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    public static <E extends RealmObject> RealmQuery<E> getCached(Class<E> type) {
        return Realm.getDefaultInstance().where(type);
    }

    /**
     * Stores object (inside write) and returns the managed copy. With update, an object whose
     * primary key is stored already replaces it.
     */
    public static <E extends RealmObject> E add(E object, boolean update) {
        Realm realm = Realm.getDefaultInstance();
        return update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
    }

    /**
     * Deletes a managed object that is still valid; anything else is left alone.
     */
    public static void safeDelete(RealmObject object) {
        if (object != null && object.isManaged() && object.isValid()) {
            write(realm -> object.deleteFromRealm());
        }
    }
}
