/*
 * Stand-in for Realm's RealmObject (see Realm.java): an object is managed once the store holds
 * it, and invalid once deleted. Unmanaged objects are valid, as in Realm.
 */
package io.realm;

public abstract class RealmObject {
    transient Realm realm;
    transient boolean removed;

    public boolean isManaged() {
        return realm != null;
    }

    public boolean isValid() {
        return !removed;
    }

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.delete(this);
    }
}
