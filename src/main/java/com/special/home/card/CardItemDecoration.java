/*
 * Adds an 8 dp top gap at each boundary between card groups, comparing each card's group with the
 * card before it in the list it was given.
 */
package com.special.home.card;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.special.home.card.item.HomeCard;
import com.special.utils.DensityUtil;

import java.util.List;

/**
 * Spaces the home list by card group: a gap above each card whose group differs from the one
 * before it.
 */
public class CardItemDecoration extends RecyclerView.ItemDecoration {
    private final List<HomeCard> cards;
    private final int gap;

    public CardItemDecoration(Context context, List<HomeCard> cards) {
        this.cards = cards;
        // Converted once, at construction, using the density of the given context.
        this.gap = DensityUtil.dp2px(context, 8);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Returns NO_POSITION (-1) for a view being removed, which the range check below skips.
        int position = parent.getChildAdapterPosition(view);
        // Position 0 never gets a gap, and the bound on cards.size protects against a list shorter
        // than the adapter's. Example: groups 1, 1, 2 give a gap above position 2 only.
        if (position > 0 && position < cards.size()
                && cards.get(position).getCardGroup() != cards.get(position - 1).getCardGroup()) {
            outRect.top = gap;
        }
    }
}
