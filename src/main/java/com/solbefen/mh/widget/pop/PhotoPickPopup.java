/*
 * Shows a headerless popup with two image buttons side by side and a cancel button below, and
 * turns taps into PhotoPickListener calls. createBody tags each view and routes its clicks to this
 * object's onClick. That handler calls the superclass handler, picks the action by tag, notifies
 * the listener for the left or right image and then dismisses the popup, while cancel only
 * dismisses. With a null listener the image taps just close the popup.
 */
package com.solbefen.mh.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

public class PhotoPickPopup extends PickerPopup
{
    /**
     * These are constant variables, being final and set to string literals, which lets onClick use
     * them as case labels.
     */
    private final String leftTag = "left";
    private final String rightTag = "right";
    private final String cancelTag = "cancel";

    private PhotoPickListener listener;

    /**
     * Drawable resource ids set in the constructor and read once in createBody.
     */
    private int leftIcon;
    private int rightIcon;

    public PhotoPickPopup(Context context)
    {
        super(context);

        // Header and divider are hidden in the constructor, before any body is built.
        setHeaderVisible(false);
        setDividerVisible(false);

        this.leftIcon = R.drawable.bg_use_photo;
        this.rightIcon = R.drawable.bg_use_gallery;
    }

    public void setListener(PhotoPickListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected View createBody()
    {
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 30 dp above and below the image row.
        pickerParams.topMargin = pickerParams.bottomMargin = AppUtils.dp2px(context, 30);

        // Shared by both images with weight 1, so each takes half the row width.
        LinearLayout.LayoutParams pickerItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER;
        // The cancel label is 50 dp high with 20 dp margins on every side.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 50));
        int margin = AppUtils.dp2px(context, 20);
        labelParams.leftMargin = labelParams.rightMargin = labelParams.topMargin = labelParams.bottomMargin = margin;

        LinearLayout bodyLayout = new LinearLayout(context);
        bodyLayout.setLayoutParams(bodyParams);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setGravity(Gravity.CENTER);

        LinearLayout pickerLayout = new LinearLayout(context);
        pickerLayout.setLayoutParams(pickerParams);
        pickerLayout.setOrientation(LinearLayout.HORIZONTAL);

        AppCompatImageView leftImage = new AppCompatImageView(context);
        leftImage.setLayoutParams(pickerItemParams);
        // The CENTER scale type shows the drawable unscaled in the middle of its half.
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        leftImage.setImageResource(leftIcon);
        leftImage.setTag(leftTag);
        leftImage.setOnClickListener(this);
        pickerLayout.addView(leftImage);

        AppCompatImageView rightImage = new AppCompatImageView(context);
        rightImage.setLayoutParams(pickerItemParams);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        rightImage.setImageResource(rightIcon);
        rightImage.setTag(rightTag);
        rightImage.setOnClickListener(this);
        pickerLayout.addView(rightImage);
        bodyLayout.addView(pickerLayout);

        TextView cancelView = new TextView(context);
        cancelView.setLayoutParams(labelParams);
        cancelView.setText(context.getString(R.string.tv_cancel));
        cancelView.setTextColor(Color.WHITE);
        cancelView.setTextSize(20F);
        cancelView.setBackgroundResource(R.drawable.bg_button_common);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTag(cancelTag);
        cancelView.setOnClickListener(this);
        bodyLayout.addView(cancelView);

        return bodyLayout;
    }

    @Override
    public void onClick(View view)
    {
        // The superclass handler sees every click first; a tag not among the three falls through
        // the switch without effect.
        super.onClick(view);
        switch (view.getTag().toString())
        {
            case leftTag:
                if (listener != null)
                {
                    listener.onLeftClick();
                }
                // The listener runs before dismiss, so it is called while the popup is still
                // showing.
                dismiss();
                break;

            case rightTag:
                if (listener != null)
                {
                    listener.onRightClick();
                }
                dismiss();
                break;

            case cancelTag:
                dismiss();
                break;
        }
    }

    public interface PhotoPickListener
    {
        void onLeftClick();

        void onRightClick();
    }
}
