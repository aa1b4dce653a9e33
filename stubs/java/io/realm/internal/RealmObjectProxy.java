/*
 * Stand-in for Realm's generated-proxy interface (see io/realm/Realm.java). The stand-in stores
 * the model objects themselves, so no object implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
