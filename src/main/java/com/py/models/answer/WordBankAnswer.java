package com.py.models.answer;

/**
 * A word bank word (index is its place in the bank) put into (ADD) or taken out of (REMOVE) the
 * blank at replacementIndex.
 */
public class WordBankAnswer extends Answer {
    public AnswerEventType type;
    public int replacementIndex;

    public WordBankAnswer(int index, String value, AnswerEventType type) {
        super(index, value);
        this.type = type;
    }
}
