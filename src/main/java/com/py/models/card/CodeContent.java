package com.py.models.card;

/**
 * Code shown on a card: the lesson's code (with ____ blanks) or the console output.
 */
public class CodeContent {
    public String text;
    public String language;
}
