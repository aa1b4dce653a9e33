/*
 * Declares paired realmGet$ and realmSet$ accessors for each listed field of a Realm card record:
 * id, type, insert time, deleted flag, content string, order, randomize flag and track.
 */
package io.realm;

public interface CardRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public long realmGet$insertTime();
    public void realmSet$insertTime(long value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public long realmGet$order();
    public void realmSet$order(long value);
    public boolean realmGet$randomize();
    public void realmSet$randomize(boolean value);
    public String realmGet$track();
    public void realmSet$track(String value);
}
