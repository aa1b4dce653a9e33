/*
 * Tells a tap from a drag on one view. A gesture becomes a drag once the finger moves more than
 * DRAG_THRESHOLD raw pixels from where it went down, and onDragStart fires once at that point.
 * Lifting without a drag calls onClick, and subclasses supply both callbacks.
 */
package com.py.helpers;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnClickOrDragListener implements View.OnTouchListener {

    /**
     * Measured as straight-line distance: a move of 6 across and 8 down is exactly 10, which still
     * counts as a tap.
     */
    public static final float DRAG_THRESHOLD = 10f;

    private float startX;
    private float startY;
    private boolean dragging = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("OnClickOrDragListener", String.format("Action: %d, Dragging? %b", event.getAction(), dragging));

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("OnClickOrDragListener", "ACTION_DOWN");
                dragging = false;
                startX = event.getRawX();
                startY = event.getRawY();
                // Returning true on down keeps the later move and up events of the gesture coming
                // to this listener.
                return true;
            case MotionEvent.ACTION_UP:
                Log.d("OnClickOrDragListener", "ACTION_UP");
                // Both the distance and the flag are checked, since a drag that returns near its
                // start is still a drag.
                if (distanceTraveled(event) <= DRAG_THRESHOLD && !dragging) {
                    onClick(v);
                }
                // Falls through to reset the drag state
            case MotionEvent.ACTION_CANCEL:
                Log.d("OnClickOrDragListener", "ACTION_CANCEL");
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                Log.d("OnClickOrDragListener", "ACTION_MOVE");
                if (distanceTraveled(event) > DRAG_THRESHOLD && !dragging) {
                    onDragStart(v);
                    dragging = true;
                }
                return true;
        }

        return false;
    }

    public abstract void onDragStart(View v);

    public abstract void onClick(View v);

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    private double distanceTraveled(MotionEvent event) {
        float xDistance = event.getRawX() - startX;
        float yDistance = event.getRawY() - startY;

        return Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

}
