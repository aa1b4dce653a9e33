package com.py.models.answer;

import java.util.Objects;

/**
 * An option of a lesson: its index in the card's options and its text. Equal when both match.
 */
public class Answer {
    public int index;
    public String value;

    public Answer(int index, String value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Answer)) {
            return false;
        }
        Answer answer = (Answer) other;
        return index == answer.index && Objects.equals(value, answer.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, value);
    }

    @Override
    public String toString() {
        return value;
    }
}
