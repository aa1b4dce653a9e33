/*
 * Declares an empty public class in the survey models package, with no fields or methods.
 */
package com.py.models.survey;

public class Choice {
}
