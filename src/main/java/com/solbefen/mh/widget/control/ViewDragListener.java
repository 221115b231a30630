/*
 * Receives a released slider's temperature and its target code: 17 left, 34 right.
 */
package com.solbefen.mh.widget.control;

/**
 * 监听温度变化
 */

public interface ViewDragListener {

    void onDrag(int temp, int target);

}
