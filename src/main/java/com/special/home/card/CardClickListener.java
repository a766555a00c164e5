/*
 * Receives row and footer clicks from CardAdapter; the position is the adapter position read at
 * the moment of the click.
 */
package com.special.home.card;

import android.view.View;

/**
 * Clicks on the home list: a card row, or the footer's feedback and about buttons.
 */
public interface CardClickListener {
    void onItemClicked(View view, int position);

    void onFeedbackClicked();

    void onAboutClicked();
}
