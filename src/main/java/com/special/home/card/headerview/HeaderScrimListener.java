package com.special.home.card.headerview;

/**
 * Told the scrim drawable of the header's new state.
 */
public interface HeaderScrimListener {
    void onScrimChanged(int scrimResId);
}
