/*
 * Lists drying records, showing each record's creation moment as a time and a date in the device's
 * default time zone. bindItem converts the record's creation time from seconds to milliseconds,
 * reads it into a Calendar and formats two zero-padded strings. The adapter has no click handling
 * and reads the caller's list live.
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
import com.solbefen.mh.service.entity.DryingRecordBean;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DryingRecordAdapter extends RecyclerView.Adapter<DryingRecordAdapter.ViewHolder> {

    private List<DryingRecordBean> records;

    public DryingRecordAdapter(List<DryingRecordBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        DryingRecordBean bean = records.get(position);

        Calendar calendar = Calendar.getInstance();
        // The creation time is in seconds, and the long multiplier keeps the millisecond product
        // from overflowing int. For example, 1,500,000,000 seconds becomes 1,500,000,000,000
        // milliseconds.
        calendar.setTimeInMillis(bean.getTime_created() * 1000L);

        // 24-hour clock with two-digit fields, so hour 9 and minute 5 print as 09:05.
        String time = String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        // Calendar months count from 0, hence the +1. Month index 0 with day 3 prints the month
        // and day as .01.03.
        String date = String.format(Locale.getDefault(), "%04d.%02d.%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        holder.tvRecordTime.setText(time);
        holder.tvRecordDate.setText(date);
    }

    /**
     * viewType is ignored because every record uses the same row layout.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drying_record_list, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_record_time)
        TextView tvRecordTime;
        @BindView(R.id.tv_record_date)
        TextView tvRecordDate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
