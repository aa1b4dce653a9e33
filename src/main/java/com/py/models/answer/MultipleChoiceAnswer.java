package com.py.models.answer;

/**
 * A multiple choice option chosen (ADD) or, on a multi-select card, chosen no more (REMOVE).
 */
public class MultipleChoiceAnswer extends Answer {
    public boolean correct;
    public AnswerEventType type;

    public MultipleChoiceAnswer(int index, String value, boolean correct, AnswerEventType type) {
        super(index, value);
        this.correct = correct;
        this.type = type;
    }
}
