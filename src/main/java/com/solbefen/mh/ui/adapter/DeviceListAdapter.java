/*
 * Shows a RecyclerView of device cards from a shared list of DeviceDetailBean, where the last
 * entry is always drawn as an add-device card instead of a device. For every other entry, bindItem
 * takes online, new-version and updating flags from the bean and sets card visibility, background,
 * texts and swipe permission from them; bindUserAvatars fills the user avatars. Card taps and
 * delete taps go to an external OnSwipeMenuClickListener. Dismissing an update clears the bean's
 * flag and redraws the row. Starting one asks the SDK for a module upgrade, records the position
 * and opens DeviceUpdateActivity. Only one device may update at a time, which hasUpdatingDevice
 * checks across the whole list.
 */
package com.solbefen.mh.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.DeviceDetailBean;
import com.solbefen.mh.ui.activity.DeviceUpdateActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.ui.listener.OnSwipeMenuClickListener;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.widget.AutoDismissDialog;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.SwipeMenu;

import java.util.List;

/**
 * 设备列表
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {

    /**
     * The list belongs to the caller and the adapter reads it live. Its last element is reserved
     * for the add-device card, and the cancel button changes beans in it directly.
     */
    private List<DeviceDetailBean> devices;

    /**
     * Used for string lookup, the busy dialog, avatar loading and starting the update activity.
     */
    private BaseActivity context;

    private OnSwipeMenuClickListener clickListener;

    /**
     * Adapter position of the last device whose upgrade was requested from this adapter. It stays
     * 0 until a request is made and is exposed through getUpdatingPosition.
     */
    private int updatingPosition;

    public DeviceListAdapter(BaseActivity context, List<DeviceDetailBean> devices) {
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Rebinds every stateful view on each call, because holders are recycled between devices and
     * any view left untouched would show the previous device's state.
     */
    public void bindItem(final ViewHolder holder, int position) {
        final DeviceDetailBean bean = devices.get(position);

        // The listener is set again on each bind and reads holder.getAdapterPosition() at click time rather than
        // the bound position.
        holder.swipeMenu.setSwipeMenuClick(new SwipeMenu.OnSwipeMenuClickListener() {
            @Override
            public void onMenuClick(SwipeMenu view) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });

        // The last position always becomes the add-device card whatever its bean holds. The early
        // return leaves the device views unchanged, but layoutDevice hides them.
        if (position == devices.size() - 1) {

            // 添加设备  无头像 无在上在线状态
            holder.layoutDevice.setVisibility(View.GONE);
            holder.layoutAddDevice.setVisibility(View.VISIBLE);
            holder.swipeMenu.setCanSwipe(false);
            holder.layoutContent.setBackgroundResource(R.drawable.shape_card_bg_purple_3);
            return;
        }

        holder.layoutDevice.setVisibility(View.VISIBLE);
        holder.layoutAddDevice.setVisibility(View.GONE);

        // At first this flag means only that a new version exists. A device with a pending update
        // cannot be swiped to delete, even while offline.
        boolean isShowUpdate = bean.isNewVersion();

        holder.swipeMenu.setCanSwipe(!isShowUpdate);

        // Narrowed to online plus new version for everything shown. For example, an offline device
        // with a new version cannot be swiped, but it gets the grey card, no update texts and the
        // offline label.
        isShowUpdate = bean.isOnline() && isShowUpdate;

        int background = isShowUpdate ? R.drawable.shape_card_bg_orange : R.drawable.shape_card_bg_grey_4;

        holder.layoutContent.setBackgroundResource(background);

        holder.tvDeviceId.setText(AppUtils.formatDeviceId(bean.getId()));

        // Placeholder name used when the bean has no user record or no device record to take a
        // remark from.
        String remark = context.getString(R.string.tv_empty);
        if (bean.getDeviceUserBean() != null && bean.getDeviceUserBean().getDevice() != null) {
            remark = bean.getDeviceUserBean().getDevice().getRemark();
        }

        holder.tvDeviceName.setText(remark);

        holder.civDevice.setShowMark(isShowUpdate);

        holder.aivItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeMenu.closeMenu();
                if (clickListener != null) {
                    clickListener.onMenuItemClick(holder.swipeMenu, holder.getAdapterPosition());
                }
            }
        });

        // The online label and arrow swap with the update text, status icon and update button, so
        // exactly one of the two groups is visible.
        holder.tvDeviceOnLine.setVisibility(isShowUpdate ? View.GONE : View.VISIBLE);

        holder.aivArrowRight.setVisibility(isShowUpdate ? View.GONE : View.VISIBLE);

        holder.tvUpdatingText.setVisibility(isShowUpdate ? View.VISIBLE : View.GONE);

        holder.aivDeviceStatus.setVisibility(isShowUpdate ? View.VISIBLE : View.GONE);
        holder.tvUpdating.setVisibility(isShowUpdate ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the avatar slots' space, so the card layout does not
        // shift when the update group shows.
        holder.civRightUser.setVisibility(isShowUpdate ? View.INVISIBLE : View.VISIBLE);
        // The left avatar appears only for double devices and only when no update is shown.
        holder.civLeftUser.setVisibility(!isShowUpdate && bean.isDouble() ? View.VISIBLE : View.INVISIBLE);
        // Cancel is offered only while an update is available and not yet running. Once updating
        // starts, the user can only follow progress.
        holder.tvCancel.setVisibility(bean.isOnline() && bean.isNewVersion() && !bean.isUpdating() ? View.VISIBLE : View.GONE);

        if (bean.isOnline()) {
            holder.viewMask.setVisibility(View.GONE);
            holder.tvDeviceOnLine.setText(context.getString(R.string.text_online));

            // An online device with no new version shows the connected users' avatars.
            if (!bean.isNewVersion()) {
                // 已升级到最新版本  显示连接的用户头像
                bindUserAvatars(bean, holder);
            } else {
                if (bean.isUpdating()) {
                    holder.tvUpdatingText.setText(context.getString(R.string.text_updating));
                    holder.tvUpdating.setText(context.getString(R.string.text_check_update));
                } else {
                    // Dereferences the module version info, so an online, not-updating bean
                    // flagged with a new version must carry it.
                    String newVersion = "V" + bean.getModuleVersionInfo().getNewVersion();

                    String content = context.getString(R.string.text_device_new_version, newVersion);
                    holder.tvUpdatingText.setText(content);
                    holder.tvUpdating.setText(context.getString(R.string.text_to_update));
                }

                // 显示有版本更新
                holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current position rather than the bound one. Clearing
                        // the flag and redrawing turns the card grey and makes it swipeable again.
                        devices.get(holder.getAdapterPosition()).setNewVersion(false);
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });

                holder.tvUpdating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If this device is already updating, no new request is sent and the tap
                        // only opens the progress screen.
                        if (!bean.isUpdating()) {
                            // 点击更新 请求更新信息
                            if (hasUpdatingDevice()) return;//还此设备 有设备 在更新中

                            // Recorded before the request so the position is already readable
                            // through getUpdatingPosition when the upgrade flow starts.
                            updatingPosition = holder.getAdapterPosition();

                            RalvitraSDK.getInstance().requestDeviceModuleUpgrade(bean.getModuleVersionInfo());
                        }

                        // Reached both for a fresh request and for a device already updating; the
                        // update screen is opened with the device id.
                        Intent intent = new Intent(context, DeviceUpdateActivity.class);
                        intent.putExtra("deviceId", bean.getId());
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // An offline device is covered by the mask and still shows its connected users'
            // avatars.
            holder.viewMask.setVisibility(View.VISIBLE);
            holder.tvDeviceOnLine.setText(context.getString(R.string.text_offline));

            // 离线状态下显示连接的用户头像
            bindUserAvatars(bean, holder);
        }
    }

    /**
     * Stops at the first bean that is updating and shows the busy dialog as a side effect, so
     * callers only need the boolean.
     */
    private boolean hasUpdatingDevice() {
        for (DeviceDetailBean device : devices) {
            if (device.isUpdating()) {
                showUpdatingDialog();
                return true;
            }
        }

        return false;
    }

    /**
     * Both slots are reset to the grey placeholder first, so a recycled holder never keeps another
     * device's avatars. A left user id of 0 or below counts as no user and keeps the placeholder.
     * On a single device the left user is drawn in the right slot. For example, with isDouble
     * false and left user id 7, the avatar loads into civRightUser and the right user is ignored.
     */
    private void bindUserAvatars(DeviceDetailBean bean, ViewHolder holder) {
        holder.civLeftUser.setImageResource(R.drawable.shape_circle_grey_5);
        holder.civRightUser.setImageResource(R.drawable.shape_circle_grey_5);
        if (bean.getDeviceUserBean() != null) {
            if (bean.getDeviceUserBean().getLeft() != null) {

                String avatar = bean.getDeviceUserBean().getLeft().getAvatar();

                if (bean.getDeviceUserBean().getLeft().getUser_id() <= 0) {
                    (bean.isDouble() ? holder.civLeftUser : holder.civRightUser).setImageResource(R.drawable.shape_circle_grey_5);
                } else {
                    ImageLoader.loadAvatar(context, avatar, bean.isDouble() ? holder.civLeftUser : holder.civRightUser, 30);
                }
            }

            // The right user is read only for double devices, where the left user has already
            // taken the left slot.
            if (bean.isDouble() && bean.getDeviceUserBean().getRight() != null) {
                String avatar = bean.getDeviceUserBean().getRight().getAvatar();
                if (bean.getDeviceUserBean().getRight().getUser_id() <= 0) {
                    holder.civRightUser.setImageResource(R.drawable.shape_circle_grey_5);
                } else {
                    ImageLoader.loadAvatar(context, avatar, holder.civRightUser, 30);
                }
            }
        }
    }

    /**
     * Can be replaced or set to null at any time, because every click handler checks it when
     * clicked rather than when bound.
     */
    public void setClickListener(OnSwipeMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * viewType is ignored, so the device cards and the add-device card share one layout and switch
     * by visibility.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so they are usable as soon as
     * the holder exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.swipeMenu)
        SwipeMenu swipeMenu;
        @BindView(R.id.civ_device)
        CircleImageView civDevice;
        @BindView(R.id.tv_device_id)
        TextView tvDeviceId;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;

        @BindView(R.id.tv_device_online)
        TextView tvDeviceOnLine;
        @BindView(R.id.aiv_arrow_right)
        AppCompatImageView aivArrowRight;
        @BindView(R.id.civ_right_user)
        CircleImageView civRightUser;
        @BindView(R.id.civ_left_user)
        CircleImageView civLeftUser;

        @BindView(R.id.aiv_device_status)
        AppCompatImageView aivDeviceStatus;

        @BindView(R.id.tv_updating_text)
        TextView tvUpdatingText;

        @BindView(R.id.tv_updating)
        TextView tvUpdating;
        @BindView(R.id.tv_cancel)
        TextView tvCancel;//取消 更新设备

        @BindView(R.id.tv_add_device)
        TextView tvAddDevice;//添加设备

        @BindView(R.id.aiv_add_device)
        AppCompatImageView aivAddDevice;

        @BindView(R.id.view_mask)
        View viewMask;

        @BindView(R.id.layout_device)
        View layoutDevice;//正常显示的布局
        @BindView(R.id.layout_add_device)
        View layoutAddDevice;//添加布局

        @BindView(R.id.layout_content)
        View layoutContent;

        @BindView(R.id.aiv_item_delete)
        AppCompatImageView aivItemDelete;

        /**
         * Redeclares the name of RecyclerView.ViewHolder.itemView and holds the same view passed
         * to the constructor.
         */
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the position recorded by the last upgrade request, or 0 if none has been made.
     */
    public int getUpdatingPosition() {
        return updatingPosition;
    }

    /**
     * The dialog closes itself, so the caller only builds and shows it.
     */
    private void showUpdatingDialog() {
        AutoDismissDialog.Builder builder = new AutoDismissDialog.Builder(context);
        builder.setMessage(context.getString(R.string.tip_other_device_updating));
        builder.create().show();
    }
}
