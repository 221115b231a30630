/*
 * Shows a list of alarms. Each entry is an eight-digit hex string that is decoded into an hour, a
 * minute, a smart flag, an on/off flag and weekday bits, and a "^" entry shows the add-alarm
 * layout instead. Flipping either switch on a row copies the whole list, changes that row's bit,
 * drops the "^" entry, shows the host's loading state and sends the joined list through
 * AppUtils.sendAidValue with the session's user type code. Clicking a row reports the position
 * stored in the view's tag to the item click listener.
 */
package com.solbefen.mh.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.ui.listener.OnItemClickListener;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.AlarmDaySelectView;
import com.solbefen.mh.widget.toggle.CheckedChangeListener;
import com.solbefen.mh.widget.toggle.CommonToggleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlarmClockAdapter extends RecyclerView.Adapter {

    private BaseActivity host;
    /**
     * The caller's list is held as is, not copied, and may contain the "^" placeholder entry.
     */
    private List<String> alarms;
    private OnItemClickListener itemClickListener;

    public AlarmClockAdapter(BaseActivity context, List<String> alarms) {
        this.host = context;
        this.alarms = alarms;
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    public void bindItem(final ViewHolder holder, int position) {
        // tag the item view with its position for the click listener
        holder.rootView.setTag(position);

        // determine if should add alarms
        if ("^".equals(alarms.get(position))) {
            holder.layoutAddAlarm.setVisibility(View.VISIBLE);
            holder.layoutAlarmInfo.setVisibility(View.GONE);
        } else {
            holder.layoutAddAlarm.setVisibility(View.GONE);
            holder.layoutAlarmInfo.setVisibility(View.VISIBLE);

            // determine if the number of bytes is correct
            String encodeAlarm = alarms.get(position);
            // Rows that are not exactly eight characters return here after the info layout is
            // shown, keeping whatever time, switches and listeners the holder had from its last
            // bind.
            if (TextUtils.isEmpty(encodeAlarm) || encodeAlarm.length() != 8)
                return;

            // Example: "071E0481" gives hour 0x07 = 7 and minute 0x1E = 30, shown as "07:30". The
            // third byte 0x04 puts "01" in characters 20-21, so smart is on. The fourth byte 0x81
            // has '1' at character 24, so the alarm is on, and "0000001" is left for the weekdays.
            // A first byte of 0x80 or more does not fit in an int, and parseInt throws.
            int alarm = Integer.parseInt(alarms.get(position), 16);
            String binaryStr = AppUtils.toBinaryPadded(alarm, 32);
            int hour = Integer.parseInt(binaryStr.substring(0, 8), 2);
            int minute = Integer.parseInt(binaryStr.substring(8, 16), 2);
            String timeStr = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
            holder.tvAlarmTime.setText(timeStr);
            // Smart counts as on only when the two-bit field equals exactly 1, so "11" reads as
            // off; character 21 is the bit that setAlarmFlag changes with 0x400.
            boolean isSmart = Integer.parseInt(binaryStr.substring(20, 22), 2) == 1;
            holder.ctvSmartSwitch.setChecked(isSmart);

            boolean isSwitchON = "1".equals(binaryStr.substring(24, 25));
            holder.ctvAlarmSwitch.setChecked(isSwitchON);

            String weekDaysAlarm = binaryStr.substring(25);
            // With no weekday bit set, the day selector is made INVISIBLE, not GONE, so the row
            // keeps its layout.
            int alpha = weekDaysAlarm.contains("1") ? View.VISIBLE : View.INVISIBLE;
            holder.adsAlarmItem.setVisibility(alpha);
            holder.adsAlarmItem.setTextViewData(weekDaysAlarm);

            holder.tvSmartText.setText(host.getText(R.string.text_smart_principle));

            // listen to alarm switch on / off
            holder.ctvAlarmSwitch.setOnClickCheckedListener(new CheckedChangeListener() {
                @Override
                public void onCheckedChanged(View v, boolean isChecked) {
                    setAlarmFlag(2, isChecked, holder.getAdapterPosition());
                }
            });

            // listen to smart switch on / off
            holder.ctvSmartSwitch.setOnClickCheckedListener(new CheckedChangeListener() {
                @Override
                public void onCheckedChanged(View v, boolean isChecked) {
                    setAlarmFlag(1, isChecked, holder.getAdapterPosition());
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        // inflate a view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_clock_list, viewGroup, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The cast is valid because bindItem tags every item view with its Integer
                    // position before it can be clicked.
                    itemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ads_alarm_item)
        AlarmDaySelectView adsAlarmItem;
        @BindView(R.id.ctv_alarm_switch)
        CommonToggleView ctvAlarmSwitch;
        @BindView(R.id.ctv_smart_switch)
        CommonToggleView ctvSmartSwitch;
        @BindView(R.id.tv_smart_text)
        TextView tvSmartText;
        @BindView(R.id.tv_alarm_time)
        TextView tvAlarmTime;
        @BindView(R.id.layout_add_alarm)
        View layoutAddAlarm;
        @BindView(R.id.layout_alarm_info)
        View layoutAlarmInfo;

        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    /**
     * we must join alarms when we set alarm global switch and smart switch
     *
     * @param changeFlag   1 for the smart switch, 2 for the alarm switch
     * @param isON         new state of the switch
     * @param itemPosition index of the alarm in the list
     */
    private void setAlarmFlag(int changeFlag, boolean isON, int itemPosition) {

        // Reads the row's current string from the adapter's list; the new value goes only into the
        // copy below and is sent, and the list this adapter shows is left unchanged.
        String alarmStr = alarms.get(itemPosition);
        int alarm = Integer.parseInt(alarmStr, 16);

        // smart switch is bit 10
        if (changeFlag == 1) {
            if (isON) {
                // 0x400 is bit 10, the lower of the two characters 20-21 that bindItem reads as
                // the smart field.
                alarm = alarm | 0x400;
            } else {
                alarm = alarm & ~0x400;
            }
        }

        // alarm switch is bit 7
        if (changeFlag == 2) {
            if (isON) {
                // 0x80 is bit 7, which is character 24 that bindItem reads as the on/off flag; for
                // example "071E0481" switched off becomes 0x071E0401.
                alarm = alarm | 0x80;
            } else {
                alarm = alarm & ~0x80;
            }
        }

        // save alarms
        List<String> newAlarms = new ArrayList<>();
        // A copy is edited, so removing the placeholder never takes the "^" row out of the list
        // that is on screen.
        newAlarms.addAll(alarms);

        // Padding back to eight hex digits keeps the length that bindItem requires, so 0x71E0401
        // is written as "071E0401".
        String newAlarmStr = AppUtils.toHexPadded(alarm, 8);
        newAlarms.set(itemPosition, newAlarmStr);

        // drop the add-alarm placeholder
        if (newAlarms.contains("^")) {
            // remove(Object) takes out only the first "^" found.
            newAlarms.remove("^");
        }

        host.showLoading();
        AppUtils.sendAidValue(SessionState.getInstance().getUserTypeCode(),
                AppUtils.joinAlarms(newAlarms));
    }
}
