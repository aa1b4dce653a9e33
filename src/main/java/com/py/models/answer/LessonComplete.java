package com.py.models.answer;

/**
 * Posted on a lesson's answer bus once a final quiz is answered: its answers can't change any more.
 */
public class LessonComplete {
}
