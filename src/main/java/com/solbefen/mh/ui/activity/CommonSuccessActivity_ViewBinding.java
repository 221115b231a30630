/*
 * Looks up the success image and text views by id inside source and assigns them to
 * CommonSuccessActivity's fields, failing if either id is absent or has the wrong type. unbind
 * sets both fields back to null.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class CommonSuccessActivity_ViewBinding implements Unbinder {
    private CommonSuccessActivity target;

    public CommonSuccessActivity_ViewBinding(CommonSuccessActivity target, View source) {
        this.target = target;

        target.aicSuccessImage = Utils.findRequiredViewAsType(source, R.id.aic_success_image, "field 'aicSuccessImage'", AppCompatImageView.class);
        target.tvSuccessText = Utils.findRequiredViewAsType(source, R.id.tv_success_text, "field 'tvSuccessText'", TextView.class);
    }

    @Override
    public void unbind() {
        CommonSuccessActivity target = this.target;
        // The target field doubles as the bound flag. Once unbind has cleared it, a second call
        // throws instead of clearing anything again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.aicSuccessImage = null;
        target.tvSuccessText = null;
    }
}
