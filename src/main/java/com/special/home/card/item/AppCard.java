/*
 * Home card whose title is the home_card_app string of the given context.
 */
package com.special.home.card.item;

import android.content.Context;

import com.special.home.R;

public class AppCard extends HomeCard {
    public AppCard(Context context) {
        super(context.getString(R.string.home_card_app));
    }
}
