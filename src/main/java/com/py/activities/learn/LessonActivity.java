/*
 * Steps through one chapter's lessons, sorted by their order value, each shown in a fresh
 * LessonFragment. The single button first asks the fragment to check the answer, which adds
 * points, and then asks it to complete the lesson. lessonCompleted records the lesson and chapter
 * status on the current user in Realm, sends lesson and chapter updates in a chain, and then shows
 * the next lesson or the results. The fragment calls back through LessonInteractionListener to
 * drive the banners, the keyboard and the button state.
 */
package com.py.activities.learn;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.py.R;
import com.py.activities.BaseActivity;
import com.py.helpers.MainScreenSelector;
import com.py.managers.RealmManager;
import com.py.models.card.CardType;
import com.py.models.realm.Chapter;
import com.py.models.realm.Lesson;
import com.py.models.realm.User;
import com.py.network.UserRequest;
import com.py.network.UserRequestBody;
import com.py.network.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import retrofit2.Call;

/**
 * The lessons of a chapter, one LessonFragment at a time in lesson order. Its button checks the
 * answer, then continues; a finished lesson is saved on the current user (and sent when signed in)
 * and the chapter's last one leads to the results.
 */
public class LessonActivity extends BaseActivity implements LessonFragment.LessonInteractionListener {
    /**
     * Intent extra holding the chapter's ID; if it is missing or matches no chapter, the screen
     * closes at once.
     */
    public static final String CHAPTER_ID = "chapterID";

    /**
     * Builds one user request from the service, so send can handle every update the same way.
     */
    private interface Request {
        Call<User> make(UserService service);
    }

    @BindView(R.id.lessonHeader) TextView lessonHeader;
    @BindView(R.id.lesson_progress) ProgressBar lessonProgress;
    @BindView(R.id.feedbackBanner) TextView feedbackBanner;
    @BindView(R.id.consoleBanner) TextView consoleBanner;
    @BindView(R.id.continueButton) Button continueButton;

    /**
     * Picks a random banner prompt for each piece of feedback.
     */
    private final Random random = new Random();
    private Chapter chapter;
    private List<Lesson> lessons;
    /**
     * Index into the sorted lessons of the lesson being shown.
     */
    private int lessonIndex;
    /**
     * Points earned over the whole chapter, passed on to the results screen after the last lesson.
     */
    private int points;
    /**
     * The fragment for the current lesson; it is replaced on each showLesson.
     */
    private LessonFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        ButterKnife.bind(this);

