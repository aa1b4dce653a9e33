/*
 * Runs one lesson screen: it loads the lesson from Realm by the id argument, turns each ordered
 * card into a typed CellContent for a RecyclerView adapter, collects the learner's answers, grades
 * them and reports to the host activity. Answers arrive through the content listener interfaces
 * and through Otto events on a bus it shares with the adapter. They land in the shared lists
 * answers, answerIndexes and replacements, and most changes call resetResults, which clears the
 * previous verdict and any inserted console card. checkResults runs computeResult, which matches
 * the answers against the lesson's content entries, then updates feedback, progress, experience
 * and, for correct quizzes, the stored and remote completion state; non-quiz lessons instead get a
 * console output card after the code card. The host must implement LessonInteractionListener,
 * since onAttach throws otherwise and most flows call the delegate.
 */
package com.py.activities.learn;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.py.R;
import com.py.helpers.Task;
import com.py.managers.RealmManager;
import com.py.models.answer.Answer;
import com.py.models.answer.AnswerEventType;
import com.py.models.answer.LessonComplete;
import com.py.models.answer.MultipleChoiceAnswer;
import com.py.models.answer.WordBankAnswer;
import com.py.models.card.CardType;
import com.py.models.card.CodeContent;
import com.py.models.card.Content;
import com.py.models.card.MultipleChoiceContent;
import com.py.models.card.OrderTheLinesContent;
import com.py.models.card.TextResponseContent;
import com.py.models.realm.Card;
import com.py.models.realm.Lesson;
import com.py.models.realm.User;
import com.py.network.TrackRequest;
import com.py.network.UserRequest;
import com.py.network.UserRequestBody;
import com.py.network.UserService;
import com.py.utils.CellContent;
import com.py.utils.LenientBus;
import com.py.utils.StringExtensions;
import com.py.utils.Tuple;
import com.py.utils.Tuple3;
import com.py.views.adapters.LessonCardAdapter;
import com.py.views.adapters.MultipleChoiceAdapter;
import com.py.views.adapters.OrderTheLinesAdapter;
import com.py.views.widgets.WebViewCard;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * Acts as delegate for the multiple choice, order-the-lines and text response contents it builds,
 * so those cards report answers straight back here.
 */
public class LessonFragment extends Fragment implements MultipleChoiceContent.MultipleChoiceListener, OrderTheLinesContent.OrderTheLinesListener, TextResponseContent.TextResponseListener {
    /**
     * Only LESSON_ID_ARG is read here, in onCreateView, with 0 when the argument is absent.
     */
    public static final String LESSON_ID_ARG = "lesson_id";
    public static final String LESSON_FILENAME_ARG = "lesson_filename";
    public static final String LESSON_JSON_ARG = "lesson_json";
    public static final String LESSON_NUMBER_ARG = "lesson_number";

    /**
     * Experience returned by checkResults: 20 after any non-quiz check, 40 for a correctly
     * answered quiz, 0 for a wrong quiz answer.
     */
    public static final int kInteractiveLessonCompleteExp = 20;
    public static final int kQuizCorrectExp = 40;
    public static final int kLessonCompleteExp = 10;

    private Bus answerBus;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    LessonInteractionListener delegate;

    @BindView(R.id.cards_recyclerview)
    RecyclerView cardsRecyclerView;

