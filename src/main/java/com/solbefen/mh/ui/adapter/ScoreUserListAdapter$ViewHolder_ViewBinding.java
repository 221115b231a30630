/*
 * Wires the five views of a score-list row into the matching fields of its view holder on
 * construction, and clears them again on unbind. Each lookup finds the view by id under the given
 * root and casts it to the field's type, with the quoted field name labelling any lookup error.
 */
package com.solbefen.mh.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.EvaluateView;

public class ScoreUserListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScoreUserListAdapter.ViewHolder target;

  public ScoreUserListAdapter$ViewHolder_ViewBinding(ScoreUserListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.civUserHead = Utils.findRequiredViewAsType(source, R.id.civ_user_head, "field 'civUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvDefeatUsers = Utils.findRequiredViewAsType(source, R.id.tv_defeat_users, "field 'tvDefeatUsers'", TextView.class);
    target.tvEvaluateScore = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_score, "field 'tvEvaluateScore'", TextView.class);
    target.evUserEvaluate = Utils.findRequiredViewAsType(source, R.id.ev_user_evaluate, "field 'evUserEvaluate'", EvaluateView.class);
  }

  @Override
  public void unbind() {
    ScoreUserListAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one nulled target; clearing target before the
    // fields makes the call usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civUserHead = null;
    target.tvUserName = null;
    target.tvDefeatUsers = null;
    target.tvEvaluateScore = null;
    target.evUserEvaluate = null;
  }
}
