/*
 * Connects UserInfoActivity to its layout. Each view is looked up by id under the given root,
 * cast, and stored in the activity's matching field, and each clickable view gets a debouncing
 * listener that calls onViewClicked. The save button only gets a listener and has no field. This
 * class keeps a reference to every clicked view so that unbind can remove their listeners and
 * clear the activity's fields. unbind may run only once.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.text.RequireEditText;
import com.solbefen.mh.widget.text.RequireTextView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    private View viewAivActivityRight;
    private View viewCivUserHead;
    private View viewTvBirthday;
    private View viewTvHeight;
    private View viewTvSaveInfo;
    private View viewTvSex;
    private View viewTvWeight;

    /**
     * findRequiredView fails when an id is missing from the layout. The description string names
     * the field or method that needed that id.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.aiv_activity_right, "field 'aivActivityRight' and method 'onViewClicked'");
        target.aivActivityRight = Utils.castView(view, R.id.aiv_activity_right, "field 'aivActivityRight'", AppCompatImageView.class);
        viewAivActivityRight = view;
        // DebouncingOnClickListener ignores a quick repeat click, so one tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_user_head, "field 'civUserHead' and method 'onViewClicked'");
        target.civUserHead = Utils.castView(view, R.id.civ_user_head, "field 'civUserHead'", CircleImageView.class);
        viewCivUserHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The nick field gets no listener, because its text is only read at save time.
        target.retNick = Utils.findRequiredViewAsType(source, R.id.ret_nick, "field 'retNick'", RequireEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
        target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", RequireTextView.class);
        viewTvSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'");
        target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", RequireTextView.class);
        viewTvBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_height, "field 'tvHeight' and method 'onViewClicked'");
        target.tvHeight = Utils.castView(view, R.id.tv_height, "field 'tvHeight'", RequireTextView.class);
        viewTvHeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weight, "field 'tvWeight' and method 'onViewClicked'");
        target.tvWeight = Utils.castView(view, R.id.tv_weight, "field 'tvWeight'", RequireTextView.class);
        viewTvWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_save_info is only a click source, so no activity field is set for it.
        view = Utils.findRequiredView(source, R.id.tv_save_info, "method 'onViewClicked'");
        viewTvSaveInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else is what makes any later call hit the throw above.
        this.target = null;

        target.aivActivityRight = null;
        target.civUserHead = null;
        target.retNick = null;
        target.tvSex = null;
        target.tvBirthday = null;
        target.tvHeight = null;
        target.tvWeight = null;

        // Removing the listeners stops these views from still reaching the activity through their
        // click callbacks.
        viewAivActivityRight.setOnClickListener(null);
        viewAivActivityRight = null;
        viewCivUserHead.setOnClickListener(null);
        viewCivUserHead = null;
        viewTvSex.setOnClickListener(null);
        viewTvSex = null;
        viewTvBirthday.setOnClickListener(null);
        viewTvBirthday = null;
        viewTvHeight.setOnClickListener(null);
        viewTvHeight = null;
        viewTvWeight.setOnClickListener(null);
        viewTvWeight = null;
        viewTvSaveInfo.setOnClickListener(null);
        viewTvSaveInfo = null;
    }
}
