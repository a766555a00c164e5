/*
 * Home card whose title is the home_card_boost string of the given context.
 */
package com.special.home.card.item;

import android.content.Context;

import com.special.home.R;

public class BoostCard extends HomeCard {
    public BoostCard(Context context) {
        super(context.getString(R.string.home_card_boost));
    }
}
