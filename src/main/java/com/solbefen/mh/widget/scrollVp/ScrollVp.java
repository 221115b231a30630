/*
 * Holds the listener for the current page, so ScrollableLayout can ask whether that page's content
 * is at its top and can reset it. With no listener, or one that returns a null view, the page
 * counts as at its top and scrollToTop does nothing.
 */
package com.solbefen.mh.widget.scrollVp;

import android.view.View;

/**
 * Describe: 记录ScrollableLayout当前页的可滚动内容
 */

public class ScrollVp
{
    public interface ScrollVpListener
    {
        View getRootView();
    }

    private ScrollVpListener container;

    public void setCurrentScrollableContainer(ScrollVpListener container)
    {
        this.container = container;
    }

    //当前页内容是否已在顶部
    public boolean isTop()
    {
        View view = container == null ? null : container.getRootView();
        return view == null || !view.canScrollVertically(-1);
    }

    public void scrollToTop()
    {
        View view = container == null ? null : container.getRootView();
        if (view != null)
        {
            view.scrollTo(0, 0);
        }
    }
}
