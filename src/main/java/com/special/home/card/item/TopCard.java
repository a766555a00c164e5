/*
 * Home card titled home_card_top, read from the application context, so BaseApplication must
 * already have been created.
 */
package com.special.home.card.item;

import com.special.base.application.BaseApplication;
import com.special.home.R;

public class TopCard extends HomeCard {
    public TopCard() {
        super(BaseApplication.getContext().getString(R.string.home_card_top));
    }
}
