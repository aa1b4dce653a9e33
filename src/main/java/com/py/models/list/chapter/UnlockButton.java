/*
 * A chapter-list row with no data that reports TYPE_BUTTON.
 */
package com.py.models.list.chapter;

public class UnlockButton implements ChapterListItem {
    @Override
    public int getItemType() {
        return ChapterListItem.TYPE_BUTTON;
    }
}
