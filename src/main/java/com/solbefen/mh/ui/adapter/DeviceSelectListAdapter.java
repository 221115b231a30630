/*
 * Shows a selectable device list from a list of DeviceMarkBean. Each row marks the device whose id
 * matches the one stored in preferences and dims offline devices. Row clicks use the position
 * stored in the row view's tag, which bindItem sets on every bind. inflateViewHolder attaches one
 * click listener per inflated view, and that listener reads the tag when clicked.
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
import com.solbefen.mh.service.entity.DeviceMarkBean;
import com.solbefen.mh.ui.listener.OnItemClickListener;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.widget.CircleImageView;

import java.util.List;

/**
 * 设备列表
 */
public class DeviceSelectListAdapter extends RecyclerView.Adapter<DeviceSelectListAdapter.ViewHolder> {

    /**
     * The list belongs to the caller and is read live for count and binding.
     */
    private List<DeviceMarkBean> devices;

    private OnItemClickListener clickListener;

    public DeviceSelectListAdapter(List<DeviceMarkBean> devices) {
        this.devices = devices;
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

    public void bindItem(final ViewHolder holder, int position) {
        final DeviceMarkBean bean = devices.get(position);

        // Marks the row whose id equals the stored current device id. The stored id is
        // dereferenced, so it must not be null when a row binds.
        holder.civDevice.setShowMark(PrefsHelper.getDeviceId().equals(bean.getDevice_id()));
        holder.tvDeviceId.setText(bean.getShortDeviceId());
        holder.tvDeviceName.setText(bean.getRemark());

        // Offline devices are drawn at half opacity across all three views; online ones are fully
        // opaque.
        holder.civDevice.setAlpha(bean.isOnline() ? 1f : 0.5f);
        holder.tvDeviceId.setAlpha(bean.isOnline() ? 1f : 0.5f);
        holder.tvDeviceName.setAlpha(!bean.isOnline() ? 0.5f : 1f);

        // The position is rewritten on every bind, so a recycled view reports its current row to
        // the click listener.
        holder.itemView.setTag(position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_select_list, parent, false);
        // Added once per inflated view rather than per bind. It reads the tag set in bindItem, so
        // a click before the first bind would find no tag to unbox.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener is checked when clicked, so setClickListener can be called
                    // before or after the rows are created.
                    clickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civ_device)
        CircleImageView civDevice;
        @BindView(R.id.tv_device_id)
        TextView tvDeviceId;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;

        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
