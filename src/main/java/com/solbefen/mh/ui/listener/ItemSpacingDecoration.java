/*
 * Sets per-item offsets for a RecyclerView from an integer mode fixed at construction. Mode 1 puts
 * a gap under each item, mode 3 puts one on both left and right, and mode 2 puts a thin gap on the
 * right that onDrawOver paints white. Gap sizes come from AppUtils.dp2px with 10f or 0.5f. Any
 * other mode leaves offsets and drawing unchanged.
 */
package com.solbefen.mh.ui.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solbefen.mh.util.AppUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int mode;

    /**
     * Created only in mode 2, so it stays null otherwise; only the mode-2 branch of onDrawOver
     * reads it.
     */
    private Paint paint;

    public ItemSpacingDecoration(final Context context, int mode) {
        this.mode = mode;
        switch (mode) {

            case 1:
                spacing = AppUtils.dp2px(context, 10f);
                break;

            case 2:
                spacing = AppUtils.dp2px(context, 0.5f);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                break;

            case 3:
                spacing = AppUtils.dp2px(context, 10f);
                break;

            default:
                break;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call sets outRect to zero, so sides the chosen mode does not set get no gap.
        super.getItemOffsets(outRect, view, parent, state);

        if (parent != null) {
            switch (mode) {

                //模式1：每个item底部设置间距
                case 1:
                    outRect.bottom = spacing;
                    break;

                //模式2：每个item右侧设置间距
                case 2:
                    outRect.right = spacing;
                    break;

                case 3:
                    outRect.left = spacing;
                    outRect.right = spacing;
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        switch (mode) {

            // draws a divider to the right of every child except the last
            case 2:
                int childCount = parent.getChildCount();
                int paddingTop = parent.getPaddingTop();
                int paddingBottom = parent.getHeight() - parent.getPaddingBottom();
                int left, right;
                // Stops at childCount - 1, so the last attached child gets no strip; with zero or
                // one child nothing is drawn.
                for (int i = 0; i < childCount - 1; i++) {
                    View view = parent.getChildAt(i);
                    if (view != null) {
                        right = view.getRight();
                        // The strip starts at the child's right edge and is as wide as the right
                        // offset set in getItemOffsets, covering the parent's height inside its
                        // padding.
                        left = right + spacing;
                        canvas.drawRect(right, paddingTop, left, paddingBottom, paint);
                    } else {
                        // A null child ends the whole pass, so later children get no strip.
                        return;
                    }
                }
                break;

            default:
                break;

        }
    }

}
