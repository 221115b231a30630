package com.solbefen.mh.widget.drawer;

/**
 * 抽屉的情况监听器
 */
public interface DrawerListener {

    /**
     * 展开完成
     */
    void onDrawerOpened(final ManualDrawerLayout layout);

    /**
     * 关闭完成
     */
    void onDrawerClosed(final ManualDrawerLayout layout);

    /**
     * 正在打开
     */
    void onDrawerOpening(final ManualDrawerLayout layout);

    /**
     * 正在关闭
     */
    void onDrawerClosing(final ManualDrawerLayout layout);

}
