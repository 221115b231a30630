/*
 * Static entry points to the cloud HTTP API. Each method builds one request object from its
 * arguments, hands it to HttpManager.sendRequest and returns at once with no result. Nothing is
 * kept between calls, so the methods may be called in any order. Replies and failures arrive
 * later, only through the request classes, and never as return values or exceptions thrown from
 * here.
 */
package com.ralvitra.sdk.core;

import android.graphics.Bitmap;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRDeviceType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.RegisterType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.UnbindType;
import com.ralvitra.sdk.device.AddDeviceData;
import com.ralvitra.sdk.device.AddDeviceTimerTaskRequest;
import com.ralvitra.sdk.device.BindDeviceByShareCode;
import com.ralvitra.sdk.device.BindDeviceRequest;
import com.ralvitra.sdk.device.DeleteTimerTask;
import com.ralvitra.sdk.device.DeleteTimerTasks;
import com.ralvitra.sdk.device.DeviceAidStatisticRequest;
import com.ralvitra.sdk.device.DeviceAttributeRequest;
import com.ralvitra.sdk.device.DeviceGroupRequest;
import com.ralvitra.sdk.device.DeviceGuideRequest;
import com.ralvitra.sdk.device.DeviceListRequest;
import com.ralvitra.sdk.device.DevicePrivateDataRequest;
import com.ralvitra.sdk.device.DeviceTimerTaskRequest;
import com.ralvitra.sdk.device.GetDeviceShareCode;
import com.ralvitra.sdk.device.QueryAllModuleVersions;
import com.ralvitra.sdk.device.QueryDeviceUsers;
import com.ralvitra.sdk.device.QueryModuleVersion;
import com.ralvitra.sdk.device.QueryTimerTasks;
import com.ralvitra.sdk.device.ResetDevice;
import com.ralvitra.sdk.device.SortDevices;
import com.ralvitra.sdk.device.TimerTaskCountRequest;
import com.ralvitra.sdk.device.TransferDevice;
import com.ralvitra.sdk.device.UnbindDevice;
import com.ralvitra.sdk.device.UpdateDevice;
import com.ralvitra.sdk.device.UpdateTimerTask;
import com.ralvitra.sdk.domain.DeviceAidStatisticDataParam;
import com.ralvitra.sdk.domain.DeviceTimerTaskParam;
import com.ralvitra.sdk.domain.IRDeviceTimerTaskParam;
import com.ralvitra.sdk.domain.ResetPasswordParam;
import com.ralvitra.sdk.domain.SearchedLanDevice;
import com.ralvitra.sdk.domain.SentValcodeInfo;
import com.ralvitra.sdk.domain.User;
import com.ralvitra.sdk.request.AppInfoRequest;
import com.ralvitra.sdk.request.CommitFeedback;
import com.ralvitra.sdk.request.OfficialMessageRequest;
import com.ralvitra.sdk.request.UserAccountRequest;
import com.ralvitra.sdk.request.UserInfoRequest;
import com.ralvitra.sdk.request2.AddTimerTaskRequest;
import com.ralvitra.sdk.request2.GetDeviceTimerTask;
import com.ralvitra.sdk.request2.GetDeviceTimerTasks;
import com.ralvitra.sdk.request2.IRRequest;
import com.ralvitra.sdk.request2.ParseInfraredData;
import com.ralvitra.sdk.request2.UpdateDeviceTimerTask;
import com.ralvitra.sdk.util.HttpManager;

import java.util.List;
import java.util.Map;

/**
 * The device cloud's HTTP calls: each one sends its request class, whose result reaches the
 * listeners through Dispatcher.
 */
public class CloudApi {

	/**
	 * The four group calls share DeviceGroupRequest. Only the constructor overload (name, ids and
	 * icon; id; id and name; id and ids) tells the operations apart, so changing a signature there
	 * changes which operation is sent.
	 */
	public static void addDeviceGroup(String name, List<String> deviceIds, String icon) {
		HttpManager.sendRequest(new DeviceGroupRequest(name, deviceIds, icon));
	}

