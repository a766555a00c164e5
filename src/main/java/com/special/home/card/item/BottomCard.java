/*
 * Home card whose title is the home_card_bottom string of the given context.
 */
package com.special.home.card.item;

import android.content.Context;

import com.special.home.R;

public class BottomCard extends HomeCard {
    public BottomCard(Context context) {
        super(context.getString(R.string.home_card_bottom));
    }
}
