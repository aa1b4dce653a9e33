/*
 * The words of a word bank card, parsed from its JSON.
 */
package com.py.models.card;

import java.util.ArrayList;

public class WordBankContent {
    public ArrayList<String> words = new ArrayList<>();
}
