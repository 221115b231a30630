/*
 * Shows one day's sleep summary. When a type 2 OneEvent arrives on RxBus, its currUserId and
 * currDate params are stored and DaySummaryLoader is asked to load the summary, with getParams
 * handing those two values back as user_id and day. The result fills four value texts and their
 * trend icons. initViews must run before initData, because the event subscription calls the loader
 * that initViews creates. Nothing loads until such an event is received.
 */
package com.solbefen.mh.ui.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.DaySummaryBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SafeConsumer;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.service.loader.DaySummaryLoader;
import com.solbefen.mh.ui.base.BaseFragment;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SleepFragment extends BaseFragment {
    @BindView(R.id.tv_sleep_time)
    TextView tvSleepTime;
    @BindView(R.id.aiv_sleep_time_status)
    AppCompatImageView aivSleepTimeStatus;
    @BindView(R.id.tv_sleep_duration)
    TextView tvSleepDuration;
    @BindView(R.id.aiv_sleep_duration_status)
    AppCompatImageView aivSleepDurationStatus;
    @BindView(R.id.tv_fall_asleep)
    TextView tvFallAsleep;
    @BindView(R.id.aiv_fall_asleep_status)
    AppCompatImageView aivFallAsleepStatus;
    @BindView(R.id.tv_on_bed)
    TextView tvOnBed;
    @BindView(R.id.aiv_on_bed_status)
    AppCompatImageView aivOnBedStatus;
    private DaySummaryLoader daySummaryPresenter;
    private String userId;
    private String date;
    private Disposable timeSubscription;
    private MapProvider<DaySummaryBean> daySummaryCallback = new MapProvider<DaySummaryBean>() {

        @Override
        public Map<String, String> getParams() {
            // Built fresh on each request from the current fields; both values are null until the
            // first type 2 event arrives.
            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", userId);
            headers.put("day", date);
            return headers;
        }

        @Override
        public void onResult(DaySummaryBean result) {
            // A null result leaves the previous values on screen.
            if (result != null) {
                setDurationText(tvSleepTime, result.getSleep_time(), true);
                setStatusIcon(aivSleepTimeStatus, result.getSleep_time_tend());
                setDurationText(tvSleepDuration, result.getSleep_duration_minute(), true);
                setStatusIcon(aivSleepDurationStatus, result.getSleep_duration_tend());
                setDurationText(tvFallAsleep, result.getFall_sleep_minute(), true);
                setStatusIcon(aivFallAsleepStatus, result.getFall_sleep_tend());
                setDurationText(tvOnBed, result.getOn_bed_duration_minute(), true);
                setStatusIcon(aivOnBedStatus, result.getOn_bed_duration_tend());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sleep;
    }

    /**
     * Maps a trend string to an icon: "up", "down" and "-" each have a drawable, while null or any
     * other value hides the icon with INVISIBLE, which keeps its layout space.
     */
    private void setStatusIcon(AppCompatImageView statusView, String status) {
        int resId = -1;
        // A switch on a null String throws, so null becomes the empty string first and falls
        // through to the hidden case.
        switch (status == null ? "" : status) {
            case "up":
                resId = R.drawable.ic_arrow_up;
                break;
            case "down":
                resId = R.drawable.ic_arrow_down;
                break;
            case "-":
                resId = R.drawable.ic_flat;
                break;
        }
        if (resId == -1) {
            statusView.setVisibility(View.INVISIBLE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(resId);
        }
    }

    // Shows "--" for missing values; minute counts of an hour or more become "<h>h<min>"
    private void setDurationText(TextView textView, Object duration, boolean isMinutes) {
        // A String is shown as given, or as "--" when empty; a null duration or any type other
        // than String and Integer leaves the text unchanged.
        if (duration instanceof String) {
            String value = (String) duration;
            textView.setText(TextUtils.isEmpty(value) ? "--" : value);
        } else if (duration instanceof Integer) {
            int value = (int) duration;
            // -1 marks a missing value.
            if (value == -1) {
                textView.setText("--");
            } else {
                // Minutes use integer division without padding: 135 gives "2h15", 65 gives "1h5",
                // 60 gives "1h0" and 45 gives "45min". With isMinutes false the number is shown
                // bare.
                textView.setText(isMinutes ? value >= 60 ? (value / 60 + "h" + value % 60) : (value + "min") : (value + ""));
            }
        }
    }

    private void subscribeToUserEvents() {
        // Any earlier subscription is passed to SubscriptionManager.remove before the field is
        // overwritten; otherwise its reference would be lost and it could no longer be removed.
        SubscriptionManager.remove(timeSubscription);
        timeSubscription = RxBus.getInstance().toObservable(OneEvent.class).subscribe(new SafeConsumer<OneEvent>() {
            @Override
            protected void consume(OneEvent event) {
                // Other event types on the bus are ignored. The params are cast to String, so the
                // sender must put strings under currUserId and currDate.
                if (event != null && event.getType() == 2) {
                    userId = (String) event.getParams().get("currUserId");
                    date = (String) event.getParams().get("currDate");
                    daySummaryPresenter.loadDaySummary(parentActivity);
                }
            }
        });
        SubscriptionManager.add(timeSubscription);
    }

    @Override
    protected void initViews() {
        daySummaryPresenter = new DaySummaryLoader();
        daySummaryPresenter.setView(daySummaryCallback);
    }

    @Override
    protected void initData() {
        subscribeToUserEvents();
    }

    @Override
    public void onDestroy() {
        daySummaryPresenter.dispose();
        // The bus subscription is released through SubscriptionManager along with the loader, so
        // both objects created for this fragment are handed back before the superclass teardown.
        SubscriptionManager.remove(timeSubscription);
        super.onDestroy();
    }
}
