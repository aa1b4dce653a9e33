/*
 * Models a lesson stored in Realm, whose data is a list of Card objects plus a backlinked chapter.
 * Plain getters and setters go through the realmGet$/realmSet$ accessors, which a Realm proxy
 * subclass overrides when the object is managed. Most derived queries pick one card. Some scan the
 * cards sorted by their order, while others, through firstCardWithContent, take the first card
 * with content in stored list order, so the two can select different cards. The references list is
 * stored as one string joined with SEPARATOR.
 */
package com.py.models.realm;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.py.models.card.CardType;
import com.py.models.card.Content;

import io.realm.LessonRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Lesson extends RealmObject implements Base, LessonRealmProxyInterface {
    public enum LessonType {
        lesson,
        quiz,
    }

    /**
     * Delimiter for joining and splitting the references string; setReferences and getReferences
     * must use the same value or stored references no longer parse.
     */
    private final static String SEPARATOR = "\uFFFF";

    @PrimaryKey
    protected long id;
    protected long order;
    protected long insertTime;
    protected boolean deleted;
    private String title;
    private String html;
    private String track;
    private String type;
    private String references;
    private boolean quizzable;

    /**
     * Gson maps the JSON key try_again onto this field, and initiate_subscription onto the next
     * one.
     */
    @SerializedName("try_again")
    private boolean tryAgain;

    @SerializedName("initiate_subscription")
    private boolean initiateSubscription;

    /**
     * Backlink filled by Realm from Chapter objects whose lessons list contains this lesson; it is
     * not written directly.
     */
    @LinkingObjects("lessons")
    private RealmResults<Chapter> chapter;

    private RealmList<Card> cards;

    public Lesson() {
        // A Realm proxy gets its object context injected first, since the setter calls below go
        // through the proxy's overridden accessors.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setDeleted(false);
        realmSet$chapter(null);
        // Starts with an empty card list so the card-scanning methods can iterate a fresh object
        // without a null check.
        setCards(new RealmList<>());
    }

    @Override
    public long getId() {
        return realmGet$id();
    }

    @Override
    public long getInsertTime() {
        return realmGet$insertTime();
    }

    @Override
    public long getOrder() {
        return realmGet$order();
    }

    @Override
    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getHtml() {
        return realmGet$html();
    }

    public boolean isTryAgain() {
        return realmGet$tryAgain();
    }

    public boolean isInitiateSubscription() {
        return realmGet$initiateSubscription();
    }

    public boolean isQuizzable() {
        return realmGet$quizzable();
    }

    public LessonType getType() {
        // Reverses setType, which stores the enum name; a stored string naming no constant makes
        // valueOf throw IllegalArgumentException, and null throws NullPointerException.
        return LessonType.valueOf(realmGet$type());
    }

    public ArrayList<Long> getReferences() {
        // No stored string yields an empty list; setReferences stores null for an empty list, so
        // an empty list round-trips.
        if (realmGet$references() == null) return new ArrayList<>();
        // Example: a stored 3, SEPARATOR, 7 splits into two pieces and yields [3, 7]; a piece that
        // is not a whole number makes the Long constructor throw NumberFormatException.
        String[] values = realmGet$references().split(SEPARATOR);
        ArrayList<Long> references = new ArrayList<>();
        for (String value : values) {
            references.add(new Long(value));
        }
        return references;
    }

    public RealmList<Card> getCards() {
        return realmGet$cards();
    }

    public ArrayList<Card> getOrderedCards() {
        // Copies into a new list so sorting never reorders the Realm list itself.
        ArrayList<Card> cards = new ArrayList<>();
        cards.addAll(getCards());

        // Ascending by card order, compared with < and > rather than subtraction so large long
        // values cannot overflow; Collections.sort is stable, so cards with equal order keep their
        // list order.
        Collections.sort(cards, (o1, o2) -> {
            if (o1.getOrder() < o2.getOrder()) return -1;
            return o1.getOrder() > o2.getOrder() ? 1 : 0;
        });

        return cards;
    }

    public String getCodeOutput() {
        // Returns the output of the lowest-ordered card that has one, or null when none does.
        for (Card card: getOrderedCards()) {
            if (card.getOutput() != null) return card.getOutput();
        }

        return null;
    }

    public ArrayList<Content> getContent() {
        // Content, randomization, options, responses and content type all come from this same
        // card, chosen in stored list order rather than by card order; with no such card they fall
        // back to an empty list, false or null.
        Card card = firstCardWithContent();
        return card != null ? card.getContent() : new ArrayList<>();
    }

    public boolean isRandomized() {
        Card card = firstCardWithContent();
        return card != null ? card.isRandomized() : false;
    }

    public List<String> getOptions() {
        Card card = firstCardWithContent();
        return card != null ? card.getOptions() : new ArrayList<>();
    }

    public String getLanguage() {
        // Scans cards in stored list order, not sorted order, and returns the language of the
        // first card that reports one.
        for (Card card: getCards()) {
            if (card.hasLanguage()) return card.getLanguage();
        }

        return null;
    }

    public ArrayList<Content> getResponses() {
        Card card = firstCardWithContent();
        return card != null ? card.getResponses() : new ArrayList<>();
    }

    public CardType getContentType() {
        Card card = firstCardWithContent();
        return card != null ? card.getType() : null;
    }

    public Course getCourse() {
        // Uses the first backlinked chapter, so the lesson must belong to at least one chapter; a
        // chapter whose course results are null or empty yields null.
        RealmResults<Course> courses = realmGet$chapter().first().getCourse();
        return courses != null && !courses.isEmpty() ? courses.first() : null;
    }

    public boolean isQuiz() {
        return getType() == LessonType.quiz;
    }

    public boolean hasOutput() {
        // TextUtils.isEmpty treats null and the empty string alike. Output counts if any card
        // carries code output or any content item of the first content card has a non-empty
        // output.
        if (!TextUtils.isEmpty(getCodeOutput())) return true;

        Card card = firstCardWithContent();
        if (card == null) return false;

        for (Content content: card.getContent()) {
            if (!TextUtils.isEmpty(content.output)) return true;
        }

        return false;
    }

    public boolean isInteractive() {
        return isQuiz() || hasOutput();
    }

    public boolean hasContent() {
        // Both lists come from the first card with content, so this is false when no card has
        // content or when that card's content and responses are both empty.
        return !getContent().isEmpty() || !getResponses().isEmpty();
    }

    public boolean hasCodeReplacementField() {
        for (Card card: getCards()) {
            if (card.hasCodeReplacementField()) return true;
        }

        return false;
    }

    public int getCodeReplacementFieldCount() {
        // Returns the count of the lowest-ordered card that has both code and a replacement field,
        // or 0 when no card qualifies; counts from later qualifying cards are not added in.
        for (Card card: getOrderedCards()) {
            String code = card.getCode();
            if (code != null && card.hasCodeReplacementField()) {
                return card.getCodeReplacementFieldCount();
            }
        }

        return 0;
    }

    public Card getCodeResponseCard() {
        // Picks the lowest-ordered card with a code response, or null.
        for (Card card: getOrderedCards()) {
            if (card.hasCodeResponse()) return card;
        }

        return null;
    }

    public boolean hasCodeResponse() {
        return getCodeResponseCard() != null;
    }

    public ArrayList<String> keys() {
        // Requires hasCodeResponse() to be true; otherwise getCodeResponseCard returns null and
        // this call throws NullPointerException.
        return getCodeResponseCard().getKeys();
    }

    public String solution() {
        // Same precondition as keys().
        return getCodeResponseCard().getSolution();
    }

    @Override
    public void setId(long id) {
        realmSet$id(id);
    }

    @Override
    public void setInsertTime(long insertTime) {
        realmSet$insertTime(insertTime);
    }

    @Override
    public void setOrder(long order) {
        realmSet$order(order);
    }

    @Override
    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setHtml(String html) {
        realmSet$html(html);
    }

    public void setTryAgain(boolean tryAgain) {
        realmSet$tryAgain(tryAgain);
    }

    public void setInitiateSubscription(boolean initiateSubscription) {
        realmSet$initiateSubscription(initiateSubscription);
    }

    public void setQuizzable(boolean quizzable) {
        realmSet$quizzable(quizzable);
    }

    public void setType(LessonType type) {
        // Stores the constant's name, so quiz becomes the string quiz, which getType turns back
        // with valueOf.
        realmSet$type(type.name());
    }

    public void setReferences(ArrayList<Long> references) {
        // An empty list is stored as null rather than an empty string; joining [3, 7] gives 3,
        // SEPARATOR, 7.
        realmSet$references(references.isEmpty() ? null : StringUtils.join(references, SEPARATOR));
    }

    public void setCards(RealmList<Card> cards) {
        realmSet$cards(cards);
    }

    @Override
    public boolean set(long insertTime, long order) {
        // A deleted lesson keeps its old insert time and order; the return value tells the caller
        // whether the update happened.
        if (!isDeleted()) {
            this.setInsertTime(insertTime);
            this.setOrder(order);
        }

        return !isDeleted();
    }
    
    /**
     * Walks cards in stored list order, not sorted by order, and returns the first with content,
     * or null when there is none.
     */
    private Card firstCardWithContent() {
        for (Card card: getCards()) {
            if (card.hasContent()) return card;
        }

        return null;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$order() {
        return order;
    }

    @Override
    public long realmGet$insertTime() {
        return insertTime;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$html() {
        return html;
    }

    @Override
    public String realmGet$track() {
        return track;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$references() {
        return references;
    }

    @Override
    public boolean realmGet$quizzable() {
        return quizzable;
    }

    @Override
    public boolean realmGet$tryAgain() {
        return tryAgain;
    }

    @Override
    public boolean realmGet$initiateSubscription() {
        return initiateSubscription;
    }

    @Override
    public RealmResults<Chapter> realmGet$chapter() {
        return chapter;
    }

    @Override
    public RealmList<Card> realmGet$cards() {
        return cards;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$order(long value) {
        order = value;
    }

    @Override
    public void realmSet$insertTime(long value) {
        insertTime = value;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        deleted = value;
    }

    @Override
    public void realmSet$title(String value) {
        title = value;
    }

    @Override
    public void realmSet$html(String value) {
        html = value;
    }

    @Override
    public void realmSet$track(String value) {
        track = value;
    }

    @Override
    public void realmSet$type(String value) {
        type = value;
    }

    @Override
    public void realmSet$references(String value) {
        references = value;
    }

    @Override
    public void realmSet$quizzable(boolean value) {
        quizzable = value;
    }

    @Override
    public void realmSet$tryAgain(boolean value) {
        tryAgain = value;
    }

    @Override
    public void realmSet$initiateSubscription(boolean value) {
        initiateSubscription = value;
    }

    /**
     * Called from the constructor to start the backlink as null on a new object.
     */
    public void realmSet$chapter(RealmResults<Chapter> value) {
        chapter = value;
    }

    @Override
    public void realmSet$cards(RealmList<Card> value) {
        cards = value;
    }
}
