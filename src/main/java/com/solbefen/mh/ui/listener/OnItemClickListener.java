package com.solbefen.mh.ui.listener;

import android.view.View;

/**
 * Item的容器的点击事件
 */
public interface OnItemClickListener {

    /**
     * item的点击方法
     *
     * @param view     view
     * @param position position
     */
    void onItemClick(View view, int position);

}
