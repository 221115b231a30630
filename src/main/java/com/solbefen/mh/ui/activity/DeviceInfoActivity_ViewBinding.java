/*
 * Binds the device-info screen's views from source to fields of DeviceInfoActivity and routes
 * clicks on ten of them to a single target.onViewClicked(View). That method must tell the views
 * apart by the view it receives. Each clickable view is also kept in a private field here, so
 * unbind can detach its listener; views that are only displayed are stored on the target alone.
 * unbind nulls every target field and then removes the ten listeners. A second call throws
 * IllegalStateException because target is already null.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.text.RenameEditText;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as released.
     */
    private DeviceInfoActivity target;

    /**
     * These ten raw View references exist only so unbind can remove each click listener. They hold
     * the same objects as the matching target fields.
     */
    private View aivActivityRightView;
    private View civLeftUserView;
    private View aivRemoveLeftUserView;
    private View civMiddleUserView;
    private View aivRemoveMiddleUserView;
    private View civRightUserView;
    private View aivRemoveRightUserView;
    private View layoutSwitchUserView;
    private View tvStartView;
    private View aivRetryView;

    /**
     * Every lookup is required, so a layout missing any of these ids, or holding one with the
     * wrong type, throws during construction. Fields assigned before the failing lookup stay set.
     */
    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
        this.target = target;

        target.aivActivityBack = Utils.findRequiredViewAsType(source, R.id.aiv_activity_back, "field 'aivActivityBack'", AppCompatImageView.class);
        target.retDeviceInfo = Utils.findRequiredViewAsType(source, R.id.ret_device_info, "field 'retDeviceInfo'", RenameEditText.class);
        // view is reused for each clickable id. It is found as a plain View, cast to the field's
        // type, saved for unbind, and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.aiv_activity_right, "field 'aivActivityRight' and method 'onViewClicked'");
        // castView checks the found view's type. If the type differs, the error message names the
        // field aivActivityRight.
        target.aivActivityRight = Utils.castView(view, R.id.aiv_activity_right, "field 'aivActivityRight'", AppCompatImageView.class);
        aivActivityRightView = view;
        // The debouncing listener suppresses rapid repeat clicks. doClick passes the clicked view,
        // so the shared handler can branch on which one fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // aivBlanket is display-only, so it is bound straight to its field with no listener and no
        // saved reference.
        target.aivBlanket = Utils.findRequiredViewAsType(source, R.id.aiv_blanket, "field 'aivBlanket'", AppCompatImageView.class);
        // The left, middle and right user slots each bind an avatar, a name label, a remove icon
        // and a container in the same order. Only the avatar and the remove icon get click
        // listeners.
        view = Utils.findRequiredView(source, R.id.civ_left_user, "field 'civLeftUser' and method 'onViewClicked'");
        target.civLeftUser = Utils.castView(view, R.id.civ_left_user, "field 'civLeftUser'", CircleImageView.class);
        civLeftUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvLeftUserName = Utils.findRequiredViewAsType(source, R.id.tv_left_user_name, "field 'tvLeftUserName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.aiv_remove_left_user, "field 'aivRemoveLeftUser' and method 'onViewClicked'");
        target.aivRemoveLeftUser = Utils.castView(view, R.id.aiv_remove_left_user, "field 'aivRemoveLeftUser'", AppCompatImageView.class);
        aivRemoveLeftUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.layoutLeftUser = Utils.findRequiredViewAsType(source, R.id.layout_left_user, "field 'layoutLeftUser'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.civ_middle_user, "field 'civMiddleUser' and method 'onViewClicked'");
        target.civMiddleUser = Utils.castView(view, R.id.civ_middle_user, "field 'civMiddleUser'", CircleImageView.class);
        civMiddleUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvMiddleUserName = Utils.findRequiredViewAsType(source, R.id.tv_middle_user_name, "field 'tvMiddleUserName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.aiv_remove_middle_user, "field 'aivRemoveMiddleUser' and method 'onViewClicked'");
        target.aivRemoveMiddleUser = Utils.castView(view, R.id.aiv_remove_middle_user, "field 'aivRemoveMiddleUser'", AppCompatImageView.class);
        aivRemoveMiddleUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.layoutMiddleUser = Utils.findRequiredViewAsType(source, R.id.layout_middle_user, "field 'layoutMiddleUser'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.civ_right_user, "field 'civRightUser' and method 'onViewClicked'");
        target.civRightUser = Utils.castView(view, R.id.civ_right_user, "field 'civRightUser'", CircleImageView.class);
        civRightUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvRightUserName = Utils.findRequiredViewAsType(source, R.id.tv_right_user_name, "field 'tvRightUserName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.aiv_remove_right_user, "field 'aivRemoveRightUser' and method 'onViewClicked'");
        target.aivRemoveRightUser = Utils.castView(view, R.id.aiv_remove_right_user, "field 'aivRemoveRightUser'", AppCompatImageView.class);
        aivRemoveRightUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.layoutRightUser = Utils.findRequiredViewAsType(source, R.id.layout_right_user, "field 'layoutRightUser'", LinearLayout.class);
        // layoutTwoUser is typed as RelativeLayout, unlike the LinearLayout user containers, and
        // the cast fails if the layout uses another type.
        target.layoutTwoUser = Utils.findRequiredViewAsType(source, R.id.layout_two_user, "field 'layoutTwoUser'", RelativeLayout.class);
        // The switch-user container is itself clickable, so its clicks reach the same handler as
        // the avatars.
        view = Utils.findRequiredView(source, R.id.layout_switch_user, "field 'layoutSwitchUser' and method 'onViewClicked'");
        target.layoutSwitchUser = Utils.castView(view, R.id.layout_switch_user, "field 'layoutSwitchUser'", LinearLayout.class);
        layoutSwitchUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The RecyclerView is only bound here; any adapter or layout manager must be set by the
        // activity.
        target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvUserList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
        target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
        tvStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // layoutTwoHead is bound as a plain View, so no type check is made on it.
        target.layoutTwoHead = Utils.findRequiredView(source, R.id.layout_two_head, "field 'layoutTwoHead'");
        target.tvLoadFail = Utils.findRequiredViewAsType(source, R.id.tv_load_fail, "field 'tvLoadFail'", TextView.class);
        // The retry icon shares the handler with the others, so onViewClicked needs a branch for
        // the aiv_retry id.
        view = Utils.findRequiredView(source, R.id.aiv_retry, "field 'aivRetry' and method 'onViewClicked'");
        target.aivRetry = Utils.castView(view, R.id.aiv_retry, "field 'aivRetry'", AppCompatImageView.class);
        aivRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local before the field is cleared. The fields can still be nulled
        // through it while the binding already counts as released.
        DeviceInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the activity's references to all 23 bound views, in the same order they were
        // bound.
        target.aivActivityBack = null;
        target.retDeviceInfo = null;
        target.aivActivityRight = null;
        target.aivBlanket = null;
        target.civLeftUser = null;
        target.tvLeftUserName = null;
        target.aivRemoveLeftUser = null;
        target.layoutLeftUser = null;
        target.civMiddleUser = null;
        target.tvMiddleUserName = null;
        target.aivRemoveMiddleUser = null;
        target.layoutMiddleUser = null;
        target.civRightUser = null;
        target.tvRightUserName = null;
        target.aivRemoveRightUser = null;
        target.layoutRightUser = null;
        target.layoutTwoUser = null;
        target.layoutSwitchUser = null;
        target.rvUserList = null;
        target.tvStart = null;
        target.layoutTwoHead = null;
        target.tvLoadFail = null;
        target.aivRetry = null;

        // Listeners are removed after the target fields are cleared. Each saved view is then
        // nulled, so this object holds no views afterwards.
        aivActivityRightView.setOnClickListener(null);
        aivActivityRightView = null;
        civLeftUserView.setOnClickListener(null);
        civLeftUserView = null;
        aivRemoveLeftUserView.setOnClickListener(null);
        aivRemoveLeftUserView = null;
        civMiddleUserView.setOnClickListener(null);
        civMiddleUserView = null;
        aivRemoveMiddleUserView.setOnClickListener(null);
        aivRemoveMiddleUserView = null;
        civRightUserView.setOnClickListener(null);
        civRightUserView = null;
        aivRemoveRightUserView.setOnClickListener(null);
        aivRemoveRightUserView = null;
        layoutSwitchUserView.setOnClickListener(null);
        layoutSwitchUserView = null;
        tvStartView.setOnClickListener(null);
        tvStartView = null;
        aivRetryView.setOnClickListener(null);
        aivRetryView = null;
    }
}
