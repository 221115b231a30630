/*
 * Lists drying records for the saved device in a RecyclerView. initData creates the record list
 * and a DryingRecordListRequest wired to loadCallback. initViews hands the list to the adapter and
 * starts the request, which takes its query from getParams and reports back through onResult or
 * onError. The request is disposed in onDestroy.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.DryingRecordBean;
import com.solbefen.mh.service.loader.DryingRecordListRequest;
import com.solbefen.mh.ui.adapter.DryingRecordAdapter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.ui.listener.ItemSpacingDecoration;
import com.solbefen.mh.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DryingRecordActivity extends BaseDeviceActivity {

    @BindView(R.id.rv_drying_record)
    RecyclerView rvDryingRecord;

    private DryingRecordAdapter recordAdapter;
    private DryingRecordListRequest recordLoader;

    /**
     * This same list object is passed to the adapter, so results are copied into it in place
     * rather than replacing it.
     */
    private List<DryingRecordBean> records;

    private ErrorCallback<List<DryingRecordBean>> loadCallback
            = new ErrorCallback<List<DryingRecordBean>>() {
        @Override
        public Map<String, String> getParams() {
            Map<String, String> urlParams = new HashMap<>();
            urlParams.put("device_id", PrefsHelper.getDeviceId());
            // The query is the saved device ID plus the fixed type "auto".
            urlParams.put("type", "auto");
            return urlParams;
        }

        @Override
        public void onResult(List<DryingRecordBean> dryingRecordBeen) {
            // A null or empty result keeps whatever is already shown and shows no message.
            if (dryingRecordBeen == null || dryingRecordBeen.isEmpty()) return;
            records.clear();
            records.addAll(dryingRecordBeen);
            recordAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            // errorMsg is not displayed; the user sees a generic toast instead.
            showLongToast(R.string.tip_load_fail);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drying_record;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_drying_record);
    }

    @Override
    protected void initData() {
        super.initData();
        records = new ArrayList<>();
        recordLoader = new DryingRecordListRequest();
        recordLoader.setView(loadCallback);
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        rvDryingRecord.setHasFixedSize(true);
        rvDryingRecord.setLayoutManager(layoutManager);
        rvDryingRecord.addItemDecoration(new ItemSpacingDecoration(activity, 1));

        // Empties the list before the adapter is created, in case it already holds entries.
        records.clear();
        recordAdapter = new DryingRecordAdapter(records);
        rvDryingRecord.setAdapter(recordAdapter);

        recordLoader.execute(activity);
    }

    @Override
    protected void onDestroy() {
        // Releases the request before the activity is torn down.
        recordLoader.dispose();
        super.onDestroy();
    }
}
