/*
 * Shows the app's version and, when AppUtils reports a newer one, an update link that downloads
 * and installs an APK. initData reads the version label from the session state's token before
 * initViews runs. A click builds the download address from that label and hands UpdateManager a
 * callback that drives a progress dialog, which onStart creates and the later callbacks reuse.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.download.UpdateCallback;
import com.solbefen.mh.service.download.UpdateManager;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.util.StoragePath;
import com.solbefen.mh.widget.TipDialog;

import java.io.File;

public class AboutActivity extends BaseDeviceActivity {

    private TipDialog.Builder progressDialog;
    @BindView(R.id.tv_version_number)
    TextView tvVersionNumber;
    @BindView(R.id.tv_app_update)
    TextView tvAppUpdate;
    /**
     * Version label used in both the APK file name and the download call; it is set in initData
     * from the session token.
     */
    private String latestVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_about);
    }

    @Override
    protected void initData() {
        super.initData();
        latestVersion = SessionState.getInstance().getToken();
    }

    @Override
    protected void initViews() {
        tvVersionNumber.setText(new StringBuilder().append("V").append(AppUtils.getVersionName(activity)));
        tvAppUpdate.setVisibility(AppUtils.hasNewVersion(activity) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_app_update)
    public void onViewClicked() {
        // The base address comes from the solbefen.cdn system property, falling back to a built-in
        // default, and the label fills the file name: a label of 2.1 gives a path ending in
        // /app_2.1.apk.
        UpdateManager.downloadUpdate(System.getProperty("solbefen.cdn", "https://apk.example") + "/app_" + latestVersion + ".apk",
                StoragePath.getDirectory(StoragePath.APP_UPDATE_DIR), latestVersion, new UpdateCallback() {

                    @Override
                    public void onSuccess(File file) {
                        progressDialog.getDialog().dismiss();
                        UpdateManager.installApk(activity, file);
                    }

                    @Override
                    public void onStart() {
                        showDownloadDialog();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // This relies on onStart having created the dialog first; the progress
                        // value goes straight to the progress view.
                        progressDialog.getProgressView().setValue(progress);
                    }

                    @Override
                    public void onFailure() {
                        // A failure can arrive before onStart, when no dialog exists yet.
                        if (progressDialog != null) {
                            progressDialog.getDialog().dismiss();
                        }
                        showLongToast(getString(R.string.tip_update_fail));
                    }
                });
    }

    /**
     * Replaces any earlier builder, so the later callbacks act on the newest dialog.
     */
    private void showDownloadDialog() {
        progressDialog = new TipDialog.Builder(activity, 7);
        progressDialog.create().show();
        progressDialog.showProgress();
    }
}
