/*
 * Home card whose title is the home_card_glow string of the given context.
 */
package com.special.home.card.item;

import android.content.Context;

import com.special.home.R;

public class GlowCard extends HomeCard {
    public GlowCard(Context context) {
        super(context.getString(R.string.home_card_glow));
    }
}
