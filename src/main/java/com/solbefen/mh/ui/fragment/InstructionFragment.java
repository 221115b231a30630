/*
 * Shows one instruction page: newInstance stores an image and a text resource id in the arguments,
 * initViews reads them into fields, and initData puts them on the bound image view and justified
 * text view.
 */
package com.solbefen.mh.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;

import butterknife.BindView;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.widget.text.JustifyTextView;

public class InstructionFragment extends BaseFragment {
    @BindView(R.id.aiv_instruction)
    AppCompatImageView aivInstruction;
    @BindView(R.id.tv_instruction)
    JustifyTextView tvInstruction;

    private int imageRes, textRes;

    public static InstructionFragment newInstance(int image, int text){
        Bundle bundle = new Bundle();
        bundle.putInt("imgRsId", image);
        bundle.putInt("tvRsId", text);

        InstructionFragment fragment = new InstructionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_instruction;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // With no arguments both ids stay 0, and an absent key gives -1; initData passes either
        // value on unchanged.
        if (bundle != null) {
            imageRes = bundle.getInt("imgRsId", -1);
            textRes = bundle.getInt("tvRsId", -1);
        }
    }

    @Override
    protected void initData() {
        aivInstruction.setImageResource(imageRes);
        tvInstruction.setText(textRes);
    }
}