    ArrayList<Boolean> corrects = new ArrayList<>();
    /**
     * Positions in options the learner has selected on a multiple choice card; getCellContent
     * hands this same list to MultipleChoiceContent, and optionSelected replaces or edits it.
     */
    ArrayList<Integer> answerIndexes = new ArrayList<>();
    ArrayList<String> keys = new ArrayList<>();
    /**
     * One Answer per lesson option, indexed from 0 in the lesson's order.
     */
    ArrayList<Answer> options = new ArrayList<>();
    /**
     * The learner's current answer: the ordered lines, the single typed text, or the chosen
     * MultipleChoiceAnswer, depending on content type.
     */
    ArrayList<Answer> answers = new ArrayList<>();
    HashMap<Integer, Float> heights = new HashMap<>();
    /**
     * One slot per code replacement field; x holds the chosen text and y the option index as a
     * string, or x is null and y a single space when the slot is empty.
     */
    ArrayList<Tuple<String, String>> replacements = new ArrayList<>();
    int index = 0;
    /**
     * Set by checkResults to whether the lesson counts toward progress: true for non-quiz lessons,
     * the verdict for quizzes.
     */
    boolean shouldIncrementProgress = false;
    /**
     * Starts true only for non-interactive lessons; checkResults sets it and resetResults clears
     * it.
     */
    boolean canContinue = false;
    Date startedAt = new Date();

    /**
     * False only after a wrong answer on a try-again quiz; resetResults sets it back to true.
     */
    private boolean tryAgainCorrect = true;
    /**
     * Turned off once a quiz without try-again has been checked.
     */
    private boolean canChange = true;
    private ArrayList<CellContent> lessonContent;
    private long lessonID;
    private String caret = "";
    private int caretIndex = 0;
    private String output;
    /**
     * The console cell last inserted by checkResults.
     */
    private CellContent outputContent = null;
    private Task codeUpdateTask;

    LessonCardAdapter cardAdapter;

    /**
     * Callbacks into the host activity for feedback, console, keyboard and continue button state.
     */
    public interface LessonInteractionListener {
        void dismiss();
        void updateFeedbackBanner(String feedback, boolean correct, boolean tryAgain);
        void updateConsoleBanner(String output);
        void hideFeedbackBanner();
        void updateContinueButton();
        void setConsoleBanner(boolean show);
        void setCodeKeyboard(boolean show);
        void updateCodeKeyboard();
        void enableContinueButton();
    }

    public LessonFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before onCreateView passes the bus to the adapter, so the
        // subscriber methods are in place before any card is bound.
        answerBus = new LenientBus();
        answerBus.register(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson, container, false);

        ButterKnife.bind(this, view);

        // A missing argument yields id 0, which getLesson then looks up like any other id.
        lessonID = getArguments().getLong(LESSON_ID_ARG, 0);
        Lesson lesson = getLesson();
        // Non-interactive lessons can be continued at once without checking an answer.
        canContinue = !lesson.isInteractive();

        options = new ArrayList<>();
        int i = 0;
        for (String option : lesson.getOptions()) {
            options.add(new Answer(i, option));
            i++;
        }
        // For order_the_lines, answers is the very options list, so the shuffle below also
        // reorders options; each Answer keeps its original index, which computeResult uses to
        // grade the order.
        answers = lesson.getContentType() == CardType.order_the_lines
                ? options
                : new ArrayList<>();
        if (lesson.isRandomized()) {
            Collections.shuffle(answers);
        }

        replacements = new ArrayList<>();
        // Seed one empty slot per replacement field: x null marks the slot as free for
        // toggleReplacement, and the single-space y makes allReplacementsSelected count it as
        // unfilled.
        for (int j = 0; j < lesson.getCodeReplacementFieldCount(); j++) {
            replacements.add(new Tuple(null, " "));
        }
        shouldIncrementProgress = canContinue;

        cardAdapter = new LessonCardAdapter(getContext(), answerBus);
        cardsRecyclerView.setAdapter(cardAdapter);

        if(lesson != null) {
            intializeData();
        } else {
            Log.e(getClass().getSimpleName(), String.format("Error finding lesson: %d", lessonID));
        }

        // Hook every non-EditText view in the inflated tree so touching outside a text box closes
        // the keyboard.
        setupUI(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // An IllegalArgumentException from unregister, as Otto's Bus raises for an object that is
        // not registered, is ignored so super.onDestroy always runs.
        if (this.answerBus != null) {
            try {
                this.answerBus.unregister(this);
            } catch (IllegalArgumentException ignored) {
            }
        }
        super.onDestroy();
    }

