/*
 * Shows a lesson's cards in a RecyclerView, choosing a layout and holder from each card's type and
 * then filling the view from the item's content. The view type is the CardType ordinal, and
 * onCreateViewHolder maps it back to the enum. onBindViewHolder dispatches first on the holder
 * class and then on the content class. Registering on the answer bus lets LessonComplete set a
 * shared locked flag. The text-response watcher, the code blanks and each newly built
 * multiple-choice adapter check that flag, so answers stop once the lesson ends. Code cards turn
 * ClipData JSON into WordBankAnswer events posted on the same bus.
 */
package com.py.views.adapters;

import android.content.ClipData;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.py.R;
import com.py.models.answer.AnswerEventType;
import com.py.models.answer.LessonComplete;
import com.py.models.answer.WordBankAnswer;
import com.py.models.card.CardType;
import com.py.models.card.CodeContent;
import com.py.models.card.MultipleChoiceContent;
import com.py.models.card.OrderTheLinesContent;
import com.py.models.card.TextResponseContent;
import com.py.models.card.WordBankContent;
import com.py.utils.CellContent;
import com.py.utils.ReplacementUtil;
import com.py.views.widgets.WebViewCard;
import com.py.views.widgets.WordBankContainer;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The cards of a lesson, one view per card type. Answers go to the lesson's answer bus or to the
 * content's delegate.
 */
