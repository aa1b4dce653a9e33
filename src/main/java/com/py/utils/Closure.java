/*
 * A single-method callback receiving one value, usable as a lambda.
 */
package com.py.utils;

public interface Closure<T> {
    void execute(T value);
}
