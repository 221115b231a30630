/*
 * Callbacks for taps on a list item or on its swipe menu.
 */
package com.solbefen.mh.ui.listener;

import android.view.View;

import com.solbefen.mh.widget.SwipeMenu;

public interface OnSwipeMenuClickListener {

    void onItemClick(View v, int position);

    void onMenuItemClick(SwipeMenu menu, int position);

}
