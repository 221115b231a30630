/*
 * Binds GuideFragment's view fields to views found by id under a root view and wires the start
 * button's click to onViewClicked through a debouncing listener; unbind reverses this. One
 * instance serves one bind and unbind cycle, since unbind clears its target and a second call
 * throws.
 */
package com.solbefen.mh.ui.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class GuideFragment_ViewBinding implements Unbinder {
    private GuideFragment target;
    /**
     * Kept so unbind can detach the click listener after the fragment's own field has been
     * cleared.
     */
    private View startUseView;

    public GuideFragment_ViewBinding(GuideFragment target, View view) {
        this.target = target;

        // Each lookup is required: the description string names the field in the error raised when
        // the id is absent or the view has the wrong type.
        target.aivTitleImage = Utils.findRequiredViewAsType(view, R.id.aiv_title_image, "field 'aivTitleImage'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(view, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.aivContentImage = Utils.findRequiredViewAsType(view, R.id.aiv_content_image, "field 'aivContentImage'", AppCompatImageView.class);

        View view1 = Utils.findRequiredView(view, R.id.tv_start_use, "field 'tvStartUse' and method 'onViewClicked'");
        target.tvStartUse = Utils.castView(view1, R.id.tv_start_use, "field 'tvStartUse'", TextView.class);
        startUseView = view1;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick runs.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });

        target.layoutGuideTwoTip = Utils.findRequiredView(view, R.id.layout_guide_two_tip, "field 'layoutGuideTwoTip'");
    }

    @Override
    public void unbind() {
        GuideFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind call fail with the exception above.
        this.target = null;

        target.aivTitleImage = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.aivContentImage = null;
        target.tvStartUse = null;
        target.layoutGuideTwoTip = null;

        startUseView.setOnClickListener(null);
        startUseView = null;
    }
}