    /**
     * Walks the view tree depth-first; the listener returns false so touches still reach the
     * view's own handling after the keyboard is hidden.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Pushes the initial button, keyboard and hidden console state to the host as soon as it
        // attaches; a host without the interface fails here with a RuntimeException.
        if (context instanceof LessonFragment.LessonInteractionListener) {
            delegate = (LessonFragment.LessonInteractionListener) context;
            delegate.updateContinueButton();
            delegate.updateCodeKeyboard();
            delegate.setConsoleBanner(false);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement LessonInteractionListener");
        }
    }

    public void onDetach() {
        super.onDetach();
        delegate = null;
    }

    /**
     * True when at least as many slots hold a non-blank y as the lesson has replacement fields;
     * empty slots carry a single space, so they do not count. For example, with 2 fields and slots
     * whose y are "3" and " ", the count is 1 and the result false. A missing lesson gives false.
     */
    public boolean allReplacementsSelected() {
        boolean valid = false;
        Lesson lesson = getLesson();
        if (lesson != null) {
            int replacementCount = lesson.getCodeReplacementFieldCount();
            int replacementsFilledCount = 0;
            for (Tuple<String, String> replacement : replacements) {
                if (replacement.y != null && !replacement.y.trim().isEmpty()) {
                    replacementsFilledCount++;
                }
            }

            valid = replacementsFilledCount >= replacementCount;
        }
        return valid;
    }

    @Subscribe
    public void onWordBankAnswer(WordBankAnswer answer) {
        // ADD writes the chosen value and its option index into the event's slot; any other type
        // empties that slot back to the placeholder.
        if (answer.type == AnswerEventType.ADD) {
            replacements.set(answer.replacementIndex,
                    new Tuple<>(answer.value, Integer.toString(answer.index)));
        } else {
            replacements.set(answer.replacementIndex, new Tuple<>(null, " "));
        }
        updateForNewReplacementAnswer();
    }

    @Subscribe
    public void onMultipleChoiceAnswer(MultipleChoiceAnswer answer) {
        // Drops any entry equal to this answer, and for single-answer multiple choice drops
        // everything, so the list holds at most one choice there.
        answers.remove(answer);
        if (getLesson().getContentType() == CardType.multiple_choice) {
            answers.clear();
        }
        // A null type is treated as ADD; other types leave the answer removed.
        if (answer.type == null || answer.type == AnswerEventType.ADD) {
            answers.add(answer);
        }

        updateForNewReplacementAnswer();
    }

    /**
     * A quiz without try-again keeps its verdict and only refreshes the continue button;
     * everywhere else a new answer discards the previous result and console card.
     */
    private void updateForNewReplacementAnswer() {
        Lesson lesson = getLesson();
        if (lesson.isQuiz() && !lesson.isTryAgain()) {
            delegate.updateContinueButton();
        } else {
            resetResults();
        }
    }

    /**
     * Runs with output still null at creation, so position i maps to ordered card i and no console
     * card is built.
     */
    public void intializeData() {
        lessonContent = new ArrayList<>();
        Lesson lesson = getLesson();

        for (int i = 0; i < lesson.getOrderedCards().size(); i++)
            lessonContent.add(getCellContent(i));

        reloadData();
    }

    public void reloadData() {
        cardAdapter.setItems(lessonContent);
    }

    /**
     * Presents the lesson's cards as if a console card stood at the console index: that index
     * yields a card built from output and later indexes shift back by one. With console index 2,
     * index 1 gives card 1, index 2 the console card and index 3 card 2.
     */
    public Card getCardAtIndex(int index) {
        ArrayList<Card> cards = this.getLesson().getOrderedCards();

        if (this.getConsoleIndex() == null || this.output == null) {
            return cards.get(index);
        }
        if (index == this.getConsoleIndex()) {
            return new Card(this.output);
        } else if (index > this.getConsoleIndex()) {
            return cards.get(index - 1);
        }
        return cards.get(index);
    }

