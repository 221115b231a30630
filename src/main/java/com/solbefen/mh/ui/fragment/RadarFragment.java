/*
 * Shows a radar chart of five values for a user and day chosen elsewhere in the app. Loading the
 * data subscribes to RxBus for OneEvent. When a type-2 event arrives, it stores the user id and
 * date from the event's params and starts the RadarTask. The task pulls those values back through
 * the callback's getParams and hands a RadarBean to onResult, which scales the values and pushes
 * them into the RadarView. The subscription is tracked by SubscriptionManager and released, with
 * the task, when the view is destroyed.
 */
package com.solbefen.mh.ui.fragment;

import butterknife.BindView;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.RadarBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SafeConsumer;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.service.loader.RadarTask;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.widget.RadarView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RadarFragment extends BaseFragment {

    @BindView(R.id.radar_fragment_day)
    RadarView radarFragmentDay;
    private RadarTask radarPresenter;
    private String date, userId;

    private Disposable loadSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radar;
    }

    @Override
    protected void initViews() {
        radarPresenter = new RadarTask();
        // The task both reads its request parameters from and reports results to this callback, so
        // it must be set before any load.
        radarPresenter.setView(radarDataCallback);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private ErrorCallback<RadarBean> radarDataCallback = new ErrorCallback<RadarBean>() {
        @Override
        public Map<String, String> getParams() {
            // Read when the task asks, so the values come from the most recent type-2 event.
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("day", date);
            return params;
        }

        @Override
        public void onResult(RadarBean data) {
            if (data != null && !data.isNull()) {
                // Each value is cast to float and multiplied by 0.01, e.g. a deep value of 85
                // becomes 0.85f.
                radarFragmentDay.setValue((float) data.getDeep() * 0.01f, (float) data.getRem() * 0.01f,
                        (float) data.getSleep_length() * 0.01f, (float) data.getFall_in_sleep() * 0.01f,
                        (float) data.getLeave() * 0.01f);
            } else {
                // A null or empty bean resets the chart to zeros instead of leaving the previous
                // day's values on screen.
                radarFragmentDay.setValue(0f, 0f, 0f, 0f, 0f);
            }
        }

        @Override
        public void onError(String msg) {
            showToast(R.string.tip_load_fail);
        }
    };

    private void loadData() {
        // Removing the previous subscription first keeps repeated calls from stacking subscribers
        // that would each trigger a load.
        SubscriptionManager.remove(loadSubscription);
        loadSubscription = RxBus.getInstance()
                .toObservable(OneEvent.class)
                .subscribe(new SafeConsumer<OneEvent>() {
                    @Override
                    protected void consume(OneEvent event) {
                        if (event != null && event.getType() == 2) {
                            // The casts throw ClassCastException if these params hold non-String
                            // values.
                            userId = (String) event.getParams().get("currUserId");
                            date = (String) event.getParams().get("currDate");
                            radarPresenter.load(parentActivity);
                        }
                    }
                });
        SubscriptionManager.add(loadSubscription);
    }

    @Override
    public void onDestroyView() {
        // Releasing the task and the bus subscription here stops late results or events from
        // touching the released view.
        radarPresenter.dispose();
        SubscriptionManager.remove(loadSubscription);
        super.onDestroyView();
    }
}