	public static void deleteDeviceGroup(int groupId) {
		HttpManager.sendRequest(new DeviceGroupRequest(groupId));
	}

	public static void modifyDeviceGroupName(int groupId, String name) {
		HttpManager.sendRequest(new DeviceGroupRequest(groupId, name));
	}

	public static void saveDeviceGroup(int groupId, List<String> deviceIds) {
		HttpManager.sendRequest(new DeviceGroupRequest(groupId, deviceIds));
	}

	/**
	 * Plain and IR devices use separate request classes for the same timer action:
	 * AddDeviceTimerTaskRequest here and AddTimerTaskRequest for IR params. The modify, list and
	 * detail calls below come in the same pairs.
	 */
	public static void addDeviceTimerTask(DeviceTimerTaskParam param) {
		HttpManager.sendRequest(new AddDeviceTimerTaskRequest(param));
	}

	public static void addIRDeviceTimerTask(IRDeviceTimerTaskParam param) {
		HttpManager.sendRequest(new AddTimerTaskRequest(param));
	}

	/**
	 * taskId selects the existing task and param carries its settings; both go to UpdateTimerTask
	 * unchanged.
	 */
	public static void modifyDeviceTimerTask(String taskId, DeviceTimerTaskParam param) {
		HttpManager.sendRequest(new UpdateTimerTask(taskId, param));
	}

	public static void modifyIRDeviceTimerTask(String taskId, IRDeviceTimerTaskParam param) {
		HttpManager.sendRequest(new UpdateDeviceTimerTask(taskId, param));
	}

	public static void removeDeviceTimerTask(String taskId) {
		HttpManager.sendRequest(new DeleteTimerTask(taskId));
	}

	/**
	 * One request for every task of the device, whereas removeDeviceTimerTask takes a single task
	 * id.
	 */
	public static void removeDeviceAllTimerTask(String deviceId) {
		HttpManager.sendRequest(new DeleteTimerTasks(deviceId));
	}

	public static void getDeviceTimerTaskList(String deviceId) {
		HttpManager.sendRequest(new QueryTimerTasks(deviceId));
	}

	public static void getIRDeviceTimerTaskList(String deviceId) {
		HttpManager.sendRequest(new GetDeviceTimerTasks(deviceId));
	}

	public static void getDeviceTimerTaskDetail(String taskId) {
		HttpManager.sendRequest(new DeviceTimerTaskRequest(taskId));
	}

	public static void getIRDeviceTimerTaskDetail(String taskId) {
		HttpManager.sendRequest(new GetDeviceTimerTask(taskId));
	}

	public static void getDeviceTimerTaskCount(String deviceId) {
		HttpManager.sendRequest(new TimerTaskCountRequest(deviceId));
	}

	/**
	 * Binds a device a LAN search found in setup mode, with the PIN it gave.
	 */
	public static void bindDevice(SearchedLanDevice device) {
		// Model and timestamp come from the search reply and the name is null. The password
		// overload below instead passes null for model and timestamp, so each form fills only its
		// own fields of BindDeviceRequest.
		HttpManager.sendRequest(new BindDeviceRequest(device.getDeviceId(), device.getDevicePin(),
				device.getDeviceModel(), device.getTimeStamp(), null));
	}

	public static void bindDevice(String deviceId, String devicePassword, String name) {
		HttpManager.sendRequest(new BindDeviceRequest(deviceId, devicePassword, null, null, name));
	}

	public static void bindDeviceByShareCode(String shareCode) {
		HttpManager.sendRequest(new BindDeviceByShareCode(shareCode));
	}

	/**
	 * The meaning of extra depends on type. The two-argument overload below fills it with a user
	 * id for HOST_UNBIND_CLIENT.
	 */
	public static void unbindDevice(String deviceId, UnbindType type, String extra) {
		HttpManager.sendRequest(new UnbindDevice(deviceId, type, extra));
	}

