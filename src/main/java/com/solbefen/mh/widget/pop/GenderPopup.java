/*
 * Shows a two-row gender picker popup whose rows are text views, highlighted by color and text
 * size, and reports the chosen code when the inherited confirm action fires. createBody builds the
 * rows from selectedGender. onClick moves the highlight and updates that field, and the confirm
 * listener installed in onViewCreated reads it. setSelectedGender therefore has to run before the
 * body is built if it is to change the first highlight.
 */
package com.solbefen.mh.widget.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

public class GenderPopup extends PickerPopup
{
    private TextView maleView;
    private TextView femaleView;

    private GenderListener listener;

    // 0 = male, 1 = female
    private int selectedGender = 0;
    /**
     * Field initializers run after the superclass constructor returns, so the inherited context is
     * already available here; the row height is 120 dp converted to pixels.
     */
    private int itemHeight = AppUtils.dp2px(context, 120);

    private int unselectedColor = Integer.MAX_VALUE;
    private int selectedColor = 0xff7d55ff;

    private int unselectedSize = 16;
    private int selectedSize = 76;

    public GenderPopup(Context context)
    {
        super(context);
    }

    @Override
    protected void onViewCreated(View contentView)
    {
        super.onViewCreated(contentView);

        // The callback reads selectedGender only when confirm fires, so it reports the last row
        // clicked rather than the value at creation.
        super.setConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                if (listener != null)
                {
                    listener.onGenderSelected(selectedGender);
                }
            }
        });
    }

    public void setListener(GenderListener listener)
    {
        this.listener = listener;
    }

    /**
     * Only stores the code and does not touch existing views, so a call after createBody leaves
     * the highlight as it was.
     */
    public void setSelectedGender(int gender)
    {
        selectedGender = gender;
    }

    @Override
    protected View createBody()
    {
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout bodyLayout = new LinearLayout(context);
        bodyLayout.setLayoutParams(bodyParams);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setGravity(Gravity.CENTER);

        maleView = new TextView(context);
        maleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        maleView.setTextColor(selectedGender == 0 ? selectedColor : unselectedColor);
        maleView.setTextSize(selectedGender == 0 ? selectedSize : unselectedSize);
        maleView.setTag("male");
        maleView.setText(context.getResources().getString(R.string.tv_male));
        maleView.setGravity(Gravity.CENTER);
        maleView.setOnClickListener(this);
        bodyLayout.addView(maleView);

        femaleView = new TextView(context);
        femaleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        // Any value other than 0 highlights the female row, so a code of 2 would show female while
        // still being passed to the listener as 2.
        femaleView.setTextColor(selectedGender == 0 ? unselectedColor : selectedColor);
        femaleView.setTextSize(selectedGender == 0 ? unselectedSize : selectedSize);
        femaleView.setTag("female");
        femaleView.setText(context.getResources().getString(R.string.tv_female));
        femaleView.setGravity(Gravity.CENTER);
        femaleView.setOnClickListener(this);
        bodyLayout.addView(femaleView);

        return bodyLayout;
    }

    @Override
    public void onClick(View view)
    {
        // The superclass handler runs first on every click; the rows are then told apart by their
        // tags, and a tag that matches neither leaves the selection unchanged.
        super.onClick(view);
        String tag = view.getTag().toString();
        if (tag.equals("male"))
        {
            maleView.setTextColor(selectedColor);
            femaleView.setTextColor(unselectedColor);
            maleView.setTextSize(selectedSize);
            femaleView.setTextSize(unselectedSize);
            selectedGender = 0;
        }
        else if (tag.equals("female"))
        {
            maleView.setTextColor(unselectedColor);
            femaleView.setTextColor(selectedColor);
            maleView.setTextSize(unselectedSize);
            femaleView.setTextSize(selectedSize);
            selectedGender = 1;
        }
    }

    public interface GenderListener
    {
        void onGenderSelected(int gender);
    }
}
