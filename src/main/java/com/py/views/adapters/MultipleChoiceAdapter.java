/*
 * Lists a multiple choice card's options as web view cards and colours each one by selection and,
 * once locked, by correctness. Selection lives in the content: selectedIndexes and corrects are
 * read at bind time, and this adapter never changes selectedIndexes itself. A tap posts an answer
 * on the bus and passes the adapter and card to the delegate.
 */
package com.py.views.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.py.R;
import com.py.models.answer.AnswerEventType;
import com.py.models.answer.LessonComplete;
import com.py.models.answer.MultipleChoiceAnswer;
import com.py.models.card.MultipleChoiceContent;
import com.py.views.widgets.WebViewCard;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * The options of a multiple choice card. A tap posts a MultipleChoiceAnswer and tells the content's
 * delegate; the selected options show. Once the lesson is complete, taps do nothing and the right
 * options (and wrongly chosen ones) show instead.
 */
public class MultipleChoiceAdapter extends RecyclerView.Adapter<MultipleChoiceAdapter.OptionHolder> {
    private final MultipleChoiceContent content;
    private final Bus answerBus;
    private boolean locked;

    public MultipleChoiceAdapter(MultipleChoiceContent content, Bus answerBus, boolean locked) {
        this.content = content;
        this.answerBus = answerBus;
        // Starts from the parent's flag, so an adapter built after completion is locked from the
        // start.
        this.locked = locked;
        answerBus.register(this);
    }

    @Subscribe
    public void onLessonComplete(LessonComplete event) {
        locked = true;
        // Rebinds every option so that the colours switch to the locked scheme.
        notifyDataSetChanged();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder((WebViewCard) LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_webview_card, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        String option = content.options.get(position);
        // With a language set, the option is HTML-escaped and wrapped in pre so code shows
        // literally; without one, it loads as HTML.
        holder.card.setHtml(content.language == null ? option : "<pre>" + TextUtils.htmlEncode(option) + "</pre>");

        boolean selected = content.selectedIndexes.contains(position);
        int color = R.color.option;
        // Once locked, a correct option takes option_correct whether or not it was chosen, and
        // only a chosen wrong one takes option_wrong. For example, with corrects [false, true] and
        // selected {0}, option 0 is wrong and option 1 is correct.
        if (locked && content.corrects.get(position)) {
            color = R.color.option_correct;
        } else if (locked && selected) {
            color = R.color.option_wrong;
        } else if (selected) {
            color = R.color.option_selected;
        }
        holder.card.setCardBackgroundColor(ContextCompat.getColor(holder.card.getContext(), color));
    }

    @Override
    public int getItemCount() {
        return content.options.size();
    }

    class OptionHolder extends RecyclerView.ViewHolder {
        final WebViewCard card;

        OptionHolder(WebViewCard card) {
            super(card);
            this.card = card;
            card.setOnClickListener(v -> {
                int index = getAdapterPosition();
                // A holder with no adapter position (being removed or not yet laid out) ignores
                // the tap.
                if (locked || index == RecyclerView.NO_POSITION) {
                    return;
                }
                // REMOVE is used only when a multi-select option is tapped again; a single-select
                // option tapped again posts ADD.
                AnswerEventType type = content.multiSelect && content.selectedIndexes.contains(index)
                        ? AnswerEventType.REMOVE : AnswerEventType.ADD;
                answerBus.post(new MultipleChoiceAnswer(index, content.options.get(index), content.corrects.get(index), type));
                content.delegate.didSelectMultipleChoiceItem(content, MultipleChoiceAdapter.this, card, index);
            });
        }
    }
}
