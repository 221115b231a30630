/*
 * Callback the toggle views use on a click, with the view and the state the click asks for.
 */
package com.solbefen.mh.widget.toggle;

import android.view.View;

public interface CheckedChangeListener {
    void onCheckedChanged(View view, boolean checked);
}
