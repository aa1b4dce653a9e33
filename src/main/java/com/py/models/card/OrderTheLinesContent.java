/*
 * State of an order-the-lines card: its language, its lines as Answers, and a delegate called with
 * the content and adapter on reorder.
 */
package com.py.models.card;

import com.py.models.answer.Answer;
import com.py.views.adapters.OrderTheLinesAdapter;

import java.util.ArrayList;

public class OrderTheLinesContent {
    public interface OrderTheLinesListener {
        void didReorderLines(OrderTheLinesContent content, OrderTheLinesAdapter adapter);
    }

    public String language;
    public ArrayList<Answer> lines = new ArrayList<>();
    public OrderTheLinesListener delegate;
}
