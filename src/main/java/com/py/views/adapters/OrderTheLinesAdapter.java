package com.py.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.py.R;
import com.py.models.card.OrderTheLinesContent;

import java.util.Collections;

/**
 * The lines of an order-the-lines card. A line is dragged up or down (long press); once it is
 * dropped the content's delegate gets the new order.
 */
public class OrderTheLinesAdapter extends RecyclerView.Adapter<OrderTheLinesAdapter.LineHolder> {
    private final OrderTheLinesContent content;

    public OrderTheLinesAdapter(OrderTheLinesContent content) {
        this.content = content;
    }

    /**
     * Once for each list view, which keeps it when it is bound to another card's lines: the lines
     * of whichever adapter it holds are dragged.
     */
    public static void enableDragging(RecyclerView recyclerView) {
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                ((OrderTheLinesAdapter) view.getAdapter()).moveLine(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView view, RecyclerView.ViewHolder viewHolder) {
                super.clearView(view, viewHolder);
                ((OrderTheLinesAdapter) view.getAdapter()).dropped();
            }
        }).attachToRecyclerView(recyclerView);
    }

    public void moveLine(int from, int to) {
        Collections.swap(content.lines, from, to);
        notifyItemMoved(from, to);
    }

    public void dropped() {
        content.delegate.didReorderLines(content, this);
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_order_line, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        holder.line.setText(content.lines.get(position).value);
    }

    @Override
    public int getItemCount() {
        return content.lines.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView line;

        LineHolder(TextView line) {
            super(line);
            this.line = line;
        }
    }
}
