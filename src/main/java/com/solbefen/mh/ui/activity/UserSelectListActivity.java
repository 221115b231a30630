/*
 * Lets the user pick a person from a three-column grid and assign them to the device side named in
 * the launching intent. initData reads the side and device id and wires both presenters to their
 * callbacks. initViews builds the grid and starts the user list load, whose result is stored in
 * SessionState. Tapping a user records its id, asks for confirmation first if the user is on
 * another device, then sends the assignment. On success the device state is updated and the screen
 * closes.
 */
package com.solbefen.mh.ui.activity;

import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.service.loader.SetDeviceSidePresenter;
import com.solbefen.mh.service.loader.UserListPresenter;
import com.solbefen.mh.ui.adapter.UserListAdapter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.ui.listener.OnItemClickListener;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.TipDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSelectListActivity extends BaseDeviceActivity {

    @BindView(R.id.rv_user_list)
    RecyclerView rvUserList;

    private UserListAdapter adapter;
    private SetDeviceSidePresenter authPresenter;
    private UserListPresenter userListPresenter;

    /**
     * side and deviceId come from intent extras and are sent unchanged as request params; side is
     * dereferenced in onLoadSuccess, so it must not be null there.
     */
    private String side;
    private String deviceId;
    /**
     * Set by each grid tap and read later by selectCallback.getParams, so the most recently tapped
     * user is the one sent.
     */
    private int userId;
    private TipDialog placeUserDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rvUserList.setHasFixedSize(true);
        rvUserList.setLayoutManager(gridLayoutManager);
        adapter = new UserListAdapter(activity, 1);
        adapter.setListener(itemClickListener);
        rvUserList.setAdapter(adapter);
        // Uses userListPresenter, which initData creates, so initData must have run before this.
        userListPresenter.load(activity);
    }

    @Override
    protected void initData() {
        super.initData();
        side = getIntent().getStringExtra("side");
        deviceId = getIntent().getStringExtra("deviceId");
        userListPresenter = new UserListPresenter();
        userListPresenter.setView(userListCallback);
        authPresenter = new SetDeviceSidePresenter();
        authPresenter.setView(selectCallback);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_user_select);
    }

    @Override
    protected void onDestroy() {
        // Both presenters are created in initData, so this assumes it ran; they are disposed
        // before the base teardown.
        authPresenter.dispose();
        userListPresenter.dispose();
        super.onDestroy();
    }

    //选择用户回调
    private ErrorCallback<String> selectCallback = new ErrorCallback<String>() {

        // Called when authPresenter loads, so it reads userId, deviceId and side as they are at
        // that moment, not when the user was listed.
        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId + "");
            map.put("device_id", deviceId);
            map.put("side", side);
            return map;
        }

        @Override
        public void onResult(String response) {
            onLoadSuccess(response);
        }

        @Override
        public void onError(String message) {
            // Failure only shows a toast and leaves the screen open, so another user can be tried.
            showLongToast(R.string.tip_load_fail);
        }

        public void onLoadSuccess(String data) {
            // The value passed depends only on whether side equals "right"; any other side,
            // including null-safe non-right values, gets the second value.
            AppUtils.setDeviceAid(deviceId, side.equals("right") ? "148" : "147",
                    getString(R.string.tv_empty_clock));
            // Marks alerts as pending in the shared session before closing the screen.
            SessionState.getInstance().setAlertsPending(true);
            activity.finish();
        }
    };

    //获取用户List回调
    private TextResultCallback<List<UserBean>> userListCallback = new TextResultCallback<List<UserBean>>() {
        @Override
        public void onText(String text) {
            // A text reply counts as failure: with nothing to pick, the screen is closed after the
            // toast.
            showLongToast(R.string.tip_user_load_fail);
            activity.finish();
        }

        @Override
        public void onResult(List<UserBean> resultList) {
            // A null or empty result returns early, leaving the session list and the grid
            // unchanged.
            if (resultList == null || resultList.isEmpty()) return;
            SessionState.getInstance().setUsers(resultList);
            adapter.notifyDataSetChanged();
        }
    };

    //user点击监听事件
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes the shared session list, so that list must be in the same order the
            // adapter shows.
            UserBean bean = SessionState.getInstance().getUsers().get(position);
            userId = bean.getId();
            if (bean.isOn_other_device()) {
                showPlaceUserDialog();
            } else {
                authPresenter.load(activity);
            }
        }
    };

    private void showPlaceUserDialog() {
        // The dialog is built once and reused; its positive button sends the assignment using
        // userId as it is at click time.
        if (placeUserDialog == null) {
            TipDialog.Builder builder = new TipDialog.Builder(activity, 1);
            builder.setContent(getString(R.string.text_place_user), getString(R.string.text_has_place_user));
            builder.setButtons(getString(R.string.tv_no), getString(R.string.tv_yes));
            builder.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    authPresenter.load(activity);
                }
            });
            placeUserDialog = builder.create();
        }
        // The guard stops a second show when the user is tapped again while the dialog is open.
        if (!placeUserDialog.isShowing())
            placeUserDialog.show();
    }
}