	/**
	 * The host removes that user from the device.
	 */
	public static void unbindDevice(String deviceId, String userId) {
		HttpManager.sendRequest(new UnbindDevice(deviceId, UnbindType.HOST_UNBIND_CLIENT, userId));
	}

	public static void modifyDeviceName(String deviceId, String name) {
		HttpManager.sendRequest(new UpdateDevice(deviceId, name));
	}

	/**
	 * With a subDeviceId the three-argument UpdateDevice constructor is used instead of the
	 * two-argument one.
	 */
	public static void modifyDeviceName(String deviceId, String subDeviceId, String name) {
		HttpManager.sendRequest(new UpdateDevice(deviceId, subDeviceId, name));
	}

	/**
	 * pin and timestamp are passed to ResetDevice unchanged; nothing is checked here.
	 */
	public static void restoreDeviceFactorySettings(String deviceId, String pin, String timestamp) {
		HttpManager.sendRequest(new ResetDevice(deviceId, pin, timestamp));
	}

	public static void deviceHostTransfer(String deviceId, String userId) {
		HttpManager.sendRequest(new TransferDevice(deviceId, userId));
	}

	public static void getDeviceShareCode(String deviceId) {
		HttpManager.sendRequest(new GetDeviceShareCode(deviceId));
	}

	public static void queryDeviceUsersInfo(String deviceId) {
		HttpManager.sendRequest(new QueryDeviceUsers(deviceId));
	}

	/**
	 * The map goes to SortDevices as given, in one request.
	 */
	public static void reorderDevice(Map<String, Integer> order) {
		HttpManager.sendRequest(new SortDevices(order));
	}

	public static void queryDeviceList() {
		HttpManager.sendRequest(new DeviceListRequest());
	}

	/**
	 * Asks for one device; queryAllDevicesModuleVersionInfo below takes no argument and asks for
	 * all devices at once.
	 */
	public static void queryDeviceModuleVersionInfo(String deviceId) {
		HttpManager.sendRequest(new QueryModuleVersion(deviceId));
	}

	public static void queryAllDevicesModuleVersionInfo() {
		HttpManager.sendRequest(new QueryAllModuleVersions());
	}

	public static void getDeviceAttribute(String deviceId) {
		HttpManager.sendRequest(new DeviceAttributeRequest(deviceId));
	}

	/**
	 * Private data is read with DevicePrivateDataRequest and written with AddDeviceData, as one
	 * string per device id.
	 */
	public static void getDevicePrivateData(String deviceId) {
		HttpManager.sendRequest(new DevicePrivateDataRequest(deviceId));
	}

	public static void saveDevicePrivateData(String deviceId, String data) {
		HttpManager.sendRequest(new AddDeviceData(deviceId, data));
	}

	public static void getDeviceAidStatisticData(DeviceAidStatisticDataParam param) {
		HttpManager.sendRequest(new DeviceAidStatisticRequest(param));
	}

	/**
	 * noScan is forwarded to IRRequest unchanged, alongside the device type.
	 */
	public static void getIRDeviceBrandList(IRDeviceType type, boolean noScan) {
		HttpManager.sendRequest(new IRRequest(type, noScan));
	}

	/**
	 * data and isSample are forwarded to ParseInfraredData as given.
	 */
	public static void getFirstLibMatchedList(String data, boolean isSample) {
		HttpManager.sendRequest(new ParseInfraredData(data, isSample));
	}

	/**
	 * Both guide calls share DeviceGuideRequest: with a type the two-argument constructor is used,
	 * and with the id alone the one-argument constructor.
	 */
	public static void getDeviceGuideInfo(String deviceId, int type) {
		HttpManager.sendRequest(new DeviceGuideRequest(deviceId, type));
	}

	public static void getDeviceGuidePicture(String deviceId) {
		HttpManager.sendRequest(new DeviceGuideRequest(deviceId));
	}

