/*
 * Plain state holder for one home list row: CardAdapter reads the title and the highlighted and
 * clicked flags, CardItemDecoration reads the group, and showInHeader puts the title into the
 * header prompt.
 */
package com.special.home.card.item;

import android.app.Activity;
import android.widget.TextView;

import com.special.home.R;
import com.special.home.card.headerview.NewMainHeaderView;

/**
 * One row of the home list: a title, its function type, its spacing group and its click state.
 */
public class HomeCard {
    private final String title;
    /**
     * Every field other than title defaults to 0 or false until it is set.
     */
    private int funcType;
    /**
     * Adjacent cards with different values get a gap between them; the value has no other use in
     * the code here.
     */
    private int cardGroup;
    private boolean highlighted;
    /**
     * Once true, a highlighted card draws in the normal colour on its next bind.
     */
    private boolean clicked;

    public HomeCard(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public int getCardGroup() {
        return cardGroup;
    }

    public void setCardGroup(int cardGroup) {
        this.cardGroup = cardGroup;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * Shows this card in the header: its title takes the header's prompt.
     */
    public void showInHeader(Activity activity, NewMainHeaderView header) {
        ((TextView) header.findViewById(R.id.prompt_text)).setText(title);
    }
}