    /**
     * Wraps the card with the view model its adapter expects; types not listed keep the card text
     * as content.
     */
    public CellContent getCellContent(int index) {
        Card card = getCardAtIndex(index);

        Object content = card.getText();
        CardType contentType = card.getType();

        switch (contentType) {
            case multiple_choice_all:
            case multiple_choice:
                MultipleChoiceContent multipleChoiceContent = new MultipleChoiceContent();
                // Shares answerIndexes by reference, so later selections show up on this content
                // until optionSelected swaps in a new list.
                multipleChoiceContent.selectedIndexes = this.answerIndexes;
                multipleChoiceContent.multiSelect = (contentType == CardType.multiple_choice_all);
                multipleChoiceContent.options = card.getOptions();
                // One correctness flag per content entry of the card, in order.
                multipleChoiceContent.corrects = new ArrayList<>();
                for (Content response: card.getContent()) {
                    multipleChoiceContent.corrects.add(response.correct);
                }
                multipleChoiceContent.language = card.getLanguage();
                multipleChoiceContent.text = actionInfo(this.getLesson());
                multipleChoiceContent.delegate = this;
                content = multipleChoiceContent;
                break;

            case text:
                content = card.getText();
                break;

            case order_the_lines:
                OrderTheLinesContent orderTheLinesContent = new OrderTheLinesContent();
                orderTheLinesContent.language = card.getLanguage();
                // A shallow copy, so the adapter can reorder its own list; answers changes only
                // when didReorderLines adopts that list.
                orderTheLinesContent.lines = (ArrayList<Answer>) this.answers.clone();
                orderTheLinesContent.delegate = this;
                content = orderTheLinesContent;
                break;

            case wordbank:
                content = card.getWordBankContent();
                break;

            case code:
                CodeContent codeContent = new CodeContent();
                codeContent.text = card.getCode();
                codeContent.language = card.getLanguage();
                content = codeContent;
                break;

            // The console card from getCardAtIndex, showing the last output in the lesson's
            // language.
            case console_internal_type:
                CodeContent outputContent = new CodeContent();
                outputContent.text = this.output;
                outputContent.language = this.getLesson().getLanguage();
                content = outputContent;
                break;

            case text_response:
                TextResponseContent textResponse = new TextResponseContent();
                textResponse.delegate = this;
                content = textResponse;
                break;
        }

        return new CellContent(card, content);
    }

    public Lesson getLesson() {
        // Queried from the Realm cache on every call, so callers see the current object for
        // lessonID; findFirst yields null when no lesson has that id.
        return RealmManager.getCached(Lesson.class).equalTo("id", lessonID).findFirst();
    }

    public boolean getTryAgainCorrect() {
        return tryAgainCorrect;
    }

    public boolean canChange() {
        return this.canChange;
    }

    /**
     * Position among ordered cards of the first card with code, or null when no card has any.
     */
    public Integer getCodeIndex() {
        Integer index = 0;
        for (Card card : this.getLesson().getOrderedCards()) {
            if (card.hasCode()) {
                return index;
            }
            index++;
        }
        return null;
    }

    public Integer getCodeReplacementIndex() {
        Integer index = 0;
        for (Card card : this.getLesson().getOrderedCards()) {
            if (card.hasCodeReplacementField()) {
                return index;
            }
            index++;
        }
        return null;
    }

    /**
     * The console card goes right after the code replacement card, or after the code card when
     * there is none; a replacement card at position 1 gives console index 2. Null while there is
     * no output or neither card exists.
     */
    public Integer getConsoleIndex() {
        if (this.output == null) {
            return null;
        }
        Integer index = this.getCodeReplacementIndex();
        if (index == null) {
            index = this.getCodeIndex();
        }
        return index == null ? null : index + 1;
    }

    public void setLesson(Lesson lesson) {
        this.lessonID = lesson.getId();
    }

