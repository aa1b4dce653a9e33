/*
 * Declares realmGet$ and realmSet$ accessors for a Realm lesson record, including its cards as a
 * RealmList, its HTML and references strings, and its quizzable, tryAgain and initiateSubscription
 * flags.
 */
package io.realm;

import com.py.models.realm.Card;
import com.py.models.realm.Chapter;

public interface LessonRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public boolean realmGet$quizzable();
    public void realmSet$quizzable(boolean value);
    public long realmGet$insertTime();
    public void realmSet$insertTime(long value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public RealmList<Card> realmGet$cards();
    public void realmSet$cards(RealmList<Card> value);
    /**
     * chapter is getter-only and returns RealmResults, so a lesson's chapter can be read here but
     * not assigned; every other field has both accessors.
     */
    public RealmResults<Chapter> realmGet$chapter();
    public String realmGet$html();
    public void realmSet$html(String value);
    public long realmGet$order();
    public void realmSet$order(long value);
    public String realmGet$references();
    public void realmSet$references(String value);
    public String realmGet$track();
    public void realmSet$track(String value);
    public boolean realmGet$tryAgain();
    public void realmSet$tryAgain(boolean value);
    public boolean realmGet$initiateSubscription();
    public void realmSet$initiateSubscription(boolean value);
}
