/*
 * Lays out a word bank as a flow of word tiles: setContent drops any earlier tiles and inflates
 * one WordView per word, passing each its list index and the shared answer bus. wordsContainer is
 * bound only in onFinishInflate, so setContent must come after inflation.
 */
package com.py.views.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nex3z.flowlayout.FlowLayout;
import com.py.R;
import com.py.models.card.WordBankContent;
import com.squareup.otto.Bus;

public class WordBankContainer extends RelativeLayout {
    @BindView(R.id.words_container) FlowLayout wordsContainer;

    private LayoutInflater inflater;

    public WordBankContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setContent(WordBankContent content, Bus answerBus) {
        wordsContainer.removeAllViews();

        int i = 0;
        for (String word : content.words) {
            // The tile is not attached here, so the container supplies its layout params before
            // addView below; the root of cell_wordbank_word must be a WordView or this cast
            // throws.
            WordView wordView = (WordView) inflater.inflate(R.layout.cell_wordbank_word, wordsContainer, false);
            wordView.bind(i, word, answerBus);

            wordsContainer.addView(wordView);
            i++;
        }
    }
}
