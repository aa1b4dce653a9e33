/*
 * A pair of values held in final fields x and y.
 */
package com.py.utils;

public class Tuple<X, Y> {
    public final X x;
    public final Y y;

    public Tuple(X x, Y y) {
        this.x = x;
        this.y = y;
    }
}
