/*
 * Stand-in for Realm's @LinkingObjects (see io/realm/Realm.java): a read-only field holding the
 * stored objects whose field named by value links to this one.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LinkingObjects {
    String value();
}
