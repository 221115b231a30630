/*
 * Wraps a platform Dialog whose window is anchored at the bottom, transparent and title-free, with
 * one FrameLayout as its whole content. setContent swaps the single child, setSize resizes the
 * container, and show, dismiss and isShowing forward to the dialog.
 */
package com.solbefen.mh.widget.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.solbefen.mh.R;

public class PopupDialog
{
    private Dialog dialog;
    private FrameLayout container;
    /**
     * Field initializers run before the constructor body, so setupDialog sees this style.
     */
    private int animStyle = R.style.PopupDefaultAnimationStyle;

    public PopupDialog(Context context)
    {
        setupDialog(context);
    }

    private void setupDialog(Context context)
    {
        container = new FrameLayout(context);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window == null)
        {
            throw new IllegalArgumentException("current dialog.getWindow() is null");
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(animStyle);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The platform requires features to be requested before content is set, so this call must
        // stay ahead of setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(container);
    }

    public void setSize(int width, int height)
    {
        // Reuses any params the container already has and changes only width and height; otherwise
        // plain params are created.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null)
        {
            params = new ViewGroup.LayoutParams(width, height);
        }
        else
        {
            params.width = width;
            params.height = height;
        }
        container.setLayoutParams(params);
    }

    public void setContent(View contentView)
    {
        // Removing first keeps the container at one child.
        container.removeAllViews();
        container.addView(contentView);
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    public void show()
    {
        dialog.show();
    }

    public void dismiss()
    {
        dialog.dismiss();
    }
}
