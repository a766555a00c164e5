/*
 * Its title is null, and CardAdapter never reads the title for this row.
 */
package com.special.home.card.item;

/**
 * The last row: it holds the feedback and about buttons and has no title.
 */
public class FooterCard extends HomeCard {
    public FooterCard() {
        super(null);
    }
}
