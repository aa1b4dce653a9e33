/*
 * Checks helper logic outside the screens: choosing an onboarding flow from the session ID,
 * chapter progress, rating and grid spans worked out from cached chapters and the current user's
 * completed IDs, and int and long lists saved in the shared defaults and read back.
 */
package com.py;

import static org.junit.Assert.assertEquals;

import com.py.helpers.ChapterHelper;
import com.py.helpers.Defaults;
import com.py.helpers.MainScreenSelector;
import com.py.managers.RealmManager;
import com.py.managers.SessionManager;
import com.py.models.realm.Chapter;
import com.py.models.realm.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class HelpersTest extends AppTestCase {

    @Test
    public void onboardingFlowFollowsTheSessionsLastHexDigit() {
        String[] endings = {"8", "5", "a", "f"};
        MainScreenSelector.OnBoardingFlow[] flows = {MainScreenSelector.OnBoardingFlow.ASK_PROGRAM,
                MainScreenSelector.OnBoardingFlow.DONT_ASK_PROGRAM, MainScreenSelector.OnBoardingFlow.OLD_COURSES,
                MainScreenSelector.OnBoardingFlow.OLD_SUBJECTS};
        // sessionID is static and shared by every test, so only its last character is changed, and
        // the original is put back at the end.
        String session = SessionManager.sessionID;
        for (int i = 0; i < endings.length; i++) {
            SessionManager.sessionID = session.substring(0, session.length() - 1) + endings[i];
            assertEquals(flows[i], MainScreenSelector.onBoardingFlow());
        }
        SessionManager.sessionID = session;
    }

    @Test
    public void chapterProgressRatingAndSpans() {
        startApp();
        Chapter lists = RealmManager.getCached(Chapter.class).equalTo("id", 12L).findFirst();
        Chapter javascript = RealmManager.getCached(Chapter.class).equalTo("id", 21L).findFirst();
        assertEquals(0, ChapterHelper.calculateChapterProgress(lists));
        assertEquals(0f, ChapterHelper.calculateChapterRating(lists), 0f);
        assertEquals(3f, ChapterHelper.calculateChapterRating(javascript), 0f);

        // 101 is a Hello, World lesson, so of these IDs only 201 and 202 belong to Lists, chapter
        // 12.
        RealmManager.write(realm -> {
            User.currentUser().setCompletedLessonIDs(new HashSet<>(Arrays.asList(201L, 101L)));
            User.currentUser().setCompletedQuizIDs(new HashSet<>(Arrays.asList(201L, 202L)));
        });
        assertEquals(33, ChapterHelper.calculateChapterProgress(lists));
        assertEquals(2f, ChapterHelper.calculateChapterRating(lists), 0f);

        // The spans are read for positions 0 to 6 with -1 as the second argument, and the expected
        // result puts a 2 at every third position, starting at 0.
        int[] spans = new int[7];
        for (int i = 0; i < spans.length; i++) {
            spans[i] = ChapterHelper.getChapterItemSpan(i, -1);
        }
        assertEquals("[2, 1, 1, 2, 1, 1, 2]", Arrays.toString(spans));
    }

    @Test
    public void intAndLongArraysReadBackWithTheirOwnTypes() {
        startApp();
        Defaults defaults = Defaults.getSharedDefaults();
        defaults.setIntArray(new ArrayList<>(Arrays.asList(3, 4)), "i");
        // 6000000000 is larger than the int maximum of 2147483647, so it reads back equal only if
        // the long list keeps its values as longs.
        defaults.setLongArray(new ArrayList<>(Arrays.asList(5L, 6000000000L)), "l");
        assertEquals(Arrays.asList(3, 4), defaults.intArrayForKey("i"));
        assertEquals(Arrays.asList(5L, 6000000000L), defaults.longArrayForKey("l"));
    }
}