        // A missing extra gives -1, which matches no chapter, so the activity finishes before any
        // lesson is shown.
        chapter = RealmManager.getCached(Chapter.class).equalTo("id", getIntent().getLongExtra(CHAPTER_ID, -1)).findFirst();
        if (chapter == null) {
            finish();
            return;
        }
        lessons = new ArrayList<>(chapter.getLessons());
        // Sorts a copy by order value, so lesson indexes follow lesson order whatever order Realm
        // returns them in.
        Collections.sort(lessons, (a, b) -> Long.compare(a.getOrder(), b.getOrder()));
        // With 5 lessons the bar runs from 0 to 5. Showing index 2 sets it to 2, and the last
        // lesson sets 4, because the results screen comes before it could reach 5.
        lessonProgress.setMax(lessons.size());
        continueButton.setOnClickListener(v -> buttonTapped());
        showLesson(0);
    }

    /**
     * The first lesson's view (and so its state) exists from here on.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateContinueButton();
    }

    private void showLesson(int index) {
        lessonIndex = index;
        Lesson lesson = lessons.get(index);
        lessonHeader.setText(lesson.getTitle());
        lessonProgress.setProgress(index);
        hideFeedbackBanner();
        setConsoleBanner(false);

        fragment = new LessonFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(LessonFragment.LESSON_ID_ARG, lesson.getId());
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its state can be read by the button
        // update that follows.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        updateContinueButton();
    }

    private void buttonTapped() {
        // The same button checks first and continues after; checkResults returns the points to
        // add.
        if (fragment.canContinue) {
            fragment.completeLesson(this::lessonCompleted);
        } else {
            points += fragment.checkResults();
        }
    }

    private void lessonCompleted() {
        Lesson lesson = fragment.getLesson();
        // Lessons that are not interactive earn a fixed amount when completed; interactive ones
        // earned their points when checked.
        if (!lesson.isInteractive()) {
            points += LessonFragment.kLessonCompleteExp;
        }
        boolean last = lessonIndex == lessons.size() - 1;
        // A one-element array, because the write lambda cannot assign a local variable; it records
        // whether this lesson started the chapter.
        boolean[] started = {false};
        RealmManager.write(realm -> {
            User user = User.currentUser();
            if (fragment.shouldIncrementProgress) {
                HashSet<Long> lessonIDs = user.getCompletedLessonIDs();
                lessonIDs.add(lesson.getId());
                user.setCompletedLessonIDs(lessonIDs);
            }
            // Finishing the last lesson moves the chapter from in-progress to completed without
            // adding it twice.
            if (last) {
                user.getInProgress().remove(chapter);
                if (!user.getCompleted().contains(chapter)) {
                    user.getCompleted().add(chapter);
                }
            } else if (!user.getInProgress().contains(chapter) && !user.getCompleted().contains(chapter)) {
                user.getInProgress().add(chapter);
                // The chapter status is reported only the first time a chapter enters in-progress.
                started[0] = true;
            }
        });

        // One request after the other, so the user that the last answer returns holds both.
        String status = last ? User.ChapterStatus.COMPLETED.toString() : started[0] ? User.ChapterStatus.IN_PROGRESS.toString() : null;
        // For example, finishing lesson 0 of a chapter that is neither started nor completed gives
        // IN_PROGRESS; the lesson update goes out first and the chapter update follows when it is
        // answered. The ID is copied into a long for the request lambda.
        long chapterID = chapter.getId();
        Runnable sendChapter = status == null ? null : () -> send(UserRequest.RequestGenerator.UPDATE_CHAPTER,
                service -> service.updateChapter(new UserRequestBody.UpdateChapter(chapterID, status)), null);
        if (fragment.shouldIncrementProgress) {
            send(UserRequest.RequestGenerator.UPDATE_LESSON, service -> service.updateLesson(
                    new UserRequestBody.UpdateLesson(lesson.getId(), User.ChapterStatus.COMPLETED.toString())), sendChapter);
        } else if (sendChapter != null) {
            // When no lesson progress is recorded, the chapter update is sent on its own.
            sendChapter.run();
        }

        if (last) {
            MainScreenSelector.showResultsScreen(this, chapterID, points);
            finish();
        } else {
            showLesson(lessonIndex + 1);
        }
    }

    /**
     * Sends the request when signed in, then runs next (if any) once it is answered.
     */
    private static void send(UserRequest.RequestGenerator requestGenerator, Request request, Runnable next) {
        UserService service = requestGenerator.getService();
        // A null service means nothing is sent, and next is not run either, so a chained chapter
        // update is dropped too.
        if (service != null) {
            Call<User> call = request.make(service);
            requestGenerator.setCall(call);
            // next runs once the request is answered, whatever the answer carries.
            call.enqueue(requestGenerator.update((user, message) -> {
                if (next != null) {
                    next.run();
                }
            }));
        }
    }

    /**
     * Whether the lesson has an answer to check: every blank filled, an option chosen or an answer
     * typed. Code to run and lines to order always have one.
     */
    private boolean hasAnswer(Lesson lesson) {
        CardType type = lesson.getContentType();
        if (type == CardType.wordbank) {
            return fragment.allReplacementsSelected();
        } else if (type == CardType.multiple_choice || type == CardType.multiple_choice_all) {
            return !fragment.answerIndexes.isEmpty();
        } else if (type == CardType.text_response) {
            // An empty answers list, or an empty first answer, counts as no answer.
            return !fragment.answers.isEmpty() && !TextUtils.isEmpty(fragment.answers.get(0).value);
        }
        return true;
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void updateFeedbackBanner(String feedback, boolean correct, boolean tryAgain) {
        // A correct answer uses the positive prompts; otherwise tryAgain chooses between the
        // try-again and negative prompts.
        String[] prompts = getResources().getStringArray(correct ? R.array.quiz_banner_positive_prompts
                : tryAgain ? R.array.quiz_banner_try_again_prompts : R.array.quiz_banner_negative_prompts);
        String prompt = prompts[random.nextInt(prompts.length)];
        // The fragment's feedback, if there is any, goes on a new line under the prompt.
        feedbackBanner.setText(TextUtils.isEmpty(feedback) ? prompt : prompt + "\n" + feedback);
        feedbackBanner.setBackgroundColor(ContextCompat.getColor(this, correct ? R.color.option_correct : R.color.option_wrong));
        feedbackBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateConsoleBanner(String output) {
        consoleBanner.setText(output);
        setConsoleBanner(true);
    }

    @Override
    public void hideFeedbackBanner() {
        feedbackBanner.setVisibility(View.GONE);
    }

    @Override
    public void updateContinueButton() {
        // Returns early while there is no fragment or its lesson isn't loaded yet; onStart calls
        // this again.
        Lesson lesson = fragment == null ? null : fragment.getLesson();
        if (lesson == null) {
            return;
        }
        continueButton.setText(fragment.canContinue ? R.string.continueButton : R.string.check);
        // The button reads Continue once the lesson can continue, and Check before that. Check is
        // enabled only when getTryAgainCorrect is true and an answer has been given.
        continueButton.setEnabled(fragment.canContinue || (fragment.getTryAgainCorrect() && hasAnswer(lesson)));
    }

    @Override
    public void setConsoleBanner(boolean show) {
        consoleBanner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Code is typed on the soft keyboard: it shows for the focused field, or hides.
     */
    @Override
    public void setCodeKeyboard(boolean show) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Without a focused view there is nothing to show the keyboard for or take it from, so
        // nothing happens.
        if (focus == null) {
            return;
        }
        if (show) {
            inputMethodManager.showSoftInput(focus, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void updateCodeKeyboard() {
        Lesson lesson = fragment == null ? null : fragment.getLesson();
        // The keyboard is shown only for lessons that take a code response, and is hidden
        // otherwise.
        setCodeKeyboard(lesson != null && lesson.hasCodeResponse());
    }

    @Override
    public void enableContinueButton() {
        // Enables the button without the answer check that updateContinueButton applies.
        continueButton.setEnabled(true);
    }
}
