/*
 * Wires AccountBindActivity's six bind TextViews and two row layouts to the inflated layout. Each
 * TextView is looked up and cast by id, failing with the quoted field name if it is missing or has
 * the wrong type. Each also gets a debouncing click listener that passes the clicked view to
 * onViewClicked, which switches on its id. The clicked views are kept in their own fields so
 * unbind can detach the listeners; unbind also clears the activity's fields and works only once.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  /**
   * One field per clickable view, held only so that unbind can remove the listeners set in the
   * constructor.
   */
  private View viewBindPhone;

  private View viewBindEmail;

  private View viewBindWeChat;

  private View viewBindWeiBo;

  private View viewBindFacebook;

  private View viewBindTwitter;

  public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps because the same view serves both the field and the click
    // method, as the description string says.
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone' and method 'onViewClicked'");
    target.tvBindPhone = Utils.castView(view, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    viewBindPhone = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap starts one bind or unbind, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view itself is passed so that onViewClicked can tell the six rows apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_email, "field 'tvBindEmail' and method 'onViewClicked'");
    target.tvBindEmail = Utils.castView(view, R.id.tv_bind_email, "field 'tvBindEmail'", TextView.class);
    viewBindEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_weChat, "field 'tvBindWeChat' and method 'onViewClicked'");
    target.tvBindWeChat = Utils.castView(view, R.id.tv_bind_weChat, "field 'tvBindWeChat'", TextView.class);
    viewBindWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_weiBo, "field 'tvBindWeiBo' and method 'onViewClicked'");
    target.tvBindWeiBo = Utils.castView(view, R.id.tv_bind_weiBo, "field 'tvBindWeiBo'", TextView.class);
    viewBindWeiBo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_facebook, "field 'tvBindFacebook' and method 'onViewClicked'");
    target.tvBindFacebook = Utils.castView(view, R.id.tv_bind_facebook, "field 'tvBindFacebook'", TextView.class);
    viewBindFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_twitter, "field 'tvBindTwitter' and method 'onViewClicked'");
    target.tvBindTwitter = Utils.castView(view, R.id.tv_bind_twitter, "field 'tvBindTwitter'", TextView.class);
    viewBindTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layouts get no listener; onResume uses them only to show or hide the phone and WeChat
    // rows.
    target.layoutBindPhone = Utils.findRequiredViewAsType(source, R.id.layout_bind_phone, "field 'layoutBindPhone'", RelativeLayout.class);
    target.layoutBindWeChat = Utils.findRequiredViewAsType(source, R.id.layout_bind_weChat, "field 'layoutBindWeChat'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AccountBindActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run at most once.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindPhone = null;
    target.tvBindEmail = null;
    target.tvBindWeChat = null;
    target.tvBindWeiBo = null;
    target.tvBindFacebook = null;
    target.tvBindTwitter = null;
    target.layoutBindPhone = null;
    target.layoutBindWeChat = null;

    // Listeners are removed through the stored views, because the target's fields were just set to
    // null.
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewBindEmail.setOnClickListener(null);
    viewBindEmail = null;
    viewBindWeChat.setOnClickListener(null);
    viewBindWeChat = null;
    viewBindWeiBo.setOnClickListener(null);
    viewBindWeiBo = null;
    viewBindFacebook.setOnClickListener(null);
    viewBindFacebook = null;
    viewBindTwitter.setOnClickListener(null);
    viewBindTwitter = null;
  }
}
