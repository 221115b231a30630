/*
 * A singleton that links the SDK's workers to the app. Requests, the LAN search and DeviceAddUtil
 * read and set its session fields, and every outcome goes through dispatch. dispatch posts to the
 * main looper, which then calls deliver once per listener. deliver unpacks the varargs by
 * position. Most events take a Result first and a payload second. Events 14, 16, 38, 42 and 44
 * take only payloads. Events 64 and 65 add a count as a third argument. Callers must pass
 * arguments of exactly the types deliver casts to.
 */
package com.ralvitra.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.AddDeviceTimerTaskResult;
import com.ralvitra.sdk.domain.AlarmMsgInfo;
import com.ralvitra.sdk.domain.AppLatestVersionInfo;
import com.ralvitra.sdk.domain.AppStartPageInfo;
import com.ralvitra.sdk.domain.Category;
import com.ralvitra.sdk.domain.DeviceAidStatisticData;
import com.ralvitra.sdk.domain.DeviceAttributeInfo;
import com.ralvitra.sdk.domain.DeviceFaultInfo;
import com.ralvitra.sdk.domain.DeviceGroupOperateInfo;
import com.ralvitra.sdk.domain.DeviceGuideInfo;
import com.ralvitra.sdk.domain.DeviceGuidePicture;
import com.ralvitra.sdk.domain.DeviceListInfo;
import com.ralvitra.sdk.domain.DevicePermissionChangedNotification;
import com.ralvitra.sdk.domain.DevicePrivateData;
import com.ralvitra.sdk.domain.DeviceShareCode;
import com.ralvitra.sdk.domain.DeviceStatus;
import com.ralvitra.sdk.domain.DeviceTimerTask;
import com.ralvitra.sdk.domain.DeviceTimerTasks;
import com.ralvitra.sdk.domain.DeviceUsersInfo;
import com.ralvitra.sdk.domain.DevicesModuleVersionInfo;
import com.ralvitra.sdk.domain.IRBrandInfo;
import com.ralvitra.sdk.domain.IRMatchCodeInfo;
import com.ralvitra.sdk.domain.ModuleUpdateProgress;
import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.OfficialMessageDetail;
import com.ralvitra.sdk.domain.OfficialMessageSummary;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.domain.SearchedLanDevice;
import com.ralvitra.sdk.domain.SentValcodeInfo;
import com.ralvitra.sdk.domain.UnbindDeviceResult;
import com.ralvitra.sdk.domain.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Session state of the SDK (context, user, add/bind flags) and the delivery of every result:
 * dispatch(event, args...) hands the arguments to the RalvitraSDKListener callback of that event
 * id, on the main thread, for each registered listener.
 *
 * Event ids: 0 onUserLogin, 1 onRegisterUser, 2 onCheckUserIsRegistered, 3 onSendValcode,
 * 4 onQueryDeviceList, 5 onResetUserPassword, 6 onGetDeviceAttribute, 7 onReceiveDeviceMessage,
 * 8 onEditUserInfo, 9 onChangeUserEmail, 10 onChangeUserTelephone, 11 onSetDeviceWiFi,
 * 12 onBindDevice, 13 onUnbindDevice, 14 onSearchLanDevice, 15 onConnectLanDevice,
 * 16 onDeviceOnOffline, 17 onModifyUserPassword, 18 onUserLoginOut, 19 onGetUserInfo,
 * 20 onUploadUserAvatar, 21 onQueryDeviceUsersInfo, 22 onDevicePermissionChangedNotify,
 * 23 onTransferDeviceHost, 24 onReceiveOfficialMessage, 25 onGetOfficialMessageDetail,
 * 26 onOfficialMessageSubscribe, 27 onQueryOfflineMessages, 28 onGetAppLatestVersionInfo,
 * 29 onModifyDeviceName, 30 onCommitFeedback, 31 onGetAppStartPage, 32 onDownloadProductCatalogInfo,
 * 33 onDeviceGroupOperate, 34 onGetDeviceShareCode, 35 onGetDeviceGuideInfo,
 * 36 onGetDeviceGuidePicture, 37 onQueryDeviceStatus, 38 onServerConnectStatusChanged,
 * 39 onQueryDeviceModuleVersion, 40 onQueryAllDevicesModuleVersionInfo, 41 onReorderDevice,
 * 42 onReceiveModuleUpdateProgress, 43 onRequestDeviceModuleUpgrade, 44 onReceiveModuleUpdateMessage,
 * 47 onRestoreDeviceFactorySettings, 48 onReceiveAlarmMsg, 49 onReceiveDeviceFaults, 54 onAddDevice,
 * 55 onGetDeviceAidStatisticData, 56 onAddDeviceTimerTask, 57 onModifyDeviceTimerTask,
 * 58 onRemoveDeviceTimerTask, 59 onGetDeviceTimerTaskList, 60 onGetDeviceTimerTaskDetail,
 * 61 onGetIRDeviceBrandList, 62 onGetIRDeviceMatchCode, 63 onGetIRDeviceLib,
 * 64 onGetDeviceTimerTaskCount, 65 onRemoveDeviceAllTimerTask, 66 onSaveDevicePrivateData,
 * 67 onGetDevicePrivateData, 68 onGetFirstLibMatchedList.
 */
