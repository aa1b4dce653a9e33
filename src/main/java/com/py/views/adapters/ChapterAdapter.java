/*
 * RecyclerView adapter that shows chapter items, binding each from its Chapter through
 * ChapterHelper for progress, rating and the completed mark. setItems replaces the whole list and
 * redraws everything. Taps are passed to the closure given at construction.
 */
package com.py.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.py.R;
import com.py.helpers.ChapterHelper;
import com.py.models.list.chapter.ChapterItem;
import com.py.models.list.chapter.ChapterListItem;
import com.py.models.realm.Chapter;
import com.py.utils.Closure;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of the home screen: title, progress, rating and completed mark; a tap opens one.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterHolder> {
    private final Closure<Chapter> onChapterTapped;
    private List<ChapterListItem> items = new ArrayList<>();

    public ChapterAdapter(Closure<Chapter> onChapterTapped) {
        this.onChapterTapped = onChapterTapped;
    }

    public void setItems(List<ChapterListItem> items) {
        // The list is kept by reference, so a caller that changes it must call setItems again.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ChapterHolder holder, int position) {
        // Every item must be a ChapterItem; any other ChapterListItem fails this cast.
        Chapter chapter = ((ChapterItem) items.get(position)).getChapter();
        holder.title.setText(chapter.getTitle());
        holder.progress.setProgress(ChapterHelper.calculateChapterProgress(chapter));
        holder.rating.setRating(ChapterHelper.calculateChapterRating(chapter));
        // INVISIBLE, rather than GONE, keeps the mark's space in the layout.
        holder.checkMark.setVisibility(ChapterHelper.chapterCompleted(chapter) ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on each bind, so a recycled holder reports the chapter it now
        // shows.
        holder.itemView.setOnClickListener(v -> onChapterTapped.execute(chapter));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up its views once at creation, so binding does not search the layout again.
     */
    static class ChapterHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ProgressBar progress;
        final RatingBar rating;
        final View checkMark;

        ChapterHolder(View view) {
            super(view);
            title = view.findViewById(R.id.chapterTitle);
            progress = view.findViewById(R.id.chapterProgressIndicator);
            rating = view.findViewById(R.id.chapterRating);
            checkMark = view.findViewById(R.id.chapterCheckMark);
        }
    }
}