    /**
     * Instruction line shown on multiple choice cards; for wordbank, 2 fields give "Fill in the
     * blanks" and 1 gives "Fill in the blank".
     */
    public static String actionInfo(Lesson lesson) {
        String action;
        switch (lesson.getContentType()) {
            case text_response:
                action = "Type the answer";
                break;
            case code_response:
                action = "Type the solution";
                break;
            case wordbank:
                String suffix = lesson.getCodeReplacementFieldCount() > 1 ? "s" : "";
                action = "Fill in the blank" + suffix;
                break;
            case order_the_lines:
                action = "Order the lines";
                break;
            default:
                if (lesson.isQuiz()) {
                    action = "Choose the correct answer";
                } else {
                    action = "Modify the code";
                }
                break;
        }
        return action;
    }

    /**
     * Grades the current answer into (index of the matched content or response, feedback output,
     * correctness). Each type tries its own matches first and returns early; the switch at the end
     * is the fallback when nothing matched.
     */
    private Tuple3<Integer, String, Boolean> computeResult(Lesson lesson) {
        if (lesson.getContentType()== null) {
            // Without a content type there is nothing to grade: index -1 and no output or verdict.
            return new Tuple3(-1, null, null);
        }

        int index = 0;
        String output = null;
        switch (lesson.getContentType()) {
            case text_response:
                Answer inputResponse = null;
                if (this.answers.size() > 0) {
                    inputResponse = this.answers.get(0);
                }
                // No typed answer is graded as the empty string.
                if (inputResponse == null || TextUtils.isEmpty(inputResponse.value)) {
                    inputResponse = new Answer(0, "");
                }

                // Exact responses win first: both sides are normalized and the first equal one
                // returns with its position in the response list.
                for (Content response : lesson.getResponses()) {
                    Log.println(Log.INFO, "Compute Result", "Response " + inputResponse + " == response" + response.value);
                    if (StringExtensions.normalize(response.value).equals(StringExtensions.normalize(inputResponse.value))) {
                        return new Tuple3(index, response.output, response.correct);
                    }
                    index++;
                }
                // Index restarts at 0 because the pattern pass reports positions in the content
                // list instead.
                index = 0;
                for (Content content : lesson.getContent()) {
                    Log.println(Log.INFO, "Compute Result", "response " + inputResponse + " Matches pattern" + content.value);
                    Pattern contentPattern = Pattern.compile(content.value);
                    if (contentPattern.matcher(inputResponse.value).matches()) {
                        String contentOutput = content.output;
                        // Outputs containing a group reference such as $1 are filled from the
                        // answer: with pattern (\w+), output "Hi $1" and input "abc", the output
                        // becomes "Hi abc".
                        if (content.output != null && content.output.matches("(?s).*\\$\\d.*")) {
                            //Pattern, replace
                            contentOutput = inputResponse.value.replaceAll(content.value, content.output);
                        }
                        return new Tuple3(index, contentOutput, content.correct);
                    }
                    index++;
                }
                break;
            // Correctness comes from the answer event itself and the output from the content entry
            // at the answer's index; no MultipleChoiceAnswer gives (null, "", false).
            case multiple_choice:
                Answer answer = null;
                if (this.answers.size() > 0) {
                    answer = this.answers.get(0);
                }

                if (answer != null && answer instanceof MultipleChoiceAnswer) {
                    MultipleChoiceAnswer mcAnswer = (MultipleChoiceAnswer) answer;
                    output = lesson.getContent().get(mcAnswer.index).output;
                    return new Tuple3(mcAnswer.index, output, mcAnswer.correct);
                }
                return new Tuple3(null, "", false);
            case order_the_lines:
            case wordbank:
                // Both types reduce the answer to one string that must match a content pattern in
                // full, tried in order.
                String answers = "";
                switch (lesson.getContentType()) {
                    case wordbank:
                        // Word bank: the y of each slot concatenated, i.e. option indexes with a
                        // space for an empty slot; slots "2", empty, "0" give "2 0".
                        for (Tuple<String, String> replacement : this.replacements) {
                            answers += replacement.y;
                        }
                        break;

                    case order_the_lines:
                        // Order: the original indexes of the lines in their current order, so
                        // lines originally 2, 0, 1 placed in that order give "201".
                        for (Answer line : this.answers) {
                            answers += Integer.toString(line.index);
                        }
                        break;
                }

                for (Content content: lesson.getContent()) {
                    Log.println(Log.INFO, "Compute Result", "answers " + answers + " Matches pattern" + content.value);
                    Pattern contentPattern = Pattern.compile(content.value);
                    if (contentPattern.matcher(answers).matches()) {
                        return new Tuple3(index, content.output, content.correct);
                    }
                    index++;
                }
                break;
            case multiple_choice_all:
                // Maps selected positions in options back to each option's original index, which
                // then indexes the lesson's content entries.
                ArrayList<Integer> correctIndexes = new ArrayList();
                for (Integer selectedIndex : this.answerIndexes) {
                    correctIndexes.add(this.options.get(selectedIndex).index);
                }

                // Any wrong choice decides at once, returning that entry's output.
                for (Integer selectedIndex : correctIndexes) {
                    Content selection = lesson.getContent().get(selectedIndex);
                    if (!selection.correct) {
                        return new Tuple3(selectedIndex, selection.output, selection.correct);
                    }
                }

                int correctCount = 0;
                for (Content content : lesson.getContent()) {
                    correctCount += content.correct ? 1 : 0;
                }

                // All choices were right but their number differs from the correct entries: wrong,
                // with the first content entry's output. For example, 3 correct entries and 2
                // picked give false.
                if (correctCount != correctIndexes.size()) {
                    return new Tuple3(null, lesson.getContent().get(0).output, false);
                }
                // Every correct entry was picked; the result is reported for the first selection.
                int selectedCorrect = correctIndexes.get(0);

                Content selection = lesson.getContent().get(selectedCorrect);
                return new Tuple3(selectedCorrect, selection.output, selection.correct);
        }

        switch (lesson.getContentType()) {
            case wordbank:
            case order_the_lines:
            case text_response:
                // Unmatched text, word bank or order answers fall to the last content entry, which
                // serves as the catch-all.
                index = lesson.getContent().size() - 1;
                Content defaultContent = lesson.getContent().get(index);
                return new Tuple3(null, defaultContent.output, defaultContent.correct);
            default:
                // Other types grade by the first answer's index, or by entry 0 when there is no
                // answer.
                index = 0;
                if (this.answers.size() > 0) {
                    index = this.answers.get(0).index;
                }

                Content selection = lesson.getContent().get(index);
                return new Tuple3(index, selection.output, selection.correct);
        }
    }

