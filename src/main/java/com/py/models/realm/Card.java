/*
 * Stores one lesson card in Realm as a type name plus a raw content string, and builds typed views
 * from that string when asked. Most readers go through getJsonContent, which parses the content
 * with Gson only when the card's type is one the reader accepts. For any other type it returns an
 * empty JsonObject, so lookups of keys give null or an empty list. Text and console cards keep
 * their content as plain text, not JSON. set updates insert time and order only while the card is
 * not deleted.
 */
package com.py.models.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.py.models.card.CardType;
import com.py.models.card.Content;
import com.py.models.card.WordBankContent;
import com.py.utils.ReplacementUtil;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Card extends RealmObject implements Base {
    @PrimaryKey
    protected long id;

    protected long order;

    protected long insertTime;

    protected boolean deleted;

    // Raw payload: JSON for structured card types, plain text for text and console cards.
    private String content;

    private String track;

    // CardType constant name; getType resolves it with CardType.valueOf on every call.
    private String type;

    private boolean randomize;


    public Card() {
        setDeleted(false);
    }

    // Builds an internal console card whose content is the console text itself, not JSON, and
    // getConsoleOutput reads it back.
    public Card(String consoleOutput) {
        setDeleted(false);
        setType(CardType.console_internal_type.toString());
        setContent(consoleOutput);
    }

    public long getId() {
        return this.id;
    }

    public long getInsertTime() {
        return this.insertTime;
    }

    public long getOrder() {
        return this.order;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    // Parses the content for the card's own type and wraps each array element in a Content, using
    // the type's value and output keys. When contentPath is set, the content is an object and the
    // array sits under that key; otherwise the content itself is the array. A type with no value
    // key gives an empty list.
    public ArrayList<Content> getContent() {
        ArrayList<Content> returnContent = new ArrayList<>();

        CardType type = this.getType();
        if (type != null && type.getValueKey() != null) {
            JsonElement content = getJsonContent(type);

            String path = type.contentPath();
            if (path != null) {
                content = content.getAsJsonObject().get(path).getAsJsonArray();
            }

            for (JsonElement object : content.getAsJsonArray()) {
                returnContent.add(new Content(object, type.getValueKey(), type.outputKey()));
            }
        }

        return returnContent;
    }

    public CardType getType() {
        return CardType.valueOf(this.type);
    }

    public boolean isRandomized() {
        return this.randomize;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRandomize(boolean randomize) {
        this.randomize = randomize;
    }

    // Sets both values only when the card is not deleted and returns whether it did, so a deleted
    // card keeps its old insert time and order.
    public boolean set(long insertTime, long order) {
        if (!this.deleted) {
            this.insertTime = insertTime;
            this.order = order;
        }

        return !this.deleted;
    }

    public boolean hasText() {
        return this.getType() == CardType.text;
    }

    // Text cards hold plain text, so the content is returned without parsing; other types give
    // null.
    public String getText() {
        return hasText() ? this.content : null;
    }

    public boolean hasCode() {
        return this.getType() == CardType.code;
    }

    public String getCode() {
        // For a card that is not a code card, getJsonContent gives an empty object, so the lookup
        // is null and the method returns null.
        JsonElement contentJson = getJsonContent(CardType.code).getAsJsonObject().get("text");

        return contentJson == null ? null : contentJson.getAsString();
    }

    public boolean hasLanguage() {
        return hasCode() || getType() == CardType.order_the_lines;
    }

    // Order-the-lines cards are accepted along with code cards, matching the two types hasLanguage
    // reports.
    public String getLanguage() {
        ArrayList<CardType> cardTypes = new ArrayList<>();
        cardTypes.add(CardType.code);
        cardTypes.add(CardType.order_the_lines);

        JsonElement contentJson = getJsonContent(cardTypes).getAsJsonObject().get("language");

        return contentJson == null ? null : contentJson.getAsString();
    }

    // Object content gives its output field. Array content gives the first element's output, e.g.
    // [{"a":1},{"output":"x"}] gives "x", or null when no element has one.
    public String getOutput() {
        ArrayList<CardType> cardTypes = new ArrayList<>();
        cardTypes.add(CardType.code);
        cardTypes.add(CardType.code_response);
        cardTypes.add(CardType.wordbank);

        // Types outside this list give an empty object, which has no output, so the result is
        // null; primitive JSON content skips both branches and is returned as a string.
        JsonElement contentJson = getJsonContent(cardTypes);

        if (contentJson.isJsonObject()) {
            contentJson = contentJson.getAsJsonObject().get("output");
            if (contentJson == null) {
                return null;
            }
        } else if (contentJson.isJsonArray()) {
            for (JsonElement element : contentJson.getAsJsonArray()) {
                if (element.isJsonObject()) {
                    JsonElement value = element.getAsJsonObject().get("output");
                    if (value != null) {
                        return value.getAsString();
                    }
                }
            }
            return null;
        }

        return contentJson.getAsString();
    }

    // The blank marker that a code card's text uses for a gap to fill.
    public String getCodeReplacementField() {
        return "____";
    }

    public boolean hasCodeReplacementField() {
        // Null code, as on a card that is not a code card, counts as having no blank.
        String code = getCode();

        return (code != null) ? code.contains(getCodeReplacementField()) : false;
    }

    public int getCodeReplacementFieldCount() {
        return ReplacementUtil.numberOfBlanks(getCode());
    }

    public String getConsoleOutput() {
        return (getType() == CardType.console_internal_type) ? this.content : null;
    }

    public boolean hasContent() {
        CardType cardType = getType();
        return cardType != null && cardType.getValueKey() != null;
    }


    // Word bank cards take their words from the parsed WordBankContent, order-the-lines cards take
    // their lines, and any other type lists each Content value. The switch runs only for types
    // with a value key; the rest return the empty list.
    public List<String> getOptions() {
        List<String> options = new ArrayList<>();
        if (hasContent()) {
            switch (getType()) {
                case wordbank:
                    options = getWordBankContent().words;
                    break;
                case order_the_lines:
                    options = getLines();
                    break;
                default:
                    for (Content content : getContent()) {
                        options.add(content.value);
                    }
            }
        }

        return options;
    }

    // Passes the raw content to the wordbank type's getContentObject without checking this card's
    // type.
    public WordBankContent getWordBankContent() {
        return (WordBankContent) CardType.wordbank.getContentObject(content);
    }

    // Returns an empty list when the card is not a word bank or has no words array; each element
    // is read with getAsString.
    public ArrayList<String> getWords() {
        JsonElement contentJson = getJsonContent(CardType.wordbank).getAsJsonObject().get("words");

        ArrayList<String> content = new ArrayList<>();
        if (contentJson != null) {
            for (JsonElement element : contentJson.getAsJsonArray()) {
                content.add(element.getAsString());
            }
        }

        return content;
    }

    public ArrayList<String> getLines() {
        JsonElement contentJson = getJsonContent(CardType.order_the_lines).getAsJsonObject().get("lines");

        ArrayList<String> content = new ArrayList<>();
        if (contentJson != null) {
            for (JsonElement element : contentJson.getAsJsonArray()) {
                content.add(element.getAsString());
            }
        }

        return content;
    }

    // Builds each response with the keys response and output, in the same way getContent passes a
    // type's value and output keys.
    public ArrayList<Content> getResponses() {
        JsonElement contentJson = getJsonContent(CardType.text_response).getAsJsonObject().get("responses");

        ArrayList<Content> content = new ArrayList<>();
        if (contentJson != null) {
            for (JsonElement element : contentJson.getAsJsonArray()) {
                content.add(new Content(element,"response", "output"));
            }
        }

        return content;
    }

    public boolean hasCodeResponse() {
        return (getType() == CardType.code_response);
    }

    public String getSolution() {
        JsonElement contentJson = getJsonContent(CardType.code_response).getAsJsonObject().get("solution_code");

        return contentJson.getAsString();
    }

    // Same pattern as getLines, reading the keys array of a code response card.
    public ArrayList<String> getKeys() {
         JsonElement contentJson = getJsonContent(CardType.code_response).getAsJsonObject().get("keys");

         ArrayList<String> content = new ArrayList<>();
         if (contentJson != null) {
             for (JsonElement element : contentJson.getAsJsonArray()) {
                 content.add(element.getAsString());
             }
         }

         return content;
    }

    private JsonElement getJsonContent(CardType type) {
        ArrayList<CardType> cardTypes = new ArrayList<>();
        cardTypes.add(type);

        return getJsonContent(cardTypes);
    }

    // Parses the content only when the card's type is in types; the empty JsonObject fallback lets
    // callers chain getAsJsonObject().get(...) and get null back instead of parsing content of
    // another shape.
    private JsonElement getJsonContent(ArrayList<CardType> types) {
        JsonElement element;
        if (types.contains(this.getType())) {
            JsonParser parser = new JsonParser();
            element = parser.parse(this.content);
        } else {
            element = new JsonObject();
        }

        return element;
    }
}
