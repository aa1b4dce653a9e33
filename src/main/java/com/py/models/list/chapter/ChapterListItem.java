/*
 * Row contract for chapter lists; getItemType returns TYPE_BUTTON (0) or TYPE_CHAPTER (2) to set
 * each row's kind.
 */
package com.py.models.list.chapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ChapterListItem {
    int TYPE_BUTTON = 0;
    int TYPE_CHAPTER = 2;

    @Retention(RetentionPolicy.SOURCE)
    @interface ChapterListItemType {}

    int getItemType();
}
