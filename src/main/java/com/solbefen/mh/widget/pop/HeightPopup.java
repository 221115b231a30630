/*
 * Shows a height picker popup with three wheels: a value wheel, an inch wheel and a unit wheel
 * that switches between "cm" and "ft in". The constructor fills the lists and defaults, and
 * setSelection may replace them. createBody builds the wheels from those fields, then buildView
 * attaches listeners that write the wheel picks back into selectedValue, selectedInch and
 * selectedUnit. Changing the unit rebuilds valueList in place and reloads the value wheel, and the
 * confirm listener set in onViewCreated hands the three strings to the HeightListener.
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
import java.util.Locale;

public class HeightPopup extends PickerPopup
{
    private WheelView valueWheel;
    private WheelView unitWheel;
    private WheelView inchWheel;

    private HeightListener listener;

    private String selectedValue;
    private String selectedUnit;
    private String selectedInch;

    /**
     * valueList is the one list instance given to valueWheel; unit changes clear and refill it
     * rather than replacing it.
     */
    private List<String> valueList = null;
    private List<String> unitList = null;
    private List<String> inchList = null;

    public HeightPopup(Context context)
    {
        super(context);
        this.selectedValue = "";
        this.selectedInch = "";
        this.selectedUnit = "";

        valueList = new ArrayList<>();
        inchList = new ArrayList<>();
        unitList = new ArrayList<>();

        for (int i = 30; i <= 240; i++)
        {
            valueList.add(String.valueOf(i));
        }
        // Values run from "30" at index 0 to "240", so index 140 is "170", the default in cm.
        selectedValue = valueList.get(140);

        for (int i = 0; i <= 11; i++)
        {
            // Yields "00″" to "11″", so index 10 below is "10″".
            inchList.add(String.format(Locale.getDefault(), "%02d", i) + "″");
        }
        selectedInch = inchList.get(10);

        unitList.add("cm");
        unitList.add("ft in");
        selectedUnit = unitList.get(0);
    }

    private void onUnitChanged(String unit)
    {
        // Picking the unit that is already selected does nothing, so the current value and inch
        // survive.
        if (!selectedUnit.equals(unit))
        {
            selectedUnit = unit;
            valueList.clear();
            switch (selectedUnit)
            {
                case "cm":
                    for (int i = 30; i <= 240; i++)
                    {
                        valueList.add(String.valueOf(i));
                    }
                    inchWheel.setVisibility(View.GONE);
                    // Same default as the constructor, "170".
                    selectedValue = valueList.get(140);

                    break;

                case "ft in":
                    for (int i = 0; i <= 7; i++)
                    {
                        valueList.add(String.format(Locale.getDefault(), "%02d", i) + "′");
                    }
                    inchWheel.setVisibility(View.VISIBLE);
                    // The feet list runs from "00′" to "07′", so index 5 is "05′"; the inch is
                    // also reset to "10″" each time feet are chosen.
                    selectedValue = valueList.get(5);
                    selectedInch = inchList.get(10);

                    break;

            }

            // The refilled list must be handed to the wheel again. The inch wheel is re-pointed at
            // selectedInch whether or not it is visible, and after a switch to cm the inch field
            // keeps its last value and is still passed on confirm.
            valueWheel.setItems(valueList, selectedValue);
            inchWheel.setSelectedItem(selectedInch);
        }
    }

    /**
     * Needs all three wheels, so it is called at the end of createBody. The value and inch
     * listeners only store the picked string, while the unit listener goes through onUnitChanged.
     */
    private void buildView()
    {
        valueWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener()
        {
            @Override
            public void onItemSelected(boolean isUserScroll, int index, String item)
            {
                selectedValue = item;
            }
        });
        inchWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener()
        {
            @Override
            public void onItemSelected(boolean isUserScroll, int index, String item)
            {
                selectedInch = item;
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
                    listener.onConfirm(selectedValue, selectedInch, selectedUnit);
                }
            }
        });
    }

    public void setOnConfirmListener(HeightListener listener)
    {
        this.listener = listener;
    }

    /**
     * An inch not in the list falls back to "10″". The value is checked against the list rebuilt
     * for the given unit and falls back to that unit's default. A unit other than "cm" or "ft in"
     * leaves valueList and selectedValue as they were but still stores the unit. No wheel is
     * touched here, so the selection shows only where createBody later reads these fields.
     */
    public void setSelection(String value, String inch, String unit)
    {
        this.selectedUnit = unit;
        this.selectedInch = inchList.contains(inch) ? inch : inchList.get(10);

        switch (selectedUnit)
        {
            case "cm":
                valueList.clear();
                for (int i = 30; i <= 240; i++)
                {
                    valueList.add(String.valueOf(i));
                }
                this.selectedValue = valueList.contains(value) ? value : valueList.get(140);
                break;

            case "ft in":
                valueList.clear();
                for (int i = 0; i <= 7; i++)
                {
                    valueList.add(String.format(Locale.getDefault(), "%02d", i) + "′");
                }
                this.selectedValue = valueList.contains(value) ? value : valueList.get(5);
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

        // One params object with weight 1 is shared by the three columns, so they split the width
        // equally; hiding only the inch wheel keeps its column.
        LinearLayout.LayoutParams unitLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // value
        LinearLayout valueLayout = new LinearLayout(context);
        valueLayout.setLayoutParams(unitLayoutParams);
        valueLayout.setGravity(Gravity.CENTER);

        valueWheel = new WheelView(context);
        valueWheel.setLayoutParams(wheelParams);
        valueWheel.setSizes(16, 40);
        valueWheel.setColors(Color.WHITE, 0xff7d55ff);
        valueWheel.setOffSet(1);
        valueWheel.setMaskColor(0xffc0c0c0);
        valueWheel.setMaskVisible(false);
        valueLayout.addView(valueWheel);
        bodyLayout.addView(valueLayout);
        valueWheel.setItems(valueList, selectedValue);

        // inch
        LinearLayout inchLayout = new LinearLayout(context);
        inchLayout.setLayoutParams(unitLayoutParams);
        inchLayout.setGravity(Gravity.CENTER);

        inchWheel = new WheelView(context);
        inchWheel.setLayoutParams(wheelParams);
        inchWheel.setSizes(16, 40);
        inchWheel.setColors(Color.WHITE, 0xff7d55ff);
        inchWheel.setOffSet(1);
        inchWheel.setMaskColor(0xffc0c0c0);
        inchWheel.setMaskVisible(false);
        // The inch wheel starts hidden in cm, and onUnitChanged toggles it afterwards.
        inchWheel.setVisibility("cm".equals(selectedUnit) ? View.GONE : View.VISIBLE);

        inchLayout.addView(inchWheel);
        bodyLayout.addView(inchLayout);
        inchWheel.setItems(inchList, selectedInch);

        // unit
        LinearLayout unitLayout = new LinearLayout(context);
        unitLayout.setLayoutParams(unitLayoutParams);
        unitLayout.setGravity(Gravity.CENTER);

        unitWheel = new WheelView(context);
        unitWheel.setLayoutParams(wheelParams);
        unitWheel.setSizes(16, 40);
        unitWheel.setColors(Color.WHITE, 0xff7d55ff);
        unitWheel.setOffSet(1);
        unitWheel.setMaskColor(0xffc0c0c0);
        unitWheel.setMaskVisible(false);

        unitLayout.addView(unitWheel);
        bodyLayout.addView(unitLayout);
        unitWheel.setItems(unitList, selectedUnit);

        buildView();

        return bodyLayout;
    }

    public interface HeightListener
    {
        void onConfirm(String value, String inch, String unit);
    }
}