    /**
     * Checks the current answer, updates state and UI through the delegate, and returns the
     * experience earned by this check.
     */
    public int checkResults() {
        int earnedExp = 0;
        Boolean correct = false;
        HashMap<String, Object> event_params = new HashMap<>();
        final Lesson lesson = this.getLesson();
        Tuple3<Integer, String, Boolean> result = this.computeResult(lesson);

        // answer_index is tracked only when a specific entry matched.
        if (result.x != null) {
            event_params.put("answer_index", result.x);
        }
        // A null verdict counts as wrong.
        if (result.z != null) {
            correct = result.z;
        }
        if (lesson.isQuiz()) {
            // A quiz without try-again that is not code_response is final: answers are locked and
            // LessonComplete is posted on the bus.
            if (lesson.getContentType() != CardType.code_response && !lesson.isTryAgain()) {
                canChange = false;
                answerBus.post(new LessonComplete());

                // UX, update the multiple choice items when the answer is wrong
                if (!correct && lesson.getContentType() == CardType.multiple_choice_all) {
                    // Only the first multiple_choice_all cell is rebuilt from the current
                    // selections and redrawn.
                    int i = 0;
                    for (CellContent c : lessonContent) {
                        if (c.card.getType() == CardType.multiple_choice_all) {
                            lessonContent.set(i, getCellContent(i));
                            cardAdapter.notifyItemChanged(i);
                            break;
                        }
                        i++;
                    }
                }
            }
            this.shouldIncrementProgress = correct;

            if (lesson.hasCodeResponse()) {
                this.delegate.setCodeKeyboard(false);
            }
            this.delegate.updateFeedbackBanner(result.y, correct, lesson.isTryAgain());
            event_params.put("correct", correct);

            TrackRequest.logEvent(this.getContext(), "Answered Quiz", lesson, event_params);
            if (correct) {
                earnedExp = kQuizCorrectExp;
                // The quiz id joins the user's completed set inside a Realm write; the set is a
                // HashSet, so a repeated quiz adds no duplicate.
                RealmManager.write(realm -> {
                    HashSet<Long> quizzes = User.currentUser().getCompletedQuizIDs();
                    quizzes.add(lesson.getId());
                    User.currentUser().setCompletedQuizIDs(quizzes);
                });

                UserRequest.RequestGenerator requestGenerator = UserRequest.RequestGenerator.UPDATE_QUIZ;
                UserService service = requestGenerator.getService();
                // The server update is sent only when the generator yields a service; the call is
                // stored on the generator before being enqueued asynchronously.
                if (service != null) {
                    UserRequestBody.UpdateQuiz requestBody =
                            new UserRequestBody.UpdateQuiz(lesson.getId(), User.ChapterStatus.COMPLETED.toString());
                    Call<User> call = service.updateQuiz(requestBody);
                    requestGenerator.setCall(call);
                    call.enqueue(requestGenerator.update(null));
                }
            }
        } else {
            this.shouldIncrementProgress = true;
            // Code-response lessons show their output in the console banner; others show it as an
            // inserted console card.
            if (lesson.hasCodeResponse()) {
                this.delegate.updateConsoleBanner(result.y);
            } else {
                // The lesson's fixed code output takes precedence; the graded output is used only
                // when that is empty.
                this.output = lesson.getCodeOutput();
                if (TextUtils.isEmpty(this.output)) {
                    this.output = result.y;
                }
                // getConsoleIndex depends on the output set just above; the new cell goes into
                // lessonContent and the adapter is told, and resetResults later removes it.
                Integer consoleIndex = this.getConsoleIndex();
                if (consoleIndex != null) {
                    this.outputContent = this.getCellContent(consoleIndex);

                    this.lessonContent.add(consoleIndex, this.outputContent);
                    cardAdapter.notifyItemInserted(consoleIndex);
                }
            }
            TrackRequest.logEvent(this.getContext(), "Code Run", lesson, event_params);
            earnedExp = kInteractiveLessonCompleteExp;
        }

        // Continue unlocks for non-quizzes, final quizzes and correct answers; a wrong try-again
        // quiz stays locked with tryAgainCorrect false.
        if (!lesson.isQuiz() || !lesson.isTryAgain() || correct) {
            this.canContinue = true;
        } else {
            tryAgainCorrect = correct;
        }

        this.delegate.updateContinueButton();
        return earnedExp;
    }

