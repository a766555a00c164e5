/*
 * Home card whose title is the home_card_cooling string of the given context.
 */
package com.special.home.card.item;

import android.content.Context;

import com.special.home.R;

public class CoolingCard extends HomeCard {
    public CoolingCard(Context context) {
        super(context.getString(R.string.home_card_cooling));
    }
}