public class LessonCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final Bus answerBus;
    private ArrayList<CellContent> items = new ArrayList<>();
    /**
     * Set by LessonComplete and never cleared here; read by the inner holders on each event and
     * handed to every new MultipleChoiceAdapter.
     */
    private boolean locked;

    public LessonCardAdapter(Context context, Bus answerBus) {
        this.context = context;
        this.answerBus = answerBus;
        // Registering in the constructor means a LessonComplete posted at any later time reaches
        // onLessonComplete.
        answerBus.register(this);
    }

    public void setItems(ArrayList<CellContent> items) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Subscribe
    public void onLessonComplete(LessonComplete event) {
        // Views already bound are not refreshed here; holders read the flag when their next event
        // comes, and multiple-choice adapters already built hear LessonComplete themselves.
        locked = true;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal comes back as viewType in onCreateViewHolder, where
        // CardType.values()[viewType] recovers the same constant.
        return items.get(position).card.getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any type without its own case falls to the web view card layout, which onBindViewHolder
        // fills with HTML when the view is a WebViewCard.
        switch (CardType.values()[viewType]) {
            case code:
                return new CodeHolder(inflater.inflate(R.layout.cell_code, parent, false));
            case console_internal_type:
                return new Holder(inflater.inflate(R.layout.cell_console, parent, false));
            case wordbank:
                return new Holder(inflater.inflate(R.layout.cell_wordbank, parent, false));
            case multiple_choice:
            case multiple_choice_all:
                return new Holder(inflater.inflate(R.layout.cell_options, parent, false));
            case order_the_lines:
                View lines = inflater.inflate(R.layout.cell_options, parent, false);
                // Dragging is attached once when the list view is created, not on each bind,
                // because the holder and its list are reused for other order-the-lines cards.
                OrderTheLinesAdapter.enableDragging(lines.findViewById(R.id.recyclerview));
                return new Holder(lines);
            case text_response:
                return new TextResponseHolder(inflater.inflate(R.layout.cell_text_response, parent, false));
            default:
                return new Holder(inflater.inflate(R.layout.cell_webview_card, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object content = items.get(position).content;
        View view = holder.itemView;
        // The holder class is tested before the content class: a CodeHolder builds blanks from its
        // CodeContent, while the later CodeContent branch serves a plain Holder whose root view
        // must be a TextView.
        if (holder instanceof CodeHolder) {
            ((CodeHolder) holder).bind((CodeContent) content);
        } else if (holder instanceof TextResponseHolder) {
            ((TextResponseHolder) holder).content = (TextResponseContent) content;
        } else if (content instanceof CodeContent) {
            ((TextView) view).setText(((CodeContent) content).text);
        } else if (content instanceof WordBankContent) {
            ((WordBankContainer) view).setContent((WordBankContent) content, answerBus);
        } else if (content instanceof MultipleChoiceContent) {
            MultipleChoiceContent multipleChoice = (MultipleChoiceContent) content;
            ((TextView) view.findViewById(R.id.title)).setText(multipleChoice.text);
            RecyclerView options = view.findViewById(R.id.recyclerview);
            // A fresh adapter on each bind takes the current locked value, so a card bound after
            // the lesson completes starts locked.
            options.setAdapter(new MultipleChoiceAdapter(multipleChoice, answerBus, locked));
        } else if (content instanceof OrderTheLinesContent) {
            ((TextView) view.findViewById(R.id.title)).setText(R.string.order_the_lines);
            ((RecyclerView) view.findViewById(R.id.recyclerview)).setAdapter(new OrderTheLinesAdapter((OrderTheLinesContent) content));
        } else if (view instanceof WebViewCard) {
            ((WebViewCard) view).setHtml((String) content);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /**
     * Not static, because its watcher reads the adapter's locked flag. The one watcher added in
     * the constructor stays while content is swapped on each bind, so edits go to whichever
     * content was bound last.
     */
    class TextResponseHolder extends RecyclerView.ViewHolder {
        TextResponseContent content;

        TextResponseHolder(View view) {
            super(view);
            ((EditText) view.findViewById(R.id.card_text_response)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skips edits made before the first bind, when content is still null, and any
                    // edit once the lesson is locked.
                    if (content != null && !locked) {
                        content.delegate.didChangeAnswer(content, s.toString());
                    }
                }
            });
        }
    }

    /**
     * Code, line by line, where each blank (____) takes a word of the word bank: a word tapped in
     * the bank (its ClipData posted on the bus) fills the first empty blank, or the last one when
     * all are filled; a dropped word fills the blank it lands on. A filled blank posts a
     * WordBankAnswer ADD; tapping it posts REMOVE, which sends the word back to the bank.
     */
    class CodeHolder extends RecyclerView.ViewHolder {
        private final LinearLayout lines;
        /**
         * blanks and filled are parallel lists indexed by blank order across all lines of the
         * card; a null in filled marks that blank as empty.
         */
        private final ArrayList<TextView> blanks = new ArrayList<>();
        private final ArrayList<WordBankAnswer> filled = new ArrayList<>();
        private final Gson gson = new Gson();

        CodeHolder(View view) {
            super(view);
            lines = (LinearLayout) view;
        }

        void bind(CodeContent content) {
            // Everything is rebuilt and both lists are reset, so blank indexes start at 0 again
            // for each card this holder is bound to.
            lines.removeAllViews();
            blanks.clear();
            filled.clear();
            // A limit of -1 keeps trailing empty strings, so a text ending in a newline still gets
            // a final empty row; likewise a line ending in a blank splits into ["x = ", ""],
            // giving text, blank, empty text.
            for (String line : content.text.split("\n", -1)) {
                LinearLayout row = new LinearLayout(context);
                String[] parts = line.split(ReplacementUtil.BLANK, -1);
                for (int i = 0; i < parts.length; i++) {
                    row.addView(segment(parts[i], R.layout.cell_code_text));
                    // A blank goes only between parts, so n parts give n-1 blanks.
                    if (i < parts.length - 1) {
                        row.addView(blank());
                    }
                }
                lines.addView(row);
            }
            // Words are taken from the bus only when there is a blank; with none, onWordTapped's
            // fallback index filled.size()-1 would be -1.
            if (!blanks.isEmpty()) {
                answerBus.register(this);
            }
        }

        private TextView segment(String text, int layout) {
            // Inflated against lines for its layout params but not attached; the caller adds it to
            // its row.
            TextView view = (TextView) LayoutInflater.from(context).inflate(layout, lines, false);
            view.setText(text);
            return view;
        }

        private TextView blank() {
            TextView blank = segment(ReplacementUtil.BLANK, R.layout.cell_code_blank);
            // The listeners below capture this index, which stays fixed to the blank's slot in
            // blanks and filled.
            int index = blanks.size();
            blanks.add(blank);
            filled.add(null);
            blank.setOnClickListener(v -> {
                // Tapping an empty blank does nothing.
                if (!locked && filled.get(index) != null) {
                    empty(index);
                }
            });
            blank.setOnDragListener((v, event) -> {
                if (event.getAction() == DragEvent.ACTION_DROP && !locked) {
                    fill(index, event.getClipData());
                }
                // Returning true for DRAG_STARTED makes the blank receive the rest of this drag,
                // including the drop.
                return event.getAction() == DragEvent.ACTION_DRAG_STARTED || event.getAction() == DragEvent.ACTION_DROP;
            });
            return blank;
        }

        @Subscribe
        public void onWordTapped(ClipData clipData) {
            if (locked) {
                return;
            }
            // Picks the first empty blank, or the last blank when none is empty: filled [A, null,
            // null] gives 1, while [A, B, C] gives 2 and C is replaced.
            int index = filled.indexOf(null);
            fill(index < 0 ? filled.size() - 1 : index, clipData);
        }

        private void fill(int index, ClipData clipData) {
            // An occupied blank is emptied first, so the old word's REMOVE is posted before the
            // new answer.
            if (filled.get(index) != null) {
                empty(index);
            }
            WordBankAnswer answer = gson.fromJson(clipData.getItemAt(0).getText().toString(), WordBankAnswer.class);
            // The word's JSON carries no blank position; this blank's index is stamped on before
            // the answer is stored and posted.
            answer.replacementIndex = index;
            filled.set(index, answer);
            blanks.get(index).setText(answer.value);
            answerBus.post(answer);
        }

        private void empty(int index) {
            WordBankAnswer word = filled.get(index);
            // A new REMOVE event keeps the word's own index and value, so the bank can take that
            // word back.
            WordBankAnswer answer = new WordBankAnswer(word.index, word.value, AnswerEventType.REMOVE);
            answer.replacementIndex = index;
            filled.set(index, null);
            blanks.get(index).setText(ReplacementUtil.BLANK);
            answerBus.post(answer);
        }
    }
}
