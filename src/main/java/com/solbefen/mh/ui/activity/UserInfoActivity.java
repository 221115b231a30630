/*
 * Edits a user profile (nick, avatar, sex, birthday, height, weight) and sends it to the server
 * through one of several presenters. The "entrance" intent extra picks the presenter. initData
 * reads that extra and builds the uploader and presenters, and initViews fills the form. The popup
 * pickers write their choices into string fields, which buildParams reads at save time. A picked
 * or downloaded avatar flows from file to upload token to Qiniu upload to submitProfile, so saving
 * goes on once the upload completes. Each presenter reports back through its own callback object,
 * which shows a toast, sets SessionState flags or finishes the activity.
 */
package com.solbefen.mh.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.SubUserBean;
import com.solbefen.mh.service.entity.UploadTokenBean;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.service.loader.MoveOutSubUserPresenter;
import com.solbefen.mh.service.loader.EditUserPresenter;
import com.solbefen.mh.service.loader.ModifySubUserPresenter;
import com.solbefen.mh.service.loader.CreateSubUserPresenter;
import com.solbefen.mh.service.loader.UploadTokenPresenter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.BitmapUtils;
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.pop.DatePickerPopup;
import com.solbefen.mh.widget.pop.GenderPopup;
import com.solbefen.mh.widget.pop.HeightPopup;
import com.solbefen.mh.widget.pop.PhotoPickPopup;
import com.solbefen.mh.widget.pop.WeightPopup;
import com.solbefen.mh.widget.text.RequireEditText;
import com.solbefen.mh.widget.text.RequireTextView;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseDeviceActivity {
    @BindView(R.id.aiv_activity_right)
    AppCompatImageView aivActivityRight;
    @BindView(R.id.civ_user_head)
    CircleImageView civUserHead;
    @BindView(R.id.ret_nick)
    RequireEditText retNick;
    @BindView(R.id.tv_sex)
    RequireTextView tvSex;
    @BindView(R.id.tv_birthday)
    RequireTextView tvBirthday;
    @BindView(R.id.tv_height)
    RequireTextView tvHeight;
    @BindView(R.id.tv_weight)
    RequireTextView tvWeight;
    private HeightPopup heightPicker;
    private WeightPopup weightPicker;
    private DatePickerPopup birthdayPicker;
    private PhotoPickPopup avatarPicker;
    private GenderPopup sexPicker;
    /**
     * Read from the "entrance" intent extra, or -1 if the extra is absent. The values 1, 2 and 3
     * choose the branch in submitProfile, and 3 also fills the form from editUser and shows the
     * delete icon.
     */
    private int entrance;
    /**
     * Set only when entrance is 3. hasProfileChanged compares the form against it.
     */
    private UserBean editUser;
    private String nick = "";
    /**
     * Avatar URL sent as the "avatar" param. Any non-empty value also counts as a profile change
     * in hasProfileChanged.
     */
    private String avatarKey = "";
    private String sex = "";
    private String birthday = "";
    /**
     * A whole count with a ".00" suffix: centimetres when heightUnit is 0, total inches when it is
     * 1. A heightUnit of -1 means no unit has been set yet.
     */
    private String height = "";
    private int heightUnit = -1;
    /**
     * Weight string with a ".00" suffix. weightUnit is 0 for a unit containing "k", 1 for any
     * other unit, and -1 while unset.
     */
    private String weight = "";
    private int weightUnit = -1;
    /**
     * True when the edited user's parent_id is 0. Such a user gets a tip instead of a delete
     * request, and is saved through createUserApi rather than editUserApi.
     */
    private boolean isMainUser = false;
    /**
     * Sent as sub_user_id on edit and returned as the delete request's value. Entrance 1 loads it
     * from the pref "main_user_id", with -1 as the default.
     */
    private int subUserId;


    /**
     * Second step of the avatar upload: with the token and filename from the server, it puts
     * avatarFile to Qiniu. A null result ends the chain, so no save follows.
     */
    private TextResultCallback<UploadTokenBean> tokenCallback = new TextResultCallback<UploadTokenBean>() {
        @Override
        public void onResult(UploadTokenBean data) {
            if (data != null) {
                String token = data.getToken();
                String key = data.getFilename();
                uploadManager.put(avatarFile, key, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置
                                Logger.debug("key = " + key + " json = " + res);
                                // submitProfile runs whether or not the upload succeeded. On
                                // failure avatarKey keeps its earlier value.
                                if (info != null && info.isOK()) {
                                    //上传成功
                                    avatarKey = AppUtils.getAvatarUrl(key);
                                } else {
                                    Logger.logError("Upload Fail");
                                }
                                submitProfile();
                            }
                        }, null);
            }
        }

        @Override
        public void onText(String error) {
            // A failed token request only shows a tip, and the profile is not submitted.
            showTip(R.string.tip_load_fail);
        }
    };
    private File avatarFile;
    /**
     * Serves createUserApi, which runs for entrance 1 and also for saving a main user in entrance
     * 3. Its body never carries sub_user_id.
     */
    private ErrorCallback<String> createUserCallback = new ErrorCallback<String>() {
        @Override
        public Map<String, String> getParams() {
            return buildParams(false);
        }

        @Override
        public void onResult(String data) {
            onCreateUserSuccess(data);
        }

        @Override
        public void onError(String error) {
            showLongToast(R.string.error_create_user_failed);
        }

        public void onCreateUserSuccess(String data) {
            // Entrance 1 records that a user now exists and opens device management. Entrance 3
            // sets the session flags instead. The activity finishes for every entrance value,
            // including ones with no case here.
            switch (entrance) {
                case 1:
                    PrefsHelper.putValue("has_init_user", true);
                    startActivity(new Intent(activity, DeviceManageActivity.class));
                    break;
                case 3:
                    SessionState.getInstance().setAlarmSet(true);
                    SessionState.getInstance().setLoadingDone(true);
                    break;
            }
            activity.finish();
        }
    };
    private UploadManager uploadManager;
    private UploadTokenPresenter uploadTokenApi;
    private EditUserPresenter createUserApi;
    /**
     * Serves entrance 2. A null result leaves the screen open and shows no toast.
     */
    private ErrorCallback<SubUserBean> createSubUserCallback = new ErrorCallback<SubUserBean>() {
        @Override
        public Map<String, String> getParams() {
            return buildParams(false);
        }

        @Override
        public void onResult(SubUserBean data) {
            if (data != null) {
                showLongToast(getString(R.string.tip_create_user_success));
                SessionState.getInstance().setAlarmSet(true);
                SessionState.getInstance().setLoadingDone(true);
                activity.finish();
            }
        }

        @Override
        public void onError(String error) {
            showLongToast(R.string.error_create_user_failed);
        }
    };
    private CreateSubUserPresenter createSubUserApi;
    private ErrorCallback<String> editUserCallback = new ErrorCallback<String>() {
        @Override
        public Map<String, String> getParams() {
            // Unlike the two create callbacks, this body includes sub_user_id.
            return buildParams(true);
        }

        @Override
        public void onResult(String data) {
            onEditUserSuccess(data);
        }

        @Override
        public void onError(String error) {
            showLongToast(R.string.error_edit_failed);
        }

        public void onEditUserSuccess(String data) {
            showLongToast(getString(R.string.tip_edit_user_success));
            SessionState.getInstance().setAlarmSet(true);
            SessionState.getInstance().setLoadingDone(true);
            activity.finish();
        }

    };
    private ModifySubUserPresenter editUserApi;
    private StringCallback<String> deleteUserCallback = new StringCallback<String>() {
        @Override
        public Object getValue() {
            return subUserId;
        }

        @Override
        public void onResult(String data) {
            onDeleteUserSuccess(data);
        }

        @Override
        public void onMessage(String error) {
            // The server message "can_not_remove_self" gets its own tip. Any other message falls
            // through to the generic delete failure.
            switch (error) {
                case "can_not_remove_self":
                    showLongToast(R.string.tip_can_not_delete_self);
                    break;
                default:
                    showLongToast(R.string.error_delete_fail);
                    break;
            }
        }

        public void onDeleteUserSuccess(String data) {
            showLongToast(getString(R.string.tip_delete_user_success));
            SessionState.getInstance().setAlarmSet(true);
            SessionState.getInstance().setLoadingDone(true);
            activity.finish();
        }
    };
    private MoveOutSubUserPresenter deleteUserApi;


    /**
     * The popup is built only once, so its starting selection comes from height and heightUnit at
     * that first call. For inches, height "67.00" gives h = 67, which becomes feet "05" and inch
     * "07".
     */
    private void showHeightPicker() {
        if (heightPicker == null) {
            heightPicker = new HeightPopup(activity);
            heightPicker.setTitle(getString(R.string.hint_height));
            if (!TextUtils.isEmpty(height) && heightUnit != -1) {
                if (heightUnit == 0) {
                    // The part before the dot is the whole centimetre count. height must contain a
                    // dot, or substring throws.
                    heightPicker.setSelection(height.substring(0, height.indexOf(".")), "", "cm");
                } else {
                    int h = Integer.parseInt(height.substring(0, height.indexOf(".")));

                    String feet = String.format(Locale.getDefault(), "%02d", h / 12);
                    String inch = String.format(Locale.getDefault(), "%02d", h % 12);

                    heightPicker.setSelection(feet + "′", inch + "″", "ft in");
                }

            }
            heightPicker.setOnConfirmListener(new HeightPopup.HeightListener() {
                @Override
                public void onConfirm(String height, String height_in, String height_unit) {
                    String h;

                    if ("cm".equals(height_unit)) {
                        UserInfoActivity.this.height = height + ".00";
                        h = UserInfoActivity.this.height + height_unit;
                        heightUnit = 0;
                    } else {
                        // Only the first two characters of each picker string are parsed. So "05′"
                        // and "07″" give 5*12 + 7 = 67, which is stored as "67.00" and shown as
                        // 5′7″.
                        UserInfoActivity.this.height = Integer.parseInt(height.substring(0, 2)) * 12 + Integer.parseInt(height_in.substring(0, 2)) + ".00";
                        h = Integer.parseInt(height.substring(0, 2)) + "′" + Integer.parseInt(height_in.substring(0, 2)) + "″";
                        heightUnit = 1;
                    }

                    tvHeight.setText(h);

                }
            });
        }
        if (!heightPicker.isShowing()) {
            heightPicker.show();
        }
    }

    private void showWeightPicker() {
        if (weightPicker == null) {
            weightPicker = new WeightPopup(activity);
            weightPicker.setTitle(getString(R.string.hint_weight));
            if (!TextUtils.isEmpty(weight) && weightUnit != -1) {
                // Only the whole part before the dot is passed as the start value. Unit 0 is shown
                // as "kg" and any other as "ibs".
                weightPicker.setSelection(weight.substring(0, weight.indexOf(".")), weightUnit == 0 ? "kg" : "ibs");
            }
            weightPicker.setListener(new WeightPopup.WeightListener() {
                @Override
                public void onConfirm(String weightStr, String unit) {
                    weight = weightStr + ".00";
                    // Example: picking "70" with "kg" stores "70.00" with unit 0 and shows
                    // "70.00kg".
                    weightUnit = unit.contains("k") ? 0 : 1;
                    tvWeight.setText(weight + unit);
                }
            });
        }
        if (!weightPicker.isShowing()) {
            weightPicker.show();
        }
    }

    /**
     * Request body for each save callback's getParams. nick is always sent, so validateNick must
     * have stored it first. Other fields go only when non-empty, and each unit is sent only
     * together with its value. isEdit adds sub_user_id.
     */
    private Map<String, String> buildParams(boolean isEdit) {
        Map<String, String> params = new HashMap<>();
        if (isEdit) {
            params.put("sub_user_id", "" + subUserId);
        }
        params.put("nick", nick);
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(avatarKey)) {
            params.put("avatar", avatarKey);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(height)) {
            params.put("height", height);
            params.put("height_unit", "" + heightUnit);
        }
        if (!TextUtils.isEmpty(weight)) {
            params.put("weight", weight);
            params.put("weight_unit", "" + weightUnit);
        }
        return params;
    }

    /**
     * Fetches the avatar at this URL into a local file and shows it. It then starts the token,
     * upload and submitProfile chain for that file. A null file does nothing.
     */
    private void downloadAvatar(String avatar) {
        ImageLoader.loadAvatarFile(activity, avatar, new ImageLoader.AvatarCallback() {
            @Override
            public void onLoaded(File file) {
                if (file != null) {
                    avatarFile = file;
                    civUserHead.setImageURI(Uri.fromFile(file));
                    uploadTokenApi.load(activity);
                }
            }
        });
    }

    /**
     * Also stores the trimmed nick into the field that buildParams reads. That is why
     * submitProfile calls this before any presenter.
     */
    private boolean validateNick() {
        nick = retNick.getText().toString().trim();

        if (TextUtils.isEmpty(nick)) {
            showLongToast(getString(R.string.error_nick_blank));
            return false;
        } else {
            return true;
        }
    }

    /**
     * With no editUser this always reports no change. A non-empty avatarKey counts as a change on
     * its own. After that, the checks stop at the first field that differs from editUser, and
     * height and weight also compare their units.
     */
    private boolean hasProfileChanged() {
        boolean profileChanged = false;
        if (editUser != null) {
            if (!TextUtils.isEmpty(avatarKey)) {
                profileChanged = true;
            } else if (!editUser.getNick().equals(retNick.getText().toString().trim())) {
                profileChanged = true;
            } else if (!editUser.getSex().equals(sex)) {
                profileChanged = true;
            } else if (!editUser.getBirthday().equals(birthday)) {
                profileChanged = true;
            } else if (!editUser.getHeight().equals(height)
                    || editUser.getHeight_unit() != heightUnit) {
                profileChanged = true;
            } else if (!editUser.getWeight().equals(weight)
                    || editUser.getWeight_unit() != weightUnit) {
                profileChanged = true;
            }
        }
        return profileChanged;
    }

    /**
     * The left button opens the camera and the right one the gallery. Their results come back
     * through onActivityResult.
     */
    private void showAvatarPicker() {
        if (avatarPicker == null) {
            avatarPicker = new PhotoPickPopup(activity);
            avatarPicker.setListener(new PhotoPickPopup.PhotoPickListener() {
                @Override
                public void onLeftClick() {
                    BitmapUtils.openCamera(activity);
                }

                @Override
                public void onRightClick() {
                    BitmapUtils.openGallery(activity);
                }
            });
        }
        if (!avatarPicker.isShowing()) {
            avatarPicker.show();
        }
    }

    private void showSexPicker() {
        if (sexPicker == null) {
            sexPicker = new GenderPopup(activity);
            sexPicker.setTitle(getString(R.string.hint_sex));
            if (!TextUtils.isEmpty(sex)) {
                // sex holds the gender number as a string, so it must parse as an int.
                sexPicker.setSelectedGender(Integer.parseInt(sex));
            }
            sexPicker.setListener(new GenderPopup.GenderListener() {
                @Override
                public void onGenderSelected(int gender) {
                    // Gender 0 is shown as male and any other value as female.
                    sex = "" + gender;
                    tvSex.setText(getString((gender == 0 ?
                            R.string.tv_male : R.string.tv_female)));
                }
            });
        }
        if (!sexPicker.isShowing()) {
            sexPicker.show();
        }
    }

    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            birthdayPicker = new DatePickerPopup(activity);
            birthdayPicker.setTitle(getString(R.string.hint_birthday));
            if (!TextUtils.isEmpty(birthday)) {
                birthdayPicker.setDate(birthday);
            } else {
                // With no stored birthday, the picker starts at 1980-01-01.
                birthdayPicker.setDate("1980-01-01");
            }
            birthdayPicker.setOnDateSelectListener(new DatePickerPopup.OnDateSelectListener() {
                @Override
                public void onDateSelected(String year, String month, String day) {
                    // Stored as year-month-day joined by "-", the same shape as the default passed
                    // to setDate.
                    birthday = year + "-" + month + "-" + day;
                    tvBirthday.setText(birthday);
                }
            });
        }
        if (!birthdayPicker.isShowing()) {
            birthdayPicker.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_user_info);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives -1, which matches no case in submitProfile, so saving sends
        // nothing.
        entrance = getIntent().getIntExtra("entrance", -1);
        if (entrance == 3) {
            // Entrance 3 requires the "editUser" extra, because its id and parent_id are read
            // straight away.
            editUser = getIntent().getParcelableExtra("editUser");
            subUserId = editUser.getId();
            isMainUser = editUser.getParent_id() == 0;
        }

        // A set upload address (scheme://host:port) replaces Qiniu's own zone lookup.
        String upload = System.getProperty("solbefen.upload");
        if (upload == null) {
            uploadManager = new UploadManager();
        } else {
            URI uploadUri = URI.create(upload);
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{uploadUri.getAuthority()}))
                    .useHttps("https".equals(uploadUri.getScheme()))
                    .build());
        }
        uploadTokenApi = new UploadTokenPresenter();
        // Each presenter is wired to the callback object that handles its result.
        uploadTokenApi.setView(tokenCallback);

        createUserApi = new EditUserPresenter();
        createUserApi.setView(createUserCallback);

        createSubUserApi = new CreateSubUserPresenter();
        createSubUserApi.setView(createSubUserCallback);

        editUserApi = new ModifySubUserPresenter();
        editUserApi.setView(editUserCallback);

        deleteUserApi = new MoveOutSubUserPresenter();
        deleteUserApi.setView(deleteUserCallback);
    }

    @Override
    protected void initViews() {
        if (entrance == 1) {
            // finishSelf also does nothing for entrance 1, so the base class's finish request is
            // ignored as well.
            backButton.setVisibility(View.GONE);
            subUserId = PrefsHelper.getInt("main_user_id", -1);

            int loginWay = PrefsHelper.getInt("way_of_login", -1);
            // For login way 3 the nick and avatar are prefilled from prefs. A temp avatar URL
            // containing "avatar" is downloaded and goes through the upload chain.
            if (loginWay == 3) {
                nick = PrefsHelper.getString("tempNick", "");
                retNick.setText(nick);
                avatarKey = PrefsHelper.getString("tempAvatar", "");
                if (!TextUtils.isEmpty(avatarKey) && avatarKey.contains("avatar")) {
                    downloadAvatar(avatarKey);
                }
            }
        } else {
            backButton.setVisibility(View.VISIBLE);
        }

        if (entrance == 3) {
            aivActivityRight.setVisibility(View.VISIBLE);
            aivActivityRight.setImageResource(R.drawable.ic_delete);
            if (editUser != null) {
                birthday = editUser.getBirthday();
                height = editUser.getHeight();
                heightUnit = editUser.getHeight_unit();
                weight = editUser.getWeight();
                weightUnit = editUser.getWeight_unit();
                retNick.setText(editUser.getNick());
                sex = editUser.getSex();
                // "0" shows male and anything else female, matching showSexPicker.
                tvSex.setText("0".equals(sex) ? R.string.tv_male : R.string.tv_female);
                tvBirthday.setText(editUser.getBirthday());

                if (editUser.getHeight_unit() == 0) {
                    // Centimetres are truncated to a whole number, so "170.00" shows as "170cm".
                    int heightCm = (int) Float.parseFloat(editUser.getHeight());
                    tvHeight.setText(heightCm + "cm");
                } else {
                    // Here height holds total inches: "67.00" gives 67 / 12 = 5 and 67 % 12 = 7,
                    // shown as 5′7″.
                    int h = Integer.parseInt(height.substring(0, height.indexOf(".")));
                    tvHeight.setText(h / 12 + "′" + h % 12 + "″");
                }

                // Weight is truncated the same way, with unit 0 shown as "kg" and any other as
                // "ibs".
                int weightkgInt = (int) Float.parseFloat(editUser.getWeight());
                tvWeight.setText(weightkgInt + (editUser.getWeight_unit() == 0 ? "kg" : "ibs"));
                ImageLoader.loadAvatar(activity, editUser.getAvatar(), civUserHead, 80);
            }
        } else {
            aivActivityRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void finishSelf() {
        // Entrance 1 ignores this request, so the screen stays open until a save finishes it.
        if (entrance != 1) {
            super.finishSelf();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // If no file exists behind BitmapUtils.tempUri, the returned image is decoded
                    // and saved to a new file. That file's FileProvider URI then becomes tempUri.
                    if (!BitmapUtils.fileExists(BitmapUtils.tempUri)) {
                        Uri uri = data.getData();
                        Bitmap bitmap = BitmapFactory.decodeFile(BitmapUtils.getPathFromUri(activity, uri),
                                BitmapUtils.getDecodeOptions());
                        File source = BitmapUtils.saveBitmap(bitmap);
                        Uri cropUri = FileProvider.getUriForFile(activity, "com.solbefen.mh.provider", source);
                        BitmapUtils.tempUri = cropUri;
                    }
                    BitmapUtils.clearTempState(activity);
                    break;
                case 2:
                    BitmapUtils.clearTempState(activity);

                    break;
                case 3:
                    // Without Wi-Fi the result is dropped: no avatar file is set, and nothing is
                    // uploaded or shown.
                    if (NetworkUtil.isWifiConnected(activity)) {
                        String path = BitmapUtils.getPathFromUri(activity, BitmapUtils.tempUri);
                        avatarFile = new File(path);
                        // Starts the token, upload and submitProfile chain for the new file.
                        uploadTokenApi.load(activity);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        civUserHead.setImageBitmap(bitmap);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // All five presenters are disposed before the base class is torn down.
        uploadTokenApi.dispose();
        createUserApi.dispose();
        createSubUserApi.dispose();
        editUserApi.dispose();
        deleteUserApi.dispose();
        super.onDestroy();
    }

    @OnClick({R.id.aiv_activity_right, R.id.civ_user_head,
            R.id.tv_sex, R.id.tv_birthday, R.id.tv_height, R.id.tv_weight,
            R.id.tv_save_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aiv_activity_right:
                // A main user gets a tip instead of a delete request.
                if (isMainUser) {
                    showLongToast(R.string.tip_can_not_delete_self);
                } else {
                    deleteUserApi.load(activity);
                }
                break;
            case R.id.civ_user_head:
                showAvatarPicker();
                break;
            case R.id.tv_sex:
                showSexPicker();
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
            case R.id.tv_height:
                showHeightPicker();
                break;
            case R.id.tv_weight:
                showWeightPicker();
                break;
            case R.id.tv_save_info:
                // This save does not wait for an upload in flight. That upload calls submitProfile
                // again when it completes.
                submitProfile();
                break;
        }
    }

    /**
     * The save path, also taken once an avatar upload ends: the create, create-sub-user or edit
     * call for the entrance, each reading its body from buildParams.
     */
    private void submitProfile() {
        // A blank nick stops here with a toast, so no request is sent.
        if (validateNick()) {
            switch (entrance) {
                case 1://创建新用户
                    createUserApi.load(activity);
                    break;
                case 2://新增子用户
                    createSubUserApi.load(activity);
                    break;
                case 3:
                    // In entrance 3 an unchanged form closes without any request. Otherwise a main
                    // user is saved through createUserApi and any other user through
                    // editUserApi.execute.
                    if (hasProfileChanged()) {
                        if (isMainUser) {
                            createUserApi.load(activity);
                        } else {
                            editUserApi.execute(activity);
                        }
                    } else {
                        activity.finish();
                    }
                    break;
            }
        }
    }
}
