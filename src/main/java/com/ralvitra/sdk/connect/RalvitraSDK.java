/*
 * Exposes the SDK's public entry points as one lazily created singleton that mostly forwards each
 * call to one of four static back ends. Account, group, timer and catalog work goes to CloudApi.
 * Device commands go to DeviceCommandManager, and LAN connection, login and search go to
 * LanDeviceManager. Results and local input errors reach the app through Dispatcher.dispatch with
 * an event number and an error code string; they are not thrown. The instance keeps the context,
 * the listener list, the current Wi-Fi add session and a started flag. startSDK, or setContext,
 * must run before addDevice or setDeviceWiFi so that a context exists to hand to DeviceAddUtil.
 */
package com.ralvitra.sdk.connect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRDeviceType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRLibVersion;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRLibZipType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.LOG_LEVEL;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.RegisterType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.UnbindType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.UserIsRegisteredType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.ValcodeReceiveType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.ValcodeType;
import com.ralvitra.sdk.core.CloudApi;
import com.ralvitra.sdk.core.DeviceCache;
import com.ralvitra.sdk.core.DeviceCommandManager;
import com.ralvitra.sdk.core.LanDeviceManager;
import com.ralvitra.sdk.domain.Category;
import com.ralvitra.sdk.domain.DeviceAidStatisticDataParam;
import com.ralvitra.sdk.domain.DeviceTimerTaskParam;
import com.ralvitra.sdk.domain.IRDeviceTimerTaskParam;
import com.ralvitra.sdk.domain.IRMatchCodeInfo.IRMatchCode;
import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.ResetPasswordParam;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.domain.SearchedLanDevice;
import com.ralvitra.sdk.domain.SentValcodeInfo;
import com.ralvitra.sdk.domain.User;
import com.ralvitra.sdk.protocol.device.DeviceOperateRequest;
import com.ralvitra.sdk.protocol.device.DeviceStatusRequest;
import com.ralvitra.sdk.protocol.device.ModuleUpgradeRequest;
import com.ralvitra.sdk.protocol.session.SubscribeAllDevicesRequest;
import com.ralvitra.sdk.protocol.session.UnsubscribeAllDevicesRequest;
import com.ralvitra.sdk.request2.IRRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.DeviceAddUtil;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.ErrorMessages;
import com.ralvitra.sdk.util.FileStorage;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.HttpManager;
import com.ralvitra.sdk.util.Log;
import com.ralvitra.sdk.util.ProductCatalog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RalvitraSDK {

	/**
	 * Log tag; within this class it is used only by sendIRMatchCode.
	 */
	private static final String TAG = RalvitraSDK.class.getSimpleName();

	/**
	 * The single instance, created by getInstance; startSDK and stopSDK read and write the started
	 * flag through it.
	 */
	private static RalvitraSDK mInstance = null;

	/**
	 * Static, so it outlives the instance; it stays null until startSDK or setContext assigns it,
	 * and DeviceAddUtil receives whatever value it holds at that moment.
	 */
	private static Context mContext;

	/**
	 * Guards the one-time setup in startSDK; stopSDK clears it so that the next startSDK runs the
	 * setup again.
	 */
	private boolean mIsSDKStarted = false;

	/**
	 * setSdkListener adds to this list and removeSdkListener removes from it; startSDK passes this
	 * list object to Dispatcher.setListeners.
	 */
	private List<RalvitraSDKListener> mSdkListenerList = new ArrayList<RalvitraSDKListener>();

	/**
	 * The most recently started add or Wi-Fi-setup session; each addDevice or setDeviceWiFi
	 * replaces it, and setDeviceWiFiCancle cancels whichever one is held.
	 */
	private DeviceAddUtil mAddDeviceUtil = null;

	private RalvitraSDK() {

	}

	/**
	 * 单例对象
	 */
	public static RalvitraSDK getInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops a second
		// thread that also passed the outer check from creating another instance.
		if (mInstance == null) {
			synchronized (RalvitraSDK.class) {
				if (mInstance == null) {
					mInstance = new RalvitraSDK();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 添加WiFi设备
	 *
	 * @param ssid       SSID
	 * @param password   路由器密码
	 * @param deviceName 设备名称
	 */
	public void addDevice(String ssid, String password, String deviceName) {
		// Both flags are set before the util starts, so Dispatcher already sees an add-and-bind in
		// progress when the util begins.
		Dispatcher.getInstance().setBindingDevice(true);
		Dispatcher.getInstance().setAddingDevice(true);
		// addMode 0 marks this path. setDeviceWiFi uses 1 and does not set the binding flag.
		Dispatcher.addMode = 0;
		// A new util is built for every call, with the context current at this moment.
		mAddDeviceUtil = new DeviceAddUtil(mContext, ssid, password, deviceName);
		mAddDeviceUtil.start();
	}

	/**
	 * 添加设备组
	 */
	public void addDeviceGroup(String groupName, List<String> deviceInfoList, String icon) {
		CloudApi.addDeviceGroup(groupName, deviceInfoList, icon);
	}

	/**
	 * 添加定时任务
	 */
	public void addDeviceTimerTask(DeviceTimerTaskParam param) {
		CloudApi.addDeviceTimerTask(param);
	}

	/**
	 * 添加远红外设备定时任务
	 */
	public void addIRDeviceTimerTask(IRDeviceTimerTaskParam param) {
		CloudApi.addIRDeviceTimerTask(param);
	}

	/**
	 * 注册绑定设备
	 */
	public void bindDevice(SearchedLanDevice searchedLanDevice) {
		CloudApi.bindDevice(searchedLanDevice);
	}

	/**
	 * 添加、绑定WiFi设备
	 *
	 * @param deviceId
	 *            设备id
	 * @param devicePassword
	 *            WiFi设备的连接密码
	 */
	public void bindDevice(String deviceId, String devicePassword, String deviceName) {
		CloudApi.bindDevice(deviceId, devicePassword, deviceName);
	}

	/**
	 * 通过分享码绑定WiFi设备
	 *
	 * @param shareCode
	 *            分享码
	 */
	public void bindDeviceByShareCode(String shareCode) {
		CloudApi.bindDeviceByShareCode(shareCode);
	}

	/**
	 * 判断QR码是否可直接添加
	 */
	public boolean canAddDirect(String code) {
		return DeviceAddUtil.canAddDirect(code);
	}

	/**
	 * 修改绑定用户:邮箱
	 */
	public void changeUserEmail(String email, String validationCode) {
		CloudApi.changeUserEmail(email, validationCode);
	}

	/**
	 * 修改绑定用户:手机
	 */
	public void changeUserTelephone(String telephone, String validationCode) {
		CloudApi.changeUserTelephone(telephone, validationCode);
	}

	/**
	 * 检测用户是否已经注册，未指定方式时按手机检测
	 */
	public void checkUserIsRegistered(Integer valueOfCode, String value, UserIsRegisteredType registerType) {
		// A null type is sent as UserIsRegisteredType.TELEPHONE.toString(), which is "telephone";
		// passing EMAIL sends "email", through the enum's overridden toString.
		CloudApi.checkUserIsRegistered(valueOfCode, value,
				registerType == null ? UserIsRegisteredType.TELEPHONE.toString() : registerType.toString());
	}

	/**
	 * 意见反馈：APP
	 */
	public void commitFeedbackAboutApp(String content,String contact,String pictureIds) {
		CloudApi.commitFeedbackAboutApp(content,contact,pictureIds);
	}

	/**
	 * 意见反馈：设备 contact:用户联系方式
	 */
	public void commitFeedbackAboutDevice(String deviceId, String content,String contact,String pictureIds) {
		CloudApi.commitFeedbackAboutDevice(deviceId, content, contact,pictureIds);
	}

	/**
	 * 连接局域网设备
	 *
	 * @param deviceId
	 *            设备id
	 */
	public void connectLanDevice(String deviceId, String ip, boolean isTransp) {
		// deviceId不存在则发送错误通知
		if (null == DeviceCache.getInstance().getDevice(deviceId)) {
			// When the device is not in the local DeviceCache, nothing connects; event 15 is
			// dispatched with error "-22" and the deviceId as payload, so the caller can tell
			// which request failed.
			Result result = new Result();
			result.setErrorCode("-22");
			Dispatcher.getInstance().dispatch(
					15, result, deviceId);
		} else {
			// The LAN port is fixed here; only the deviceId, the IP and the transparent flag come
			// from the caller.
			LanDeviceManager.getInstance().connect(deviceId, ip, 7681, isTransp);
		}
	}

	/**
	 * 删除一个设备组
	 *
	 * @param groupId
	 *            设备组id
	 */
	public void deleteDeviceGroup(int groupId) {
		CloudApi.deleteDeviceGroup(groupId);
	}

	/**
	 * 转让设备
	 */
	public void deviceHostTransfer(String deviceId, String userId) {
		CloudApi.deviceHostTransfer(deviceId,userId);
	}

	/**
	 * 下载产品目录
	 */
	public void downloadProductCatalogInfo(String md5) {
		CloudApi.downloadProductCatalogInfo(md5);
	}

	/*
	 * 编辑用户信息
	 */
	public void editUserInfo(User user) {
		CloudApi.editUserInfo(user);
	}

	/**
	 * 获取App最新版本信息
	 */
	public void getAppLatestVersionInfo(String appId) {
		CloudApi.getAppLatestVersionInfo(appId);
	}

	/**
	 * 获取App的起始页面
	 */
	public void getAppStartPage(String pageType) {
		CloudApi.getAppStartPage(pageType);
	}

	/**
	 * 获取设备统计数据
	 */
	public void getDeviceAidStatisticData(DeviceAidStatisticDataParam deviceAidStatisticDataParam) {
		CloudApi.getDeviceAidStatisticData(deviceAidStatisticDataParam);
	}

	/**
	 * 获取设备属性
	 */
	public void getDeviceAttribute(String deviceId) {
		CloudApi.getDeviceAttribute(deviceId);
	}

	/**
	 * 设备配网助手
	 */
	public void getDeviceGuideInfo(String deviceId) {
		CloudApi.getDeviceGuideInfo(deviceId, 1);
	}

	/**
	 * 获取设备配网助手图片
	 */
	public void getDeviceGuidePicture(String deviceId) {
		CloudApi.getDeviceGuidePicture(deviceId);
	}

	/**
	 * 获取设备私有数据
	 *
	 * @param deviceId
	 *            设备id
	 */
	public void getDevicePrivateData(String deviceId) {
		CloudApi.getDevicePrivateData(deviceId);
	}

	/**
	 * 得到设备分享码
	 */
	public void getDeviceShareCode(String deviceId) {
		CloudApi.getDeviceShareCode(deviceId);
	}

	/**
	 * 查询定时任务数量
	 */
	public void getDeviceTimerTaskCount(String deviceId) {
		CloudApi.getDeviceTimerTaskCount(deviceId);
	}

	/**
	 * 查询定时任务详情
	 *
	 * @param taskId
	 *            定时任务ID
	 */
	public void getDeviceTimerTaskDetail(String taskId) {
		CloudApi.getDeviceTimerTaskDetail(taskId);
	}

	/**
	 * 查询定时任务列表
	 *
	 * @param deviceId
	 *            设备id
	 */
	public void getDeviceTimerTaskList(String deviceId) {
		CloudApi.getDeviceTimerTaskList(deviceId);
	}

	/**
	 * get the first matched total codes list
	 */
	public void getFirstLibMatchedList(String deviceType, boolean noScan) {
		CloudApi.getFirstLibMatchedList(deviceType, noScan);
	}

	/**
	 * get the IR device brand list
	 */
	public void getIRDeviceBrandList(IRDeviceType irDeviceType, boolean noScan){
		CloudApi.getIRDeviceBrandList(irDeviceType, noScan);
	}

	/**
	 * get the IR device library
	 */
	public void getIRDeviceLib(IRMatchCode irMatchCode, IRLibZipType irLibZipType) {
		// IR library and match-code requests go straight to HttpManager as IRRequest objects
		// instead of through CloudApi.
		IRRequest request = new IRRequest(irMatchCode, irLibZipType);
		HttpManager.sendRequest(request);
	}

	/**
	 * get IR device match code
	 */
	public void getIRDeviceMatchCode(IRDeviceType irDeviceType,
			String brandName,
			IRLibVersion irLibVersion,
			IRLibZipType irLibZipType) {
		IRRequest request = new IRRequest(irDeviceType, brandName, irLibVersion, irLibZipType);
        HttpManager.sendRequest(request);
	}

	/**
	 * 查询远红外设备定时任务详情
	 */
	public void getIRDeviceTimerTaskDetail(String taskId) {
		CloudApi.getIRDeviceTimerTaskDetail(taskId);
	}

	/**
	 * 查询远红外设备定时任务列表
	 */
	public void getIRDeviceTimerTaskList(String deviceId) {
		CloudApi.getIRDeviceTimerTaskList(deviceId);
	}

	/**
	 * 官方信息：获取消息详情
	 */
	public void getOfficialMessageDetail(String messageId) {
		CloudApi.getOfficialMessageDetail(messageId);
	}

	/**
	 * 获取产品目录
	 */
	public Category getProductCatalogInfo() {
		return ProductCatalog.getInstance().getCategory();
	}

	/*
	 * 获取用户信息
	 */
	public void getUserInfo() {
		CloudApi.getUserInfo();
	}

	/**
	 * 判断是否为设备QR码
	 */
	public boolean isDeviceCode(String code) {
		return DeviceAddUtil.isDeviceCode(code);
	}

	/**
	 * 远红外码库是否存在
	 */
	public boolean isIRLibExist(String matchId) {
		// Looks only in local storage: for matchId "A1" it checks for "A1.json" under "IRLibrary",
		// and a null matchId becomes "null.json" through string concatenation.
		String path = "IRLibrary";
		String fileName = matchId + ".json";
		return FileStorage.exists(path, fileName);
	}

	/**
	 * 修改设备组名称
	 *
	 * @param groupId
	 *            设备组id
	 * @param groupName
	 *            组名
	 */
	public void modifyDeviceGroupName(int groupId, String groupName) {
		CloudApi.modifyDeviceGroupName(groupId, groupName);
	}

	/**
	 * 修改设备名称
	 *
	 * @param deviceId
	 *            设备id
	 * @param devName
	 *            修改后的设备名称
	 */
	public void modifyDeviceName(String deviceId, String devName) {
		CloudApi.modifyDeviceName(deviceId, devName);
	}

	/**
	 * 修改设备名称
	 */
	public void modifyDeviceName(String deviceId, String devId, String devName) {
		CloudApi.modifyDeviceName(deviceId, devId, devName);
	}

	/**
	 * 修改定时任务
	 */
	public void modifyDeviceTimerTask(String id, DeviceTimerTaskParam deviceTimerTaskParam) {
		CloudApi.modifyDeviceTimerTask(id, deviceTimerTaskParam);
	}

	/**
	 * 修改远红外设备定时任务
	 */
	public void modifyIRDeviceTimerTask(String id, IRDeviceTimerTaskParam deviceTimerTaskParam) {
		CloudApi.modifyIRDeviceTimerTask(id, deviceTimerTaskParam);
	}

	/**
	 * 修改用户密码
	 *
	 * @param password
	 *            原始密码
	 * @param newPassword
	 *            新密码
	 */
	public void modifyUserPassword(String password, String newPassword) {
		// Both passwords pass through the same HashUtil.hash(..., 32) call that userLogin uses
		// before anything reaches CloudApi.
		CloudApi.modifyUserPassword(HashUtil.hash(password, 32), HashUtil.hash(newPassword, 32));
	}

	/**
	 * 官方信息：订阅设置
	 */
	public void officialMessageSubscribe(Boolean unsubscribed) {
		CloudApi.officialMessageSubscribe(unsubscribed);
	}

	/**
	 * 控制设备
	 *
	 * @param deviceId           设备ID
	 * @param moduleId           模块ID
	 * @param attributeNameArray 属性名的数组
	 * @param attributeValueArray 属性值的数组
	 */
	public void operateDevice(String deviceId, String moduleId, String[] attributeNameArray, String attributeValueArray[]) {
		// All four arguments must be non-null and the arrays must be the same length. For example,
		// two names with one value fail and dispatch event 7 with error "-9". Empty arrays of
		// equal length pass and are sent.
		if ((null != deviceId) && (null != moduleId) && (null != attributeNameArray) && (null != attributeValueArray) && attributeNameArray.length == attributeValueArray.length) {
			DeviceOperateRequest deviceOperateReq = new DeviceOperateRequest(deviceId, moduleId);
			deviceOperateReq.setAttributes(attributeNameArray, attributeValueArray);
			DeviceCommandManager.getInstance().send(deviceOperateReq);
		} else {
			// The message carries the request's deviceId, even when that id is null, so the
			// listener can match the error to its request.
			Result result = new Result();
			ReceivedDeviceMessage message = new ReceivedDeviceMessage();
			message.setDeviceId(deviceId);
			result.setErrorCode("-9");
			// 需要带上跟请求相同的deviceId给上层用来区分
			Dispatcher.getInstance().dispatch(7, result, message);
		}
	}

	/**
	 * 控制设备
	 *
	 * @param deviceId           设备ID
	 * @param attributeNameArray 属性名的数组
	 * @param attributeValueArray 属性值的数组
	 */
	public void operateDevice(String deviceId, String[] attributeNameArray, String attributeValueArray[]) {
		// Same rule as the overload above without a moduleId; the request then carries only the
		// deviceId.
		if ((null != deviceId) && (null != attributeNameArray) && (null != attributeValueArray) && attributeNameArray.length == attributeValueArray.length) {
			DeviceOperateRequest deviceOperateReq = new DeviceOperateRequest(deviceId);
			deviceOperateReq.setAttributes(attributeNameArray, attributeValueArray);
			DeviceCommandManager.getInstance().send(deviceOperateReq);
		} else {
			Result result = new Result();
			ReceivedDeviceMessage message = new ReceivedDeviceMessage();
			message.setDeviceId(deviceId);
			result.setErrorCode("-9");
			// 需要带上跟请求相同的deviceId给上层用来区分
			Dispatcher.getInstance().dispatch(7, result, message);
		}
	}

	/**
	 * 控制远红外设备
	 *
	 * @param deviceId 设备id
	 * @param deviceType
	 * @param irAttr
	 */
	public void operateIRDevice(String deviceId, String deviceType, String irAttr, JSONObject operateValues) {
		// Only null checks are made here; the content of operateValues is not inspected before
		// sending.
		if ((deviceId != null) && (deviceType != null) && (irAttr != null) && (operateValues != null)) {
			DeviceCommandManager.getInstance().sendIRCommand(deviceId, deviceType, irAttr, operateValues);
		} else {
			Result result = new Result();
			ReceivedDeviceMessage message = new ReceivedDeviceMessage();
			message.setDeviceId(deviceId);
			result.setErrorCode("-9");
			// 需要带上跟请求相同的deviceId给上层用来区分
			Dispatcher.getInstance().dispatch(7, result, message);
		}
	}

	/**
	 * 查询所有设备最新的模块信息，包括当前版本和最新版本
	 */
	public void queryAllDevicesModuleVersionInfo() {
		CloudApi.queryAllDevicesModuleVersionInfo();
	}

	/**
	 * 获取绑定设备列表
	 */
	public void queryDeviceList() {
		CloudApi.queryDeviceList();
	}

	/**
	 * 查询单个设备最新的模块信息，包括当前版本和最新版本
	 */
	public void queryDeviceModuleVersionInfo(String deviceId) {
		CloudApi.queryDeviceModuleVersionInfo(deviceId);
	}

	/**
	 * 获取设备状态
	 *
	 * @param deviceId 设备id
	 */
	public void queryDeviceStatus(String deviceId) {
		// Unlike operateDevice, this makes no null check; the request is built and sent as given.
		DeviceStatusRequest statusReq = new DeviceStatusRequest(deviceId);
		DeviceCommandManager.getInstance().send(statusReq);
	}

	/**
	 * 获取设备指定模块的状态
	 *
	 * @param deviceId 设备id
	 */
	public void queryDeviceStatus(String deviceId, String moduleId) {
		DeviceStatusRequest statusReq = new DeviceStatusRequest(deviceId, moduleId);
		DeviceCommandManager.getInstance().send(statusReq);
	}

	/**
	 * 获取设备的用户信息
	 */
	public void queryDeviceUsersInfo(String deviceId) {
		CloudApi.queryDeviceUsersInfo(deviceId);
	}

	/**
	 * 获取离线消息
	 */
	public void queryOffLineMessages() {
		CloudApi.queryOffLineMessages();
	}

	/**
	 * 删除设备所有定时任务
	 *
	 * @param deviceId
	 *            设备id
	 */
	public void removeDeviceAllTimerTask(String deviceId) {
		CloudApi.removeDeviceAllTimerTask(deviceId);
	}

	/**
	 * 删除定时任务
	 *
	 * @param taskId
	 *            定时任务ID
	 */
	public void removeDeviceTimerTask(String taskId) {
		CloudApi.removeDeviceTimerTask(taskId);
	}

	public void removeSdkListener(RalvitraSDKListener listener) {
		if (null != listener) {
			mSdkListenerList.remove(listener);
		}
	}

	/**
	 * 设备排序
	 */
	public void reorderDevice(Map<String, Integer> groupList) {
		CloudApi.reorderDevice(groupList);
	}

	/**
	 * 请求设备固件升级
	 */
	public void requestDeviceModuleUpgrade(ModuleVersionInfo moduleVersionInfo) {
		// "0" is kept only when every check passes. A null info or a null deviceId gives "-9", and
		// a null new version gives "-10". The checks run in that order, so a null info never
		// reaches the getters.
		String errorCode = "0";
		Result result = new Result();
		if (null == moduleVersionInfo) {
			errorCode = "-9";
		} else if (null == moduleVersionInfo.getDeviceId()) {
			errorCode = "-9";
		} else if (null == moduleVersionInfo.getNewVersion()) {
			errorCode = "-10";
		} else {
			// send upgrade order
			ModuleUpgradeRequest madulerUpgradReq = new ModuleUpgradeRequest(moduleVersionInfo.getDeviceId(), moduleVersionInfo.getType());
			DeviceCommandManager.getInstance().send(madulerUpgradReq);
			// setSuccess(0) is called only on the path that sends the request; the failure paths
			// leave success as Result starts it.
			result.setSuccess(0);
		}

		result.setErrorCode(errorCode);
		// Event 43 fires in every case, right after sending, so it reports whether the request
		// went out, not how the upgrade ended; the payload may be null.
		Dispatcher.getInstance().dispatch(43, result, moduleVersionInfo);
	}

	/**
	 * 重置密码
	 */
	public void resetUserPassword(ResetPasswordParam resetPasswordParam) {
		CloudApi.resetUserPassword(resetPasswordParam);
	}

	/**
	 * 恢复出厂设置
	 *
	 * @param deviceId        设备id
	 */
	public void restoreDeviceFactorySettings(String deviceId, String extra, String mode) {
		CloudApi.restoreDeviceFactorySettings(deviceId, extra, mode);
	}

	/**
	 * 保存设备组
	 */
	public void saveDeviceGroup(int groupId, List<String> deviceInfoList) {
		CloudApi.saveDeviceGroup(groupId,deviceInfoList);
	}

	/**
	 * 保存设备私有接口
	 *
	 * @param deviceId
	 *            设备id
	 * @param deviceData
	 *            设备个人数据
	 */
	public void saveDevicePrivateData(String deviceId, String deviceData) {
		CloudApi.saveDevicePrivateData(deviceId, deviceData);
	}

	/**
	 * send value of the match code
	 * @param deviceId: device id
	 */
	public void sendIRMatchCode(String deviceId, IRMatchCode irMatchCode) {
		// A null argument is only logged; unlike operateDevice, no error event reaches the
		// listeners.
		if (deviceId != null && irMatchCode != null) {
			DeviceCommandManager.getInstance().sendMatchCode(deviceId, irMatchCode);
		} else {
			Log.e(TAG, "sendIRMatchCode deviceId or matchCode null");
		}
	}

	/**
	 * 获取验证码
	 */
	public void sendValcode(Integer valueOfCode, String value, ValcodeReceiveType receiveType, ValcodeType valueOfType) {
		// Packs the four arguments into one SentValcodeInfo; valueOfCode is stored as the platform
		// id and value as the receiver.
		SentValcodeInfo sentValcodeInfo = new SentValcodeInfo();
		sentValcodeInfo.setPlatformId(valueOfCode);
		sentValcodeInfo.setReceiver(value);
		sentValcodeInfo.setValcodeReceiveType(receiveType);
		sentValcodeInfo.setValcodeType(valueOfType);
		CloudApi.sendValcode(sentValcodeInfo);
	}

	/**
	 * 设置Context
	 */
	public void setContext(Context context) {
		// Also pushes the context to Dispatcher, so the add-device calls can get a context without
		// startSDK having run.
		mContext = context;
		Dispatcher.getInstance().setContext(mContext);
	}

	/**
	 * 配置WiFi设备入网
	 *
	 * @param ssid
	 *            WiFi设备连接的路由器SSID
	 * @param password
	 *            WiFi设备连接路由器的密码
	 * @param deviceName
	 *            设备名称
	 */
	public void setDeviceWiFi(String ssid, String password, String deviceName) {
		// Only the adding flag is set here; the binding flag keeps whatever value an earlier
		// addDevice left.
		Dispatcher.getInstance().setAddingDevice(true);
		// addMode 1 marks this path. The binding flag is left as it was.
		Dispatcher.addMode = 1;
		mAddDeviceUtil = new DeviceAddUtil(mContext, ssid, password, deviceName);
		mAddDeviceUtil.start();
	}

	/**
	 * 取消配置WiFi设备入网
	 */
	public void setDeviceWiFiCancle() {
		// With no util started, this does nothing, and the adding flag stays as it was.
		if (null != mAddDeviceUtil) {
			mAddDeviceUtil.cancel();
			// Clears only the adding flag; a binding flag set by addDevice stays set.
			Dispatcher.getInstance().setAddingDevice(false);
		}
	}

	/**
	 * 设置Log的优先级
	 *
	 */
	public void setLog(LOG_LEVEL logLevel, boolean logToFile) {
		// Level and file output are set together in one call, so a caller who changes one must
		// pass the current value of the other.
		Log.setLogLevel(logLevel);
		Log.setLog2File(logToFile);
	}

	/**
	 * 设置Log文件路径
	 */
	public void setLogFile(String logFilePath) {
		Log.setLogFile(logFilePath);
	}

	/**
	 * 设置是否需要自动重连
	 * @param autoConnect
	 */
	public void setReconnect(boolean autoConnect, int delay) {
		LanDeviceManager.getInstance().setReconnect(autoConnect, delay);
	}

	/**
	 * register the sdk listener
	 */
	public void setSdkListener(RalvitraSDKListener listener) {
		// A null listener is ignored, and a listener already in the list (by equals) is not added
		// a second time.
		if ((null != listener) && !mSdkListenerList.contains(listener)) {
			mSdkListenerList.add(listener);
		}
	}

	/**
	 * config the server address: BaseUrl and IP:port like this: 203.0.113.10:8086
	 *
	 * @param serverAddress
	 */
	public void setServerAddress(String serverAddress, String baseUrl) {
		// Each part is optional. A baseUrl "B" sets baseUrl to "B" and apiUrl to "B/v2.0"; a null
		// baseUrl leaves both unchanged.
		if (null != baseUrl) {
			ApiConfig.baseUrl = baseUrl;
			ApiConfig.apiUrl = ApiConfig.baseUrl + "/v2.0";
		}

		if (null != serverAddress) {
			// replace the IP port
			int colonPos = serverAddress.indexOf(":");
			if (-1 != colonPos) {
				String ip = serverAddress.substring(0, colonPos);
				if (null != ip) {
					ApiConfig.host = ip;
				}

				String strPort = serverAddress.substring(colonPos + 1, serverAddress.length());
				if (null != strPort) {
					// replace the port
					int port = ApiConfig.port;
					try {
						port = Integer.valueOf(strPort);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} finally {
						ApiConfig.port = port;
					}
				}
			} else {
				ApiConfig.host = serverAddress;
			}
		}
	}

	/**
	 * set server id
	 */
	public void setServerId(short id) {
		// Stored in a static field on Dispatcher, so it applies process-wide, not per instance.
		Dispatcher.serverId = id;
	}

	/**
	 * 用于初始化SDK
	 *
	 * @param context 上下文
	 * @param productCatalogPath 产品模型路径，可不传
	 * @return 启动是否成功
	 */
	public boolean startSDK(Context context, String productCatalogPath) {
		// A null context returns false and skips setup, but it still overwrites mContext with
		// null. When already started, the call returns true and repeats no setup, so Dispatcher
		// keeps its earlier context.
		boolean result = true;
		mContext = context;
		if (null == mContext) {
			result = false;
		} else {
			if (!mInstance.mIsSDKStarted) {
				Dispatcher.getInstance().setContext(mContext);
				// Dispatcher receives this same list object.
				Dispatcher.getInstance().setListeners(mSdkListenerList);
				// When isAlive reports true, the running manager is woken instead of being
				// prepared and started a second time.
				if (!LanDeviceManager.getInstance().isAlive()) {
					LanDeviceManager.prepare();
					LanDeviceManager.getInstance().start();
				} else {
					LanDeviceManager.getInstance().wakeUp();
				}
				DeviceCache.getInstance().load();
				FileStorage.init();
				ErrorMessages.getInstance().load("10");
				// The product catalog is loaded only when a path is given; otherwise
				// getProductCatalogInfo returns whatever ProductCatalog already holds.
				if (null != productCatalogPath) {
					ProductCatalog.getInstance().load(productCatalogPath);
				}

				// Set only after every setup step has run.
				mInstance.mIsSDKStarted = true;
			}
		}
		return result;
	}

	/**
	 * 开始搜索局域网设备
	 */
	public void startSearchLanDevices(int timeOut, boolean nodifyFoundedDevices) {
		// The search timeout goes to LanDeviceManager, while the notify flag goes to Dispatcher;
		// stopSearchLanDevices clears only the searching flag and leaves the Dispatcher flag as it
		// was.
		LanDeviceManager.getInstance().setSearching(true);
		LanDeviceManager.getInstance().setSearchTimeout(timeOut);
		Dispatcher.getInstance().setSearchEnabled(nodifyFoundedDevices);
	}

	/**
	 * 停止SDK
	 */
	public void stopSDK() {
		// Stops and then releases the LAN manager and clears the started flag; the context and the
		// listener list are kept for the next startSDK.
		LanDeviceManager.getInstance().stop();
		LanDeviceManager.getInstance().release();
		mInstance.mIsSDKStarted = false;
	}

	/**
	 * 停止搜索局域网设备
	 */
	public void stopSearchLanDevices() {
		LanDeviceManager.getInstance().setSearching(false);
	}

	/**
	 * 订阅设备属性消息
	 */
	public void subscribeAllDevicesMsg() {
		// Subscribe and unsubscribe go out on the device command channel, not through CloudApi.
		DeviceCommandManager.getInstance().send(new SubscribeAllDevicesRequest());
	}

	/**
	 * 解绑定设备
	 *
	 * @param deviceId  设备ID
	 * @param type      解绑定类型, 是主用户解除一般用户绑定还是一般用户解除绑定
	 * @param extra     额外参数
	 */
	public void unbindDevice(String deviceId, UnbindType type, String extra) {
		CloudApi.unbindDevice(deviceId, type, extra);
	}

	/**
	 * 解绑定设备
	 *
	 * @param deviceId
	 *            设备id
	 * @param userId
	 *            用户id
	 */
	public void unbindDevice(String deviceId, String userId) {
		CloudApi.unbindDevice(deviceId, userId);
	}

	/**
	 * 取消订阅设备属性消息
	 */
	public void unsubscribeAllDevicesMsg() {
		DeviceCommandManager.getInstance().send(new UnsubscribeAllDevicesRequest());
	}

	/**
	 * 上传、修改用户头像
	 */
	public void uploadUserAvatar(File file) {
		// A null file sends a null name and a null bitmap. Otherwise only the file's name, not its
		// path, is sent, and the bitmap is null when BitmapFactory cannot decode the file.
		String fileUrl = null;
		Bitmap bitmap = null;
		if (null != file) {
			fileUrl = file.getName();
			bitmap = BitmapFactory.decodeFile(file.getPath());
		}
		CloudApi.uploadUserAvatar(fileUrl, bitmap);
	}

	/**
	 * 上传、修改用户头像
	 */
	public void uploadUserAvatar(String photoName, Bitmap photo) {
		CloudApi.uploadUserAvatar(photoName, photo);
	}

	/**
	 * 用户登陆
	 *
	 * @param account  用户名
	 * @param password 密码
	 */
	public void userLogin(String account, String password, Integer valueOfCode) {
		// Login goes through LanDeviceManager rather than CloudApi, with the password hashed by
		// the same call used in modifyUserPassword.
		LanDeviceManager.getInstance().login(account, HashUtil.hash(password, 32), valueOfCode);
	}

	/**
	 * 用户登出并断开网络连接
	 */
	public void userLogout() {
		// The order is cloud logout, LAN manager stop, session clear, then event 18. Unlike
		// stopSDK, the LAN manager is not released and the started flag stays set.
		CloudApi.logout();
		LanDeviceManager.getInstance().stop();
		Dispatcher.getInstance().clearSession();
		// Success is reported locally right away; the outcome of CloudApi.logout is not waited
		// for.
		Result result = new Result();
		result.setSuccess(0);
		result.setErrorCode("0");
		Dispatcher.getInstance().dispatch(18, result);
	}

	/**
	 * 用户注册
	 */
	public void userRegister(User user, String validCode, RegisterType registerType) {
		CloudApi.userRegister(user, validCode, registerType);
	}
}
