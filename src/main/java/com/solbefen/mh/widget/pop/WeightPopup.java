/*
 * Shows a weight picker popup with a number wheel and a unit wheel for "kg" and "ibs". One list of
 * numbers from "2" to "440" is built once, and each unit shows a sub-list view of it: the first
 * 199 entries for kg and everything from index 2 for ibs. createBody builds both wheels from the
 * selected fields, and buildView attaches listeners that store the picked number or swap the range
 * on a unit change. The confirm listener set in onViewCreated passes the weight and unit strings
 * to the WeightListener.
 */
package com.solbefen.mh.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WeightPopup extends PickerPopup
{
    private WheelView weightWheel;
    private WheelView unitWheel;

    private WeightListener listener;

    private String selectedWeight;
    private String selectedUnit;

    /**
     * Never changed after the constructor, which keeps the sub-list views used below valid.
     */
    private List<String> weightList = null;
    private List<String> unitList = null;

    /**
     * Passed as the second argument of setSizes for both wheels.
     */
    private int itemHeight = 50;

    public WeightPopup(Context context)
    {
        super(context);
        this.selectedWeight = "";
        this.selectedUnit = "";

        weightList = new ArrayList<>();
        unitList = new ArrayList<>();

        for (int i = 2; i <= 440; i++)
        {
            weightList.add(String.valueOf(i));
        }
        // The list starts at "2", so index 48 is "50", the kg default.
        selectedWeight = weightList.get(48);

        unitList.add("kg");
        unitList.add("ibs");
        selectedUnit = unitList.get(0);
    }

    private void onUnitChanged(String unit)
    {
        // Selecting the unit already in use does nothing.
        if (!selectedUnit.equals(unit))
        {
            selectedUnit = unit;
            switch (selectedUnit)
            {
                case "kg":
                    // subList(0, 199) covers "2" to "200", and index 48 of the full list is "50".
                    weightWheel.setItems(weightList.subList(0, 199), weightList.get(48));
                    break;

                case "ibs":
                    // From index 2 the range is "4" to "440", and index 108 of the full list is
                    // "110".
                    weightWheel.setItems(weightList.subList(2, weightList.size()), weightList.get(108));
                    break;
            }
        }
    }

    private void buildView()
    {
        weightWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener()
        {
            @Override
            public void onItemSelected(boolean isUserScroll, int index, String item)
            {
                selectedWeight = item;
            }
        });
        unitWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener()
        {
            @Override
            public void onItemSelected(boolean isUserScroll, int index, String item)
            {
                onUnitChanged(item);
            }
        });
    }

    @Override
    protected void onViewCreated(View contentView)
    {
        super.onViewCreated(contentView);
        super.setConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                if (listener != null)
                {
                    listener.onConfirm(selectedWeight, selectedUnit);
                }
            }
        });
    }

    public void setListener(WeightListener listener)
    {
        this.listener = listener;
    }

    /**
     * The weight is checked against the range of the given unit and falls back to "50" for kg or
     * to index 110, "112", for ibs. An unknown unit keeps the old weight but still stores the
     * unit. No wheel is updated here, so the change shows only where createBody later reads these
     * fields.
     */
    public void setSelection(String weight, String unit)
    {
        this.selectedUnit = unit;

        switch (selectedUnit)
        {
            case "kg":
                this.selectedWeight = weightList.subList(0, 199).contains(weight) ? weight : weightList.get(48);
                break;

            case "ibs":
                this.selectedWeight = weightList.subList(2, weightList.size()).contains(weight) ? weight : weightList.get(110);
                break;
        }
    }

    @Override
    protected View createBody()
    {
        LinearLayout bodyLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyLayout.setLayoutParams(bodyParams);
        bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
        bodyLayout.setGravity(Gravity.CENTER);

        // Shared by both columns with weight 1, so each gets half the width.
        LinearLayout.LayoutParams unitLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout weightLayout = new LinearLayout(context);
        weightLayout.setLayoutParams(unitLayoutParams);
        weightLayout.setGravity(Gravity.CENTER);

        weightWheel = new WheelView(context);
        weightWheel.setLayoutParams(wheelParams);
        weightWheel.setSizes(16, itemHeight);
        weightWheel.setColors(Color.WHITE, 0xff7d55ff);
        weightWheel.setOffSet(1);
        weightWheel.setMaskColor(0xffc0c0c0);
        weightWheel.setMaskVisible(false);

        weightLayout.addView(weightWheel);
        bodyLayout.addView(weightLayout);
        // Any unit other than "kg" gets the ibs range, which also covers an unknown unit stored by
        // setSelection.
        weightWheel.setItems("kg".equals(selectedUnit) ? weightList.subList(0, 199) : weightList.subList(2, weightList.size()), selectedWeight);

        LinearLayout unitLayout = new LinearLayout(context);
        unitLayout.setLayoutParams(unitLayoutParams);
        unitLayout.setGravity(Gravity.CENTER);

        unitWheel = new WheelView(context);
        unitWheel.setLayoutParams(wheelParams);
        unitWheel.setSizes(16, itemHeight);
        unitWheel.setColors(Color.WHITE, 0xff7d55ff);
        unitWheel.setOffSet(1);
        unitWheel.setMaskColor(0xffc0c0c0);
        unitWheel.setMaskVisible(false);

        unitLayout.addView(unitWheel);
        bodyLayout.addView(unitLayout);
        unitWheel.setItems(unitList, selectedUnit);

        // Listeners are attached only after both wheels exist and have their items.
        buildView();

        return bodyLayout;
    }

    public interface WeightListener
    {
        void onConfirm(String weight, String unit);
    }
}