	/**
	 * AppInfoRequest and OfficialMessageRequest are built through static factories instead of
	 * constructors. The md5 string is forwarded as given.
	 */
	public static void downloadProductCatalogInfo(String md5) {
		HttpManager.sendRequest(AppInfoRequest.productCatalog(md5));
	}

	public static void getAppLatestVersionInfo(String appId) {
		HttpManager.sendRequest(AppInfoRequest.latestVersion(appId));
	}

	public static void getAppStartPage(String pageType) {
		HttpManager.sendRequest(AppInfoRequest.startPage(pageType));
	}

	public static void getOfficialMessageDetail(String messageId) {
		HttpManager.sendRequest(OfficialMessageRequest.detail(messageId));
	}

	/**
	 * The flag is a boxed Boolean, so null reaches the factory as well as true and false.
	 */
	public static void officialMessageSubscribe(Boolean unsubscribed) {
		HttpManager.sendRequest(OfficialMessageRequest.subscribe(unsubscribed));
	}

	public static void queryOffLineMessages() {
		HttpManager.sendRequest(OfficialMessageRequest.offline());
	}

	public static void commitFeedbackAboutApp(String content, String contact, String pictureIds) {
		// App feedback is the device feedback request with a null device id. pictureIds is a
		// single string, passed as given.
		HttpManager.sendRequest(new CommitFeedback(null, content, contact, pictureIds));
	}

	public static void commitFeedbackAboutDevice(String deviceId, String content, String contact, String pictureIds) {
		HttpManager.sendRequest(new CommitFeedback(deviceId, content, contact, pictureIds));
	}

	/**
	 * UserInfoRequest without a user is the read form; editUserInfo below passes the user to the
	 * other constructor.
	 */
	public static void getUserInfo() {
		HttpManager.sendRequest(new UserInfoRequest());
	}

	public static void editUserInfo(User user) {
		HttpManager.sendRequest(new UserInfoRequest(user));
	}

	/**
	 * validCode and registerType go into the same register request as the user.
	 */
	public static void userRegister(User user, String validCode, RegisterType registerType) {
		HttpManager.sendRequest(UserAccountRequest.register(user, validCode, registerType));
	}

	public static void checkUserIsRegistered(Integer platformId, String account, String accountType) {
		HttpManager.sendRequest(UserAccountRequest.checkRegistered(platformId, account, accountType));
	}

	public static void sendValcode(SentValcodeInfo info) {
		HttpManager.sendRequest(UserAccountRequest.sendValcode(info));
	}

	public static void resetUserPassword(ResetPasswordParam param) {
		HttpManager.sendRequest(UserAccountRequest.resetPassword(param));
	}

	/**
	 * Takes the hashes, not the passwords; no hashing happens here.
	 */
	public static void modifyUserPassword(String oldPasswordHash, String newPasswordHash) {
		HttpManager.sendRequest(UserAccountRequest.modifyPassword(oldPasswordHash, newPasswordHash));
	}

	/**
	 * The email and telephone changes differ only in the ValcodeReceiveType given to
	 * changeAccount.
	 */
	public static void changeUserEmail(String email, String valcode) {
		HttpManager.sendRequest(UserAccountRequest.changeAccount(RalvitraSDKConstant.ValcodeReceiveType.EMAIL, email, valcode));
	}

	public static void changeUserTelephone(String telephone, String valcode) {
		HttpManager.sendRequest(UserAccountRequest.changeAccount(RalvitraSDKConstant.ValcodeReceiveType.TELEPHONE, telephone, valcode));
	}

	/**
	 * The Bitmap goes to the factory unchanged; nothing here scales or encodes it.
	 */
	public static void uploadUserAvatar(String name, Bitmap avatar) {
		HttpManager.sendRequest(UserAccountRequest.uploadAvatar(name, avatar));
	}

	/**
	 * Only sends the logout request; the long connection in LanDeviceManager is not touched here.
	 */
	public static void logout() {
		HttpManager.sendRequest(UserAccountRequest.logout());
	}
}
