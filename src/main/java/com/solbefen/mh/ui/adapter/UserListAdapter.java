/*
 * Lists the users held in the session singleton in a RecyclerView, reading them from SessionState
 * on every count and bind rather than keeping a copy. listType picks the form: 0 shows every entry
 * with the last one drawn as an add-user tile, 1 drops the last entry and marks users on another
 * device, and any other value shows nothing. Each bound row stores its position as a tag, which
 * the click handler passes to the listener.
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
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.CircleImageView;

/**
 * 用户列表适配器
 */
public class UserListAdapter extends RecyclerView.Adapter {
    private BaseActivity context;
    /**
     * Values 0 and 1 select the two list forms handled in getItemCount and bindViewHolder; any
     * other value yields an empty list.
     */
    private int listType;
    private OnItemClickListener listener;

    public UserListAdapter(BaseActivity context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        // Example: with four session users, type 0 gives 4 rows and type 1 gives 3.
        int count = SessionState.getInstance().getUsers().size();
        switch (listType) {
            case 0:
                break;
            case 1:
                count--;
                break;
            default:
                count = 0;
                break;
        }
        return count;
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
        UserBean user = (UserBean) SessionState.getInstance().getUsers().get(position);
        // For type 0 the last position shows the add-user icon with a blank name instead of that
        // entry's nick and avatar.
        if (listType == 0 &&
                position == SessionState.getInstance().getUsers().size() - 1) {
            holder.tvUserName.setText("");
            holder.civUserHead.setImageResource(R.drawable.ic_add_user);
        } else {
            holder.tvUserName.setText(user.getNick());
            ImageLoader.loadAvatar(context, user.getAvatar(), holder.civUserHead, 70);
            //标记在其他设备上的用户
            if (listType == 1) {
                holder.civUserHead.setShowMark(user.isOn_other_device());
            }
        }
        holder.itemView.setTag(position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false);
        //设置列表的Item宽度为自适应
        if (listType == 0) {
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        //Item点击事件处理
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed is the one stored by the most recent bind of this row.
                    listener.onItemClick(v, (int) v.getTag());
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
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
