/*
 * Wraps one Chapter as a list row that reports TYPE_CHAPTER, so list code can tell it apart from
 * an UnlockButton row.
 */
package com.py.models.list.chapter;

import com.py.models.realm.Chapter;

public class ChapterItem implements ChapterListItem {
    private Chapter chapter;

    public ChapterItem(Chapter chapter) {
        this.chapter = chapter;
    }

    public Chapter getChapter() {
        return this.chapter;
    }

    @Override
    public int getItemType() {
        return TYPE_CHAPTER;
    }
}
