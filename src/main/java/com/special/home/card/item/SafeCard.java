/*
 * Home card whose title is the home_card_safe string of the given context.
 */
package com.special.home.card.item;

import android.content.Context;

import com.special.home.R;

public class SafeCard extends HomeCard {
    public SafeCard(Context context) {
        super(context.getString(R.string.home_card_safe));
    }
}