    /**
     * Runs the callback, if one is given, right away.
     */
    public void completeLesson(Runnable success) {
        if (success != null) {
            success.run();
        }
    }

    private void dismiss() {
        this.delegate.dismiss();
    }

    /**
     * If the option already sits in a slot, that slot is cleared and nothing else changes.
     * Otherwise the value is written into the first slot whose x is null. An index past options
     * leaves replacements unchanged.
     */
    private void toggleReplacement(int index) {
        try {
            // No options means no values to place.
            if (this.options.size() == 0) {
                return;
            }
            String v = this.options.get(index).value;

            int i;
            for (i = 0; i < this.replacements.size(); i++) {
                if (v.equals(this.replacements.get(i).x)) {
                    this.replacements.set(i, new Tuple(null, " "));
                    return;
                }
            }

            // Not placed yet: take the first slot whose x is null; when every slot is taken,
            // nothing changes.
            i = 0;
            while (i < this.replacements.size()) {
                if (this.replacements.get(i).x == null) {
                    this.replacements.set(i, new Tuple(v, "" + index));
                    return;
                }
                i++;
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Writes the same pair into every slot; set("a", 2) makes each slot ("a", "2").
     */
    private void set(String x, int y) {
        for (int i = 0; i < this.replacements.size(); i++) {
            this.replacements.set(i, new Tuple(x, "" + y));
        }
    }

    /**
     * Undoes a previous check so the learner can answer again.
     */
    private void resetResults() {
        this.canContinue = false;
        this.tryAgainCorrect = true;
        this.delegate.updateContinueButton();
        this.delegate.hideFeedbackBanner();

        // The index is read before output is cleared, since getConsoleIndex returns null without
        // output; intValue makes remove take a position rather than an object.
        Integer index = this.getConsoleIndex();
        if (index != null) {
            this.output = null;
            this.lessonContent.remove(index.intValue());
            cardAdapter.notifyItemRemoved(index);
        }
    }

    @Override
    public  void didSelectMultipleChoiceItem(MultipleChoiceContent content, MultipleChoiceAdapter adapter, WebViewCard view, int index) {
        Lesson lesson = this.getLesson();
        if (lesson == null || !lesson.isValid()) {
            this.dismiss();
        }

        // Locates the cell that owns this content to learn its card type; single choice replaces
        // the selection, multiple_choice_all toggles it.
        int cardIndex = -1;
        for (int i = 0; i < this.lessonContent.size(); i++) {
            CellContent cellContent = this.lessonContent.get(i);
            if (cellContent.content.equals(content)) {
                cardIndex = i;
                break;
            }
        }
        if (cardIndex >= 0) {
            Card card = this.lessonContent.get(cardIndex).card;
            this.optionSelected(index, card.getType() != CardType.multiple_choice_all, content, adapter);
        }
    }

    private void optionSelected(int index, boolean replace, MultipleChoiceContent content, MultipleChoiceAdapter adapter) {
        Lesson lesson = this.getLesson();
        if (lesson == null || !this.getLesson().isValid()) {
            this.dismiss();
        }
        // Single choice: every slot gets the option's value and a fresh one-item index list
        // replaces the old one. An index beyond options writes an empty value.
        if (replace) {
            Answer value = this.options.size() > index ? this.options.get(index) : null;
            this.set(value == null ? "" : value.value, index);
            this.answerIndexes = new ArrayList();
            this.answerIndexes.add(index);
            content.selectedIndexes = this.answerIndexes;
        } else {
            // Multiple choice all: toggles the option in the slots and in answerIndexes.
            this.toggleReplacement(index);
            if (this.answerIndexes.contains(index)) {
                this.answerIndexes.removeIf(check -> {
                    return check == index;
                });
            } else {
                this.answerIndexes.add(index);
            }
            content.selectedIndexes = this.answerIndexes;
        }
        this.updateReplacements(lesson, adapter);
    }

    /**
     * Clears the last verdict, then redraws the options when an adapter was given.
     */
    private void updateReplacements(Lesson lesson, MultipleChoiceAdapter adapter) {
        this.resetResults();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void didReorderLines(OrderTheLinesContent content, OrderTheLinesAdapter adapter) {
        // Adopts the adapter's reordered list as the answer.
        this.answers = content.lines;
        this.resetResults();
    }

    @Override
    public void didChangeAnswer(TextResponseContent content, String answer) {
        // An empty text leaves the slots with null x and index -1; answers always holds exactly
        // one Answer with the raw text, at index 0.
        String replacement = TextUtils.isEmpty(answer) ? null : answer;
        this.set(replacement, -1);
        this.answers = new ArrayList<>();
        this.answers.add(new Answer(0, answer));
        this.updateReplacements(this.getLesson(), null);
    }

    /**
     * Does nothing when no view has focus.
     */
    private void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
