/*
 * Holds what a multiple choice card's view needs: the options and their correct flags, the
 * selected indexes, whether several may be chosen, optional code text and language, and a delegate
 * that gets the tapped index.
 */
package com.py.models.card;

import com.py.views.adapters.MultipleChoiceAdapter;
import com.py.views.widgets.WebViewCard;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceContent {
    public interface MultipleChoiceListener {
        void didSelectMultipleChoiceItem(MultipleChoiceContent content, MultipleChoiceAdapter adapter, WebViewCard view, int index);
    }

    public ArrayList<Integer> selectedIndexes = new ArrayList<>();
    public boolean multiSelect;
    public List<String> options = new ArrayList<>();
    public ArrayList<Boolean> corrects = new ArrayList<>();
    public String language;
    public String text;
    public MultipleChoiceListener delegate;
}