public class Dispatcher {

	private static final String TAG = Dispatcher.class.getSimpleName();

	/**
	 * 0 when adding a device (addDevice), 1 when only setting its Wi-Fi (setDeviceWiFi).
	 */
	public static int addMode = 0;

	public static short serverId = 0;

	/**
	 * Client type sent in the LAN search packet: the platform id, 16 for Android.
	 */
	public static int clientType = 16;

	/**
	 * The epoch second is taken mod 100000 and then multiplied by 100. For example, second
	 * 1700012345 gives 12345, so the base is 1234500. The base lies in 0..9999900, so base plus 99
	 * never collides with the next second's base. The value repeats about every 27.8 hours.
	 */
	private static final int MESSAGE_ID_BASE = (int) (System.currentTimeMillis() / 1000L % 100000L) * 100;

	private static Dispatcher mInstance = null;

	/**
	 * Looper.getMainLooper is static, so the singleton can be created on any thread and still
	 * posts to the UI thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private Context mContext;

	/**
	 * Starts empty, so events dispatched before setListeners reach no one.
	 */
	private List<RalvitraSDKListener> mListeners = new ArrayList<RalvitraSDKListener>();

	/**
	 * Never null: the initial value and setUser both supply a fresh User in place of null.
	 */
	private User mUser = new User();

	/**
	 * A device found in setup mode is bound (addDevice).
	 */
	private boolean mBindingDevice = false;

	/**
	 * A device found in setup mode is reported (addDevice and setDeviceWiFi).
	 */
	private boolean mAddingDevice = false;

	/**
	 * Devices a LAN search finds are reported (startSearchLanDevices).
	 */
	private boolean mSearchEnabled = false;

	private Dispatcher() {
	}

	/**
	 * Synchronized so that concurrent first calls from request and socket threads share one
	 * instance.
	 */
	public static synchronized Dispatcher getInstance() {
		if (mInstance == null) {
			mInstance = new Dispatcher();
		}
		return mInstance;
	}

