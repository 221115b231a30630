/*
 * Binds LoginRegisterActivity's views with ButterKnife and releases them again. The constructor
 * looks up each required view in source by id and casts it into the matching field on target. For
 * six of those views it also keeps the View in a private field and installs a
 * DebouncingOnClickListener that calls target.onViewClicked. unbind reverses this: it drops
 * target, nulls the activity's fields, then detaches each kept listener. The constructor must run
 * before unbind, and unbind works only once; a second call throws IllegalStateException because
 * target is already null.
 */
package com.solbefen.mh.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the marker that the bindings
   * were already cleared.
   */
  private LoginRegisterActivity target;

  /**
   * These View fields exist only so unbind can remove the click listeners. Views bound without a
   * listener get no such field.
   */
  private View viewStatement;

  private View viewQuestion;

  private View viewSina;

  private View viewFacebook;

  private View viewTwitter;

  private View viewWeChart;

  public LoginRegisterActivity_ViewBinding(final LoginRegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source, and the description string is used
    // in that failure message.
    view = Utils.findRequiredView(source, R.id.tv_statement, "field 'tvStatement' and method 'onViewClicked'");
    // castView checks the view's class; a view of the wrong type fails with the field name in the
    // message.
    target.tvStatement = Utils.castView(view, R.id.tv_statement, "field 'tvStatement'", TextView.class);
    viewStatement = view;
    // The clicked View is passed through, so one handler, onViewClicked, serves all six clickable
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_question, "field 'tvQuestion' and method 'onViewClicked'");
    target.tvQuestion = Utils.castView(view, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvError, tlLoginRegister and vpLoginRegister are assigned fields only, with no listener, so
    // no View is kept for them.
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tlLoginRegister = Utils.findRequiredViewAsType(source, R.id.tl_login_register, "field 'tlLoginRegister'", TabLayout.class);
    target.vpLoginRegister = Utils.findRequiredViewAsType(source, R.id.vp_login_register, "field 'vpLoginRegister'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.aiv_sina, "field 'aivSina' and method 'onViewClicked'");
    target.aivSina = Utils.castView(view, R.id.aiv_sina, "field 'aivSina'", AppCompatImageView.class);
    viewSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_facebook, "field 'aivFacebook' and method 'onViewClicked'");
    target.aivFacebook = Utils.castView(view, R.id.aiv_facebook, "field 'aivFacebook'", AppCompatImageView.class);
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_twitter, "field 'aivTwitter' and method 'onViewClicked'");
    target.aivTwitter = Utils.castView(view, R.id.aiv_twitter, "field 'aivTwitter'", AppCompatImageView.class);
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_weChart, "field 'aivWeChart' and method 'onViewClicked'");
    target.aivWeChart = Utils.castView(view, R.id.aiv_weChart, "field 'aivWeChart'", AppCompatImageView.class);
    viewWeChart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be nulled first while the activity's fields can still be
    // cleared through it.
    LoginRegisterActivity target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatement = null;
    target.tvQuestion = null;
    target.tvError = null;
    target.tlLoginRegister = null;
    target.vpLoginRegister = null;
    target.aivSina = null;
    target.aivFacebook = null;
    target.aivTwitter = null;
    target.aivWeChart = null;

    // Listeners are removed through the kept View references, which still work after target's
    // fields have been nulled.
    viewStatement.setOnClickListener(null);
    viewStatement = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewWeChart.setOnClickListener(null);
    viewWeChart = null;
  }
}
