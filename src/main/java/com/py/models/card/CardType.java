package com.py.models.card;

import com.google.gson.Gson;

/**
 * The kinds of lesson card. Card content is JSON for every type but text (HTML) and
 * console_internal_type (plain output):
 * <ul>
 * <li>code: {"text": "print(____)", "language": "python", "output": "Hi"}</li>
 * <li>multiple_choice, multiple_choice_all: [{"answer": "...", "correct": true, "output": "..."}]</li>
 * <li>order_the_lines: {"language": ..., "lines": [...], "answers": [{"pattern": "012", ...}]}</li>
 * <li>wordbank: {"words": [...], "answers": [{"pattern": "10", "correct": true, "output": ...}]}</li>
 * <li>text_response: {"responses": [{"response": "3", ...}], "answers": [{"pattern": "\\d+", ...}]}</li>
 * </ul>
 * For the types with answers, getValueKey names each answer's value and contentPath the array
 * that holds them (null when the content itself is the array).
 */
public enum CardType {
    text,
    code,
    multiple_choice,
    multiple_choice_all,
    order_the_lines,
    wordbank,
    text_response,
    code_response,
    console_internal_type;

    public String getValueKey() {
        switch (this) {
            case multiple_choice:
            case multiple_choice_all:
                return "answer";
            case order_the_lines:
            case wordbank:
            case text_response:
                return "pattern";
            default:
                return null;
        }
    }

    public String outputKey() {
        return "output";
    }

    public String contentPath() {
        return getValueKey() == null || this == multiple_choice || this == multiple_choice_all ? null : "answers";
    }

    /**
     * The content parsed into its model: a WordBankContent for wordbank, else the content as is.
     */
    public Object getContentObject(String content) {
        return this == wordbank ? new Gson().fromJson(content, WordBankContent.class) : content;
    }
}
