/*
 * Computes per-chapter figures from the current user's completion records: a quiz rating, a lesson
 * progress percentage and whether the chapter is complete, each reading User.currentUser() afresh.
 * It also turns a chapter list into list items plus a button position, which getChapterItemSpan
 * takes back to choose each item's span.
 */
package com.py.helpers;

import com.py.models.list.chapter.ChapterItem;
import com.py.models.list.chapter.ChapterListItem;
import com.py.models.realm.Chapter;
import com.py.models.realm.Lesson;
import com.py.models.realm.User;
import com.py.utils.Tuple;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ChapterHelper {

    private ChapterHelper() {}

    /**
     * Half-step rating: the completed share is multiplied by 6, rounded, then halved. For 2 of 3
     * quizzes, 2/3*6 = 4, which gives 2.0; for 1 of 4, 1.5 rounds to 2, which gives 1.0. A chapter
     * with no quizzes gets the full 3.0.
     */
    public static float calculateChapterRating(Chapter chapter) {
        List<Lesson> quizLessons = chapter.getQuizzes();
        List<Lesson> completedQuizzes = new ArrayList<>();
        HashSet<Long> completedQuizIDs = User.currentUser().getCompletedQuizIDs();

        for (Lesson quiz : quizLessons) {
            if (completedQuizIDs.contains(quiz.getId())) {
                completedQuizzes.add(quiz);
            }
        }

        float completedQuizzesSize = (float) completedQuizzes.size();
        float quizLessonsSize = (float) quizLessons.size();

        // Rating from 0 to 3 in half steps
        return completedQuizzesSize == 0.0f && quizLessonsSize == 0.0f ?
            3.0f :
            Float.isNaN(Math.round(completedQuizzesSize / quizLessonsSize * 6.0f) / 2.0f) ?
                0.0f :
                Math.round(completedQuizzesSize / quizLessonsSize * 6.0f) / 2.0f;
    }

    /**
     * Gives the percentage of the chapter's lessons the user has completed, truncated: 1 of 3
     * gives 33. Empty chapters and users with no completed lessons return 0 early.
     */
    public static int calculateChapterProgress(Chapter chapter) {
        RealmList<Lesson> lessons = chapter.getLessons();
        if (lessons.isEmpty()) {
            return 0;
        }

        HashSet<Long> completedLessonIDs = User.currentUser().getCompletedLessonIDs();
        if (completedLessonIDs.isEmpty()) {
            return 0;
        }

        List<Long> completedLessonIDsForChapter = new ArrayList<>();
        for (Lesson lesson : lessons) {
            if (completedLessonIDs.contains(lesson.getId())) {
                completedLessonIDsForChapter.add(lesson.getId());
            }
        }

        // No completed lessons in this chapter
        if (completedLessonIDsForChapter.size() == 0) {
            return 0;
        }

        return (int) (100 * ((float) completedLessonIDsForChapter.size() / (float) lessons.size()));
    }

    /**
     * A null completed list counts as not completed.
     */
    public static boolean chapterCompleted(Chapter chapter) {
        List<Chapter> completedChapters = User.currentUser().getCompleted();
        if (completedChapters != null) {
            return completedChapters.contains(chapter);
        } else {
            return false;
        }
    }

    /**
     * The button position returned is always -1, which getChapterItemSpan reads as having no
     * button. Items keep the order of chapters.
     */
    public static Tuple<List<ChapterListItem>, Integer> getChapterListItems(ArrayList<Chapter> chapters, boolean premiumAccess) {
        int buttonPosition = -1;
        int premiumSeparatorPosition = 0;

        List<ChapterListItem> chapterListItems = new ArrayList<>();

        for (Chapter chapter : chapters) {
            chapterListItems.add(new ChapterItem(chapter));

            if (premiumSeparatorPosition == 0 && chapter.isPremium()) {
                premiumSeparatorPosition = chapters.indexOf(chapter);
            }
        }

        return new Tuple<>(chapterListItems, buttonPosition);
    }

    /**
     * With no button (-1), positions 0, 3, 6 and so on get span 2, and the rest get span 1.
     */
    public static int getChapterItemSpan(int position, int buttonPosition) {
        int normalizedPosition = position;

        // Items after the button are shifted back by one
        if (buttonPosition != -1 && position > buttonPosition) {
            normalizedPosition = position - 1;
        }

        return ((normalizedPosition == buttonPosition) || normalizedPosition % 3 == 0) ? 2 : 1;
    }

}
