package com.py;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.py.activities.learn.LearnResultsActivity;
import com.py.activities.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.py.managers.RealmManager;
import com.py.models.answer.AnswerEventType;
import com.py.models.answer.WordBankAnswer;
import com.py.models.json.CardConverter;
import com.py.models.json.LessonConverter;
import com.py.models.realm.Card;
import com.py.models.realm.Chapter;
import com.py.models.realm.Lesson;
import com.py.models.realm.User;
import com.py.views.adapters.OrderTheLinesAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class LessonTest extends AppTestCase {
    /**
     * The Lists program lines in their right order; orderTheLines sorts the shown lines by their
     * index in this list.
     */
    private static final List<String> LINES = Arrays.asList("numbers = [1, 2]", "numbers.append(3)", "print(numbers)");

    private static Activity helloWorld() {
        // onboard waits until Home lists Hello, World for Python, so the tap on that title finds
        // the row.
        return openChapter(onboard("Python"), "Hello, World");
    }

    /**
     * Continues past lesson 101 and fills lesson 102's blank with word, checking it.
     */
    private static void fillTheBlank(Activity lesson, String word) {
        AppDriver.tap(lesson, "Continue");
        AppDriver.tap(lesson, word);
        AppDriver.tap(lesson, "Check");
    }

    private static User user() {
        return User.currentUser();
    }

    private static Chapter chapter(long id) {
        return RealmManager.getCached(Chapter.class).equalTo("id", id).findFirst();
    }

    @Test
    public void aChapterRunsToItsResults() {
        Activity lesson = helloWorld();
        assertTrue(text(lesson).contains("Python runs your code line by line."));
        fillTheBlank(lesson, "print");
        assertTrue(text(lesson).contains("(\"Hi!\")\nHi!"));
        AppDriver.tap(lesson, "Continue");
        AppDriver.tap(lesson, "print(42)");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("print shows 42."));
        AppDriver.tap(lesson, "Continue");

        Activity results = AppDriver.follow();
        assertTrue(results instanceof LearnResultsActivity);
        // 70 is the score when the final quiz is right at the first Check;
        // aFinalQuizAnsweredWrongIsNotSaved gets 30 for the same chapter.
        assertEquals(70, results.getIntent().getIntExtra("points", 0));
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L, 103L)), user().getCompletedLessonIDs());
        assertEquals(new HashSet<>(Arrays.asList(103L)), user().getCompletedQuizIDs());
        assertTrue(user().getCompleted().contains(chapter(11)));
        // Finishing the chapter takes it out of the in-progress list, where the first Continue put
        // it.
        assertFalse(user().getInProgress().contains(chapter(11)));
    }

    @Test
    public void blanksTakeWordsAndGiveThemBack() {
        Activity lesson = helloWorld();
        AppDriver.tap(lesson, "Continue");
        assertTrue(user().getInProgress().contains(chapter(11)));
        assertTrue(text(lesson).contains("____\n(\"Hi!\")"));
        assertTrue(text(lesson).contains("Check (disabled)"));

        AppDriver.tap(lesson, "say");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("NameError: that function is not defined"));
        // Tapping the placed word again sends it back to the bank, which clears the error and
        // disables Check again.
        AppDriver.tap(lesson, "say");
        assertTrue(text(lesson).contains("____\n(\"Hi!\")"));
        assertFalse(text(lesson).contains("NameError"));
        assertTrue(text(lesson).contains("Check (disabled)"));

        AppDriver.tap(lesson, "print");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("(\"Hi!\")\nHi!"));
    }

    @Test
    public void wordsCanBeDraggedIntoBlanks() {
        Activity lesson = helloWorld();
        AppDriver.tap(lesson, "Continue");
        View word = (View) AppDriver.find(lesson, "print").getParent();
        View root = lesson.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        // The word gets a touch at its centre and a 30-pixel move. The blank still reads ____
        // afterwards, which shows the gesture alone places nothing.
        float[] at = {word.getWidth() / 2f, word.getHeight() / 2f};
        word.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        word.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, at[0], at[1] + 30, 0));
        AppDriver.frames(root);
        assertTrue(text(lesson).contains("____\n(\"Hi!\")"));

        // The drop a real drag would deliver is built by hand. The clip carries the answer as Gson
        // JSON, and the blank receives it before the word gets a successful DRAG_ENDED.
        ClipData clip = ClipData.newPlainText("answer", new Gson().toJson(new WordBankAnswer(1, "print", AnswerEventType.ADD)));
        AppDriver.find(lesson, "____").dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setClipData(clip).build());
        word.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setResult(true).build());
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("(\"Hi!\")\nHi!"));
    }

    @Test
    public void aFinalQuizAnsweredWrongIsNotSaved() {
        Activity lesson = helloWorld();
        fillTheBlank(lesson, "print");
        AppDriver.tap(lesson, "Continue");
        AppDriver.tap(lesson, "show 42");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("show is not a Python function."));
        AppDriver.tap(lesson, "print(42)");
        AppDriver.tap(lesson, "Continue");

        // The wrong first Check costs points and the quiz record, and lesson 103 is also left out
        // of the completed lessons.
        assertEquals(30, AppDriver.follow().getIntent().getIntExtra("points", 0));
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L)), user().getCompletedLessonIDs());
        assertTrue(user().getCompletedQuizIDs().isEmpty());
    }

    /**
     * Puts lesson 201's lines in order (wrong first, when they came right), checking each order.
     */
    private static Activity orderTheLines() {
        Activity lesson = openChapter(onboard("Python"), "Lists");
        RecyclerView cards = lesson.findViewById(R.id.cards_recyclerview);
        // The card view at adapter position 1 holds the lines RecyclerView as its second child,
        // and its adapter is driven directly instead of by touch drags.
        RecyclerView lines = (RecyclerView) ((ViewGroup) cards.findViewHolderForAdapterPosition(1).itemView).getChildAt(1);
        OrderTheLinesAdapter adapter = (OrderTheLinesAdapter) lines.getAdapter();
        // order mirrors the shown lines and is kept in step with the adapter by move, so the sort
        // can compare by LINES index.
        List<String> order = new ArrayList<>();
        for (int i = 0; i < LINES.size(); i++) {
            order.add(((TextView) lines.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        // The lines may be shown already in order. In that case the first two are swapped, so the
        // first Check always sees a wrong order and shows the hint with Check disabled.
        if (order.equals(LINES)) {
            move(adapter, order, 0);
            adapter.dropped();
        }
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("The list has to exist before it grows.\nCheck (disabled)"));

        // A bubble sort by LINES index, using LINES.size() passes of neighbour swaps. Three lines
        // need only two passes. Example: print, append, assign becomes append, print, assign, then
        // append, assign, print in the first pass, and assign, append, print in the second.
        for (int pass = 0; pass < LINES.size(); pass++) {
            for (int i = 0; i < LINES.size() - 1; i++) {
                if (LINES.indexOf(order.get(i)) > LINES.indexOf(order.get(i + 1))) {
                    move(adapter, order, i);
                }
            }
        }
        // As in the wrong-order branch, dropped() comes after the moves and before Check, here
        // once after all of them.
        adapter.dropped();
        AppDriver.tap(lesson, "Check");
        // The right order shows the program's output and a Continue button that leads to the
        // options step used by the tests below.
        assertTrue(text(lesson).contains("[1, 2, 3]\nContinue"));
        AppDriver.tap(lesson, "Continue");
        return lesson;
    }

    private static void move(OrderTheLinesAdapter adapter, List<String> order, int index) {
        // The adapter swaps neighbours index and index + 1. Removing at index and inserting at
        // index + 1 makes the same swap in order.
        adapter.moveLine(index, index + 1);
        order.add(index + 1, order.remove(index));
    }

    @Test
    public void linesAreCheckedUntilInOrder() {
        orderTheLines();

        assertTrue(user().getCompletedQuizIDs().contains(201L));
        assertTrue(user().getCompletedLessonIDs().contains(201L));
    }

    @Test
    public void everyRightOptionIsNeeded() {
        Activity lesson = orderTheLines();
        // Picking only [1, 2, 3] is rejected, so the right answer needs more than one option.
        AppDriver.tap(lesson, "[1, 2, 3]");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("Square brackets make a list.\nCheck (disabled)"));
        AppDriver.tap(lesson, "{1, 2, 3}");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("Curly braces make a set."));
        // The second tap on {1, 2, 3} deselects it, leaving [1, 2, 3] and list(range(1, 4))
        // picked, which is accepted.
        AppDriver.tap(lesson, "{1, 2, 3}");
        AppDriver.tap(lesson, "list(range(1, 4))");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("Continue"));
        assertTrue(user().getCompletedQuizIDs().contains(202L));
    }

    @Test
    public void typedAnswersMatchResponsesThenPatterns() {
        Activity lesson = orderTheLines();
        AppDriver.tap(lesson, "[1, 2, 3]");
        AppDriver.tap(lesson, "list(range(1, 4))");
        AppDriver.tap(lesson, "Check");
        AppDriver.tap(lesson, "Continue");

        assertTrue(text(lesson).contains("Check (disabled)"));
        // "4" gets a reply tied to that exact response and "three!" a reply from a pattern. "
        // Three ", with spaces and a capital, is still accepted.
        AppDriver.type(lesson, "Type the answer", "4");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("Count the letters again."));
        AppDriver.type(lesson, "Type the answer", "three!");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("Type a number."));
        AppDriver.type(lesson, "Type the answer", "  Three ");
        AppDriver.tap(lesson, "Check");
        assertTrue(text(lesson).contains("Yes, three. Python prints it as 3."));
        AppDriver.tap(lesson, "Continue");

        assertTrue(AppDriver.follow() instanceof LearnResultsActivity);
        assertTrue(user().getCompleted().contains(chapter(12)));
    }

    @Test
    public void progressIsSentWhenSignedIn() {
        Activity home = onboard("Python");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.tap(login, "or Sign Up");
        AppDriver.type(login, "Name", "Ada");
        AppDriver.type(login, "Email", "ada@example.com");
        AppDriver.type(login, "Password", "secret1");
        AppDriver.tap(login, "Create");
        // Waiting for the login screen to finish makes sure the sign-up is done before the lesson
        // opens, so the Continue below happens while signed in.
        AppDriver.waitFor(login::isFinishing);
        // One Continue completes lesson 101 and puts Hello, World in progress, which the account
        // record on the server must show.
        AppDriver.tap(openChapter(home, "Hello, World"), "Continue");

        // Polled until the server's record equals this JSON exactly, including field order and the
        // empty quizzes list.
        AppDriver.waitFor(() -> server.account("ada@example.com").toString()
                .equals("{\"id\":1,\"name\":\"Ada\",\"email\":\"ada@example.com\",\"lessons\":[101],\"quizzes\":[],"
                        + "\"chapters\":[{\"id\":11,\"status\":\"IN_PROGRESS\"}]}"));
    }

    @Test
    public void aLessonWithoutOutputOrReferencesGivesNone() {
        // Both converters are registered because the lesson JSON nests a card.
        Gson gson = new GsonBuilder().registerTypeAdapter(Lesson.class, new LessonConverter())
                .registerTypeAdapter(Card.class, new CardConverter()).create();
        // This quiz has no code-output field and an empty references array. Parsing must give a
        // null output and an empty list, not an error.
        Lesson lesson = gson.fromJson("{\"id\":9,\"type\":\"quiz\",\"references\":[],\"cards\":[{\"id\":91,"
                + "\"type\":\"code_response\",\"content\":[{\"response\":\"3\",\"correct\":true}]}]}", Lesson.class);

        assertNull(lesson.getCodeOutput());
        assertTrue(lesson.getReferences().isEmpty());
    }
}
