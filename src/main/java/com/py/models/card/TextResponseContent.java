/*
 * Carries the delegate that a text response card reports answer changes to.
 */
package com.py.models.card;

public class TextResponseContent {
    public interface TextResponseListener {
        void didChangeAnswer(TextResponseContent content, String answer);
    }

    public TextResponseListener delegate;
}
