/*
 * Whether an answer event adds a choice or takes it back.
 */
package com.py.models.answer;

public enum AnswerEventType {
    ADD,
    REMOVE
}
