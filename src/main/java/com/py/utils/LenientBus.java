package com.py.utils;

import com.squareup.otto.Bus;

/**
 * Otto bus that ignores a second register or an unregister of an object it does not hold, as
 * happens when a view registers in bind and again when it is attached.
 */
public class LenientBus extends Bus {

    @Override
    public void register(Object object) {
        try {
            super.register(object);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void unregister(Object object) {
        try {
            super.unregister(object);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
