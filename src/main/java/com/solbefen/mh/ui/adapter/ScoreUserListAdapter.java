/*
 * Shows a row of user score cards in a RecyclerView, one per entry of the given user list, and
 * records which card was last tapped. onCreateViewHolder inflates the card and attaches a click
 * handler. onBindViewHolder fills the card from the UserBean at that position and stores the
 * position as the view's tag. The click handler reads the tag back to update selectedPosition and
 * notify the optional listener, and the selected card is drawn purple and the others grey.
 */
package com.solbefen.mh.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.ui.listener.OnItemClickListener;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.EvaluateView;

import java.util.List;

/**
 * 我的评分界面用户列表适配器
 */
public class ScoreUserListAdapter extends RecyclerView.Adapter {
    private BaseActivity context;
    private List<UserBean> users;
    private OnItemClickListener listener;
    /**
     * Index of the highlighted card; starts at the first user and changes only on a click, taking
     * effect on cards as they are next bound.
     */
    private int selectedPosition = 0;
    /**
     * Pixel value of 315dp, computed once here and used as the first card's width when more than
     * one user is shown.
     */
    private int itemWidth;

    public ScoreUserListAdapter(BaseActivity context, List<UserBean> users) {
        this.context = context;
        this.users = users;
        this.itemWidth = AppUtils.dp2px(context, 315.0F);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        /* More Users: itemWidth = 315dp.
         * Only One User: itemWidth = Match_Parent.
          */
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (users.size() == 1) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = itemWidth;
            }
            holder.itemView.setLayoutParams(layoutParams);
        }
        UserBean user = users.get(position);
        // An id of -1 marks a placeholder entry: it gets the default avatar, empty-text strings, a
        // hidden evaluation view, a defeat text of 0% and the purple background regardless of the
        // selection.
        if (user.getId() == -1) {
            holder.civUserHead.setImageResource(R.drawable.ic_default_avatar);
            holder.tvUserName.setText(context.getString(R.string.tv_empty));
            holder.tvEvaluateScore.setText(context.getString(R.string.tv_empty));
            holder.evUserEvaluate.setVisibility(View.INVISIBLE);
            holder.tvDefeatUsers.setText(context.getString(R.string.text_defeat_user, "0%"));
            holder.itemView.setBackgroundResource(R.drawable.shape_card_bg_purple_3);
        } else {
            holder.tvUserName.setText(user.getNick());
            // A negative score means no score: the evaluation view turns INVISIBLE, keeping its
            // space, and the score text shows the empty string.
            if (user.getScore() < 0) {
                holder.evUserEvaluate.setVisibility(View.INVISIBLE);
                holder.tvEvaluateScore.setText(context.getString(R.string.tv_empty));
            } else {
                holder.evUserEvaluate.setVisibility(View.VISIBLE);
                holder.evUserEvaluate.setShowText(user.getScore_evaluation());
                holder.tvEvaluateScore.setText(user.getScore() + "");
            }
            int defeat_percent;
            // Negative percentages are clamped, so -5 shows as 0% while 42 shows as 42%.
            defeat_percent = (user.getDefeat_percent() < 0) ? 0 : user.getDefeat_percent();
            holder.tvDefeatUsers.setText(context.getString(R.string.text_defeat_user, defeat_percent + "%"));
            int backgroundId = (selectedPosition == position) ?
                    R.drawable.shape_card_bg_purple_3 : R.drawable.shape_card_bg_grey_4;
            holder.itemView.setBackgroundResource(backgroundId);
            ImageLoader.loadAvatar(context, user.getAvatar(), holder.civUserHead, 60);
        }
        // The tag carries the bound position to the click handler set up in inflateViewHolder.
        holder.itemView.setTag(position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_score_user_list, parent, false);
        //Item点击事件处理
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position stored at bind time; the new selection is recorded even when
                // no listener is set.
                selectedPosition = (int) v.getTag();
                if (listener != null) {
                    listener.onItemClick(v, selectedPosition);
                }
            }
        });
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_user_head)
        CircleImageView civUserHead;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_defeat_users)
        TextView tvDefeatUsers;
        @BindView(R.id.tv_evaluate_score)
        TextView tvEvaluateScore;
        @BindView(R.id.ev_user_evaluate)
        EvaluateView evUserEvaluate;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
