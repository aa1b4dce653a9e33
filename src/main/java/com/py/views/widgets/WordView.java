/*
 * Shows one word-bank tile and turns a tap or a drag on it into an ADD answer that holds the
 * tile's position and word as JSON. After use the tile shows its empty placeholder and ignores
 * touch until a REMOVE answer for its position arrives on the Otto bus, or until its drag ends
 * without a drop. A LessonComplete event strips its listeners. bind must follow inflation, since
 * it sets the bus and position that the other methods read.
 */
package com.py.views.widgets;

import android.content.ClipData;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.py.R;
import com.py.helpers.OnClickOrDragListener;
import com.py.models.answer.AnswerEventType;
import com.py.models.answer.LessonComplete;
import com.py.models.answer.WordBankAnswer;
import com.py.utils.ViewUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class WordView extends RelativeLayout {
    @BindView(R.id.word_cardview) CardView wordCardView;
    @BindView(R.id.word_textview) TextView wordTextView;
    @BindView(R.id.empty_cardview) CardView emptyCardView;

    private Bus answerBus;
    private String word;
    /**
     * Matched against WordBankAnswer.index to pick which tile a REMOVE restores.
     */
    private int position;
    private Gson gson;

    private OnClickOrDragListener onTouch = new OnClickOrDragListener() {
        @Override
        public void onDragStart(View v) {
            Log.d("WordView.onDragStart", String.format("%d: %s", position, word));
            ClipData clipData = getAnswerClipData(position, word);
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(v);

            // No local state and no flags are passed; the drop target reads the answer from the
            // clip.
            ViewUtil.startDragAndDrop(wordCardView, clipData, shadowBuilder, null, 0);

            // Touch is dropped so the hidden tile can't be used twice; the drag listener stays, so
            // ACTION_DRAG_ENDED still arrives.
            wordCardView.setOnTouchListener(null);
            showWordCard(false);
        }

        @Override
        public void onClick(View v) {
            Log.d("WordView.onClick", String.format("%d: %s", position, word));
            // A tap skips drag and drop and posts the ClipData straight to bus subscribers.
            answerBus.post(getAnswerClipData(position, word));
            showWordCard(false);

            wordCardView.setOnTouchListener(null);
        }
    };

    private View.OnDragListener onDrag = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            Log.d("WordView.onDragEvent", String.format("Action: %d", event.getAction()));
            switch (event.getAction()){
                case DragEvent.ACTION_DRAG_ENDED:
                    // Drop was not accepted anywhere: put the word back in the bank
                    if(!(event.getResult()) && onTouch.isDragging()) {
                        // Every tile with this listener gets ACTION_DRAG_ENDED; the isDragging
                        // check limits the restore to tiles whose own touch listener reports a
                        // drag.
                        showWordCard(true);
                        setListeners();
                    }
                    onTouch.setDragging(false);
                    return true;
                // Returning true here is what lets this view receive ACTION_DRAG_ENDED later.
                case DragEvent.ACTION_DRAG_STARTED:
                    return true;
            }
            return false;
        }
    };

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gson = new Gson();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bind(int position, String word, Bus answerBus) {
        this.answerBus = answerBus;
        this.position = position;
        setWord(word);

        answerBus.register(this);
        setListeners();
    }

    private void setWord(String word) {
        this.word = word;
        wordTextView.setText(word);
    }

    @Subscribe
    public void onAnswer(WordBankAnswer event) {
        Log.d("WordView.onAnswer", String.format("%d: %s, %s", position, this.word, event.type.toString()));
        // For example, after tile 2 leaves, a REMOVE with index 2 restores tile 2 only; ADD events
        // are ignored.
        if (event.type == AnswerEventType.REMOVE && event.index == this.position) {
            showWordCard(true);
            setListeners();
        }
    }

    @Subscribe
    public void onLessonComplete(LessonComplete event) {
        clearListeners();
    }

    private void showWordCard(boolean show) {
        // true hides the placeholder and sets elevation 1; false shows the placeholder and
        // flattens the word card to 0.
        emptyCardView.setVisibility(show ? GONE : VISIBLE);
        ViewCompat.setElevation(wordCardView, show ? 1 : 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d("WordView", String.format("onDetachedFromWindow: %d: %s", position, word));
        // The tile registers again in onAttachedToWindow, so a reattached tile hears bus events
        // again.
        answerBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        answerBus.register(this);
    }

    private void setListeners() {
        wordCardView.setOnTouchListener(onTouch);
        wordCardView.setOnDragListener(onDrag);
    }

    private void clearListeners() {
        wordCardView.setOnTouchListener(null);
        wordCardView.setOnDragListener(null);
    }

    private ClipData getAnswerClipData(int position, String word){
        // For example, position 3 and word "cat" become that ADD answer as Gson JSON, under the
        // clip label "answer".
        WordBankAnswer answer = new WordBankAnswer(position, word, AnswerEventType.ADD);
        String answerString = gson.toJson(answer);

        return ClipData.newPlainText("answer", answerString);
    }
}
