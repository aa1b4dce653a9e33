/*
 * Declares realmGet$ and realmSet$ accessors for a Realm settings record: name, login and contacts
 * flags, goal index, selected course and subject, subscribed IAPs and skipLaunch.
 */
package io.realm;

public interface SettingsRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public boolean realmGet$loggedIn();
    public void realmSet$loggedIn(boolean value);
    public String realmGet$goalIndex();
    public void realmSet$goalIndex(String value);
    public boolean realmGet$contactsConnected();
    public void realmSet$contactsConnected(boolean value);
    /**
     * Selections are kept as long ids, not as links to Course or Subject records.
     */
    public long realmGet$selectedCourseID();
    public void realmSet$selectedCourseID(long value);
    public long realmGet$selectedSubjectID();
    public void realmSet$selectedSubjectID(long value);
    public String realmGet$subscribedIAPs();
    public void realmSet$subscribedIAPs(String value);
    public boolean realmGet$skipLaunch();
    public void realmSet$skipLaunch(boolean value);
}
