package com.py.utils;

import com.py.models.realm.Card;

/**
 * One row of a lesson: the card and what its view shows (a String, or one of the card content
 * models).
 */
public class CellContent {
    public final Card card;
    public final Object content;

    public CellContent(Card card, Object content) {
        this.card = card;
        this.content = content;
    }
}