	/**
	 * Base of the message ids of this run; callers add 0..99 to it.
	 */
	public static int getMessageId() {
		return MESSAGE_ID_BASE;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Keeps the list itself, so listeners added or removed later are seen.
	 */
	public void setListeners(List<RalvitraSDKListener> listeners) {
		mListeners = listeners;
	}

	public User getUser() {
		return mUser;
	}

	public void setUser(User user) {
		// Keeping mUser non-null lets getUser and getAccessKey call into it without checks.
		mUser = user != null ? user : new User();
	}

	/**
	 * The key the HTTP requests are signed with: the password hash of the logged-in user.
	 */
	public String getAccessKey() {
		// After clearSession this reads from a fresh User, so the key is whatever a new User
		// holds.
		return mUser.getPassword();
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	/**
	 * Forgets the user and the add/bind state.
	 */
	public void clearSession() {
		// Listeners and the search flag are left as they are; only the user and the add/bind flags
		// reset.
		mUser = new User();
		mBindingDevice = false;
		mAddingDevice = false;
	}

	public boolean isBindingDevice() {
		return mBindingDevice;
	}

	public void setBindingDevice(boolean bindingDevice) {
		mBindingDevice = bindingDevice;
	}

	public boolean isAddingDevice() {
		return mAddingDevice;
	}

	public void setAddingDevice(boolean addingDevice) {
		mAddingDevice = addingDevice;
	}

	public void setSearchEnabled(boolean searchEnabled) {
		mSearchEnabled = searchEnabled;
	}

	/**
	 * Known devices a LAN search finds are connected directly while the search reports them.
	 */
	public boolean isLanControlEnabled() {
		// Reads the same flag as event 14's filter, so direct LAN connection and search reporting
		// switch on and off together.
		return mSearchEnabled;
	}

	/**
	 * Delivers event with its arguments to every listener, on the main thread. Event 14 (a
	 * device found on the LAN) goes out only while startSearchLanDevices asked for it.
	 */
	public void dispatch(final int event, final Object... args) {
		// The flag is read when dispatch is called, so an event posted just before the search
		// stopped is still delivered.
		if (event == 14 && !mSearchEnabled) {
			return;
		}
		// Posting makes delivery asynchronous: dispatch returns before any listener runs, and
		// events reach listeners in posting order.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A copy, as a listener may remove itself from the list it is called from.
				for (RalvitraSDKListener listener : new ArrayList<RalvitraSDKListener>(mListeners)) {
					deliver(listener, event, args);
				}
			}
		});
	}

	private static Object arg(Object[] args, int index) {
		// Missing trailing arguments read as null; for example, dispatch(8, result) gives a1 =
		// null.
		return (args != null && index < args.length) ? args[index] : null;
	}

	/**
	 * The count of events 64 and 65; a request that got none sends null, delivered as 0.
	 */
	private static int count(Object[] args) {
		// The third argument must be an Integer or null, or the cast throws on the main thread.
		Integer count = (Integer) arg(args, 2);
		return count != null ? count : 0;
	}

	private static void deliver(RalvitraSDKListener l, int event, Object[] args) {
		Object a0 = arg(args, 0);
		Object a1 = arg(args, 1);
		// Events whose first argument is a payload get r = null and read a0 directly.
		Result r = a0 instanceof Result ? (Result) a0 : null;
		switch (event) {
		// Each cast throws ClassCastException on the main thread if the dispatcher's caller passed
		// another type; null passes any cast.
		case 0: l.onUserLogin(r, (String) a1); break;
		case 1: l.onRegisterUser(r, (User) a1); break;
		case 2: l.onCheckUserIsRegistered(r, (String) a1); break;
		case 3: l.onSendValcode(r, (SentValcodeInfo) a1); break;
		case 4: l.onQueryDeviceList(r, (DeviceListInfo) a1); break;
		case 5: l.onResetUserPassword(r); break;
		case 6: l.onGetDeviceAttribute(r, (DeviceAttributeInfo) a1); break;
		case 7: l.onReceiveDeviceMessage(r, (ReceivedDeviceMessage) a1); break;
		case 8: l.onEditUserInfo(r); break;
		case 9: l.onChangeUserEmail(r); break;
		case 10: l.onChangeUserTelephone(r); break;
		case 11: l.onSetDeviceWiFi(r, (SearchedLanDevice) a1); break;
		case 12: l.onBindDevice(r, (String) a1); break;
		case 13: l.onUnbindDevice(r, (UnbindDeviceResult) a1); break;
		// Event 14 carries only the found device, with no Result.
		case 14: l.onSearchLanDevice((SearchedLanDevice) a0); break;
		case 15: l.onConnectLanDevice(r, (String) a1); break;
		// Event 16 carries a device id and its new state, with no Result.
		case 16: l.onDeviceOnOffline((String) a0, (RalvitraSDKConstant.DeviceOnOffline) a1); break;
		case 17: l.onModifyUserPassword(r); break;
		case 18: l.onUserLoginOut(r); break;
		case 19: l.onGetUserInfo(r, (User) a1); break;
		case 20: l.onUploadUserAvatar(r); break;
		case 21: l.onQueryDeviceUsersInfo(r, (DeviceUsersInfo) a1); break;
		case 22: l.onDevicePermissionChangedNotify(r, (DevicePermissionChangedNotification) a1); break;
		case 23: l.onTransferDeviceHost(r); break;
		case 24: l.onReceiveOfficialMessage(r, (OfficialMessageSummary) a1); break;
		case 25: l.onGetOfficialMessageDetail(r, (OfficialMessageDetail) a1); break;
		case 26: l.onOfficialMessageSubscribe(r, (Boolean) a1); break;
		case 27: l.onQueryOfflineMessages(r); break;
		case 28: l.onGetAppLatestVersionInfo(r, (AppLatestVersionInfo) a1); break;
		case 29: l.onModifyDeviceName(r, (String) a1); break;
		case 30: l.onCommitFeedback(r, (RalvitraSDKConstant.FeedbackType) a1); break;
		case 31: l.onGetAppStartPage(r, (AppStartPageInfo) a1); break;
		case 32: l.onDownloadProductCatalogInfo(r, (Category) a1); break;
		case 33: l.onDeviceGroupOperate(r, (DeviceGroupOperateInfo) a1); break;
		case 34: l.onGetDeviceShareCode(r, (DeviceShareCode) a1); break;
		case 35: l.onGetDeviceGuideInfo(r, (DeviceGuideInfo) a1); break;
		case 36: l.onGetDeviceGuidePicture(r, (DeviceGuidePicture) a1); break;
		case 37: l.onQueryDeviceStatus(r, (DeviceStatus) a1); break;
		// Event 38 carries only the new connection status.
		case 38: l.onServerConnectStatusChanged((RalvitraSDKConstant.ServerConnStatus) a0); break;
		case 39: l.onQueryDeviceModuleVersion(r, (ModuleVersionInfo) a1); break;
		case 40: l.onQueryAllDevicesModuleVersionInfo(r, (DevicesModuleVersionInfo) a1); break;
		case 41: l.onReorderDevice(r); break;
		// Events 42 and 44 carry only their payload in the first position.
		case 42: l.onReceiveModuleUpdateProgress((ModuleUpdateProgress) a0); break;
		case 43: l.onRequestDeviceModuleUpgrade(r, (ModuleVersionInfo) a1); break;
		case 44: l.onReceiveModuleUpdateMessage((ModuleVersionInfo) a0); break;
		case 47: l.onRestoreDeviceFactorySettings(r, (String) a1); break;
		case 48: l.onReceiveAlarmMsg(r, (AlarmMsgInfo) a1); break;
		case 49: l.onReceiveDeviceFaults(r, (DeviceFaultInfo) a1); break;
		case 54: l.onAddDevice(r, (String) a1); break;
		case 55: l.onGetDeviceAidStatisticData(r, (DeviceAidStatisticData) a1); break;
		case 56: l.onAddDeviceTimerTask(r, (AddDeviceTimerTaskResult) a1); break;
		case 57: l.onModifyDeviceTimerTask(r, (String) a1); break;
		case 58: l.onRemoveDeviceTimerTask(r, (String) a1); break;
		case 59: l.onGetDeviceTimerTaskList(r, (DeviceTimerTasks) a1); break;
		case 60: l.onGetDeviceTimerTaskDetail(r, (DeviceTimerTask) a1); break;
		case 61: l.onGetIRDeviceBrandList(r, (IRBrandInfo) a1); break;
		case 62: l.onGetIRDeviceMatchCode(r, (IRMatchCodeInfo) a1); break;
		case 63: l.onGetIRDeviceLib(r, (String) a1); break;
		// Events 64 and 65 read a third argument: the count, which comes out as 0 when it is
		// absent.
		case 64: l.onGetDeviceTimerTaskCount(r, (String) a1, count(args)); break;
		case 65: l.onRemoveDeviceAllTimerTask(r, (String) a1, count(args)); break;
		case 66: l.onSaveDevicePrivateData(r, (String) a1); break;
		case 67: l.onGetDevicePrivateData(r, (DevicePrivateData) a1); break;
		case 68: l.onGetFirstLibMatchedList(r, (JSONObject) a1); break;
		// Ids with no case, such as 45, 46 and 50 to 53, were still posted; they are only logged
		// here and reach no listener.
		default: Log.e(TAG, "unknown event " + event); break;
		}
	}
}
