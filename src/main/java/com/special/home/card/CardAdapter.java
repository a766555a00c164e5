/*
 * Adapter over a list of HomeCard: any FooterCard renders as the footer row and every other card
 * as a single TextView title row. Click handlers are attached when a holder is created and forward
 * to the CardClickListener, which must be set before rows are tapped. updateCards only swaps the
 * list reference, so the caller must call a notify method afterwards.
 */
package com.special.home.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.special.home.R;
import com.special.home.card.item.FooterCard;
import com.special.home.card.item.HomeCard;

import java.util.List;

/**
 * The home list: a title row for each card, and the footer row with the feedback and about
 * buttons. A highlighted card shows in the highlight colour until it is clicked.
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType chooses between these two values, and onCreateViewHolder inflates the
     * matching layout.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    /**
     * Shared by reference with the caller, so changes to that list appear on the next bind.
     */
    private List<HomeCard> cards;
    private CardClickListener listener;

    public CardAdapter(Context context, List<HomeCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    public void setOnCardClickListener(CardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces only the reference; RecyclerView learns of the change only through a notify call
     * from the caller.
     */
    public void updateCards(List<HomeCard> cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The check is by type, not position, so a FooterCard renders as the footer wherever it
        // sits in the list.
        return cards.get(position) instanceof FooterCard ? TYPE_FOOTER : TYPE_CARD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            View footer = inflater.inflate(R.layout.home_card_footer, parent, false);
            footer.findViewById(R.id.home_footer_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFeedbackClicked();
                }
            });
            footer.findViewById(R.id.home_footer_about).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAboutClicked();
                }
            });
            // The footer needs no binding, so an anonymous holder over the inflated view is
            // enough.
            return new RecyclerView.ViewHolder(footer) { };
        }
        // The item layout's root must be a TextView, because onBindViewHolder casts itemView to
        // one.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.home_card_item, parent, false)) { };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at creation, so
                // it stays correct after inserts or moves; it is NO_POSITION (-1) while the item
                // is being removed.
                listener.onItemClicked(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows keep their static layout; only card rows are bound.
        if (holder.getItemViewType() == TYPE_FOOTER) {
            return;
        }
        HomeCard card = cards.get(position);
        TextView title = (TextView) holder.itemView;
        title.setText(card.getTitle());
        // Example: a highlighted card not yet clicked gets home_card_highlight; after
        // setClicked(true) and a rebind it gets home_card_text. The colour only changes on a
        // rebind, so the item must be notified after the click.
        boolean highlight = card.isHighlighted() && !card.isClicked();
        title.setTextColor(ContextCompat.getColor(context, highlight ? R.color.home_card_highlight : R.color.home_card_text));
    }
}
