package com.ralvitra.sdk.connect;

import android.graphics.drawable.Drawable;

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
import com.ralvitra.sdk.domain.DeviceHistoryData;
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

import org.json.JSONObject;

/**
 * Every callback has an empty body, so a listener subclass overrides only the events it cares
 * about; any event it does not override is silently dropped.
 */
public class RalvitraSDKListener {

    /**
     * register call back.
     */
	public void onRegisterUser(Result result, User user) {};
	
	/**
     * check account whether is register call back.
     */
	public void onCheckUserIsRegistered(Result result, String account) {};
    
    /**
     * send valcode call back.
     */
	public void onSendValcode(Result result, SentValcodeInfo sentValcodeInfo) {};
    
    /**
     * reset password call back.
     */
	public void onResetUserPassword(Result result) {};
    
    /**
     * login call back.
     */
	public void onUserLogin(Result result, String strJsonObj) {};
    
    /**
     * login out call back.
     */
	public void onUserLoginOut(Result result) {};
    
    /**
     * Edit user's information call back.
     */
	public void onEditUserInfo(Result result) {};
    
    /**
     * Change login email call back.
     */
	public void onChangeUserEmail(Result result) {};
    
    /**
     * Change login telephone call back.
     */
	public void onChangeUserTelephone(Result result) {};
    
    /**
     * Modify password call back.
     */
	public void onModifyUserPassword(Result result) {};
    
    /**
     * Get user information call back.
     */
	public void onGetUserInfo(Result result, User user) {};
    
    /**
     * upload user avatar call back.
     */
	public void onUploadUserAvatar(Result result) {};
    
    /**
     * download user avatar call back.
     */
	public void onGetUserAvatar(Result result, Drawable avatar) {};
    
    /**
     * get all devices belong to logged user call back.
     */
	public void onQueryDeviceList(Result result, DeviceListInfo deviceList) {};
    
    /**
     * search lan devices call back.
     */
	public void onSearchLanDevice(SearchedLanDevice lanDevice) {};
    
    /**
     * set wifi for devices call back.
     */
	public void onSetDeviceWiFi(Result result, SearchedLanDevice lanDevice) {};
    
    /**
     * Connect lan device call back.
     */
	public void onConnectLanDevice(Result result, String did) {};
    
    /**
     * Add device call back.
     */
	public void onAddDevice(Result result, String did) {};
    
    /**
     * Bind lan device call back.
     */
	public void onBindDevice(Result result, String did) {};
    
    /**
     * Unbind lan device call back.
     */
	public void onUnbindDevice(Result result, UnbindDeviceResult unbindResult) {};
    
    /**
     * get device online status call back.
     */
	public void onDeviceOnOffline(String did, RalvitraSDKConstant.DeviceOnOffline onOffline) {};
    
    /**
     * Modify device name call back.
     */
	public void onModifyDeviceName(Result result, String name) {};
    
    /**
     * Restore device factory settings call back.
     */
	public void onRestoreDeviceFactorySettings(Result result, String did) {};
    
    /**
     * Get device attribute values call back.
     */
	public void onGetDeviceAttribute(Result result, DeviceAttributeInfo deviceAttInfo) {};

    /**
     * Get device current status call back.     */
	public void onQueryDeviceStatus(Result result, DeviceStatus deviceStatus) {};
    
    /**
     * commit device private data call back.
     */
public void onSaveDevicePrivateData(Result result, String did) {};
    
    /**
     * get device private data call back.
     */
	public void onGetDevicePrivateData(Result result, DevicePrivateData devicePD) {};
    
    /**
     * get device history data call back.
     */
	public void onQueryDeviceHistoryData(Result result, DeviceHistoryData deviceHistoryData) {};
    
    /**
     * Receive official messages call back.
     */
	public void onReceiveOfficialMessage(Result result, OfficialMessageSummary officialMessageSummary) {};
    
    /**
     * get official messages detail call back.
     */
	public void onGetOfficialMessageDetail(Result result, OfficialMessageDetail officialMessageDetail) {};
    
    /**
     * subscribe official messages call back.
     */
	public void onOfficialMessageSubscribe(Result result, Boolean isAppserver) {};
    
    /**
     * get offline messages call back.
     */
	public void onQueryOfflineMessages(Result result) {};
    
    /**
     * receive alarm message call back.
     */
	public void onReceiveAlarmMsg(Result result, AlarmMsgInfo alarmMsgInfo) {};
    
    /**
     * Receive data uploaded by device or server sends messages to device call back.
     */
	public void onReceiveDeviceMessage(Result result, ReceivedDeviceMessage message) {};
    
    /**
     * service connection status has changed listener.
     */
	public void onServerConnectStatusChanged(RalvitraSDKConstant.ServerConnStatus connStatus) {};
    
    /**
     * receive device faults listener.
     */
	public void onReceiveDeviceFaults(Result result, DeviceFaultInfo deviceFaultInfo) {};
    
    /**
     * transfer control hosts call back.
     */
	public void onTransferDeviceHost(Result result) {}
    
    /**
     * Request generate share code call back.
     */
	public void onGetDeviceShareCode(Result result, DeviceShareCode deviceShareCode) {};
    
    /**
     * Get users on shared device call back.
     */
	public void onQueryDeviceUsersInfo(Result result, DeviceUsersInfo systemDevice) {};
    
    /**
     * Reorder devices call back.
     */
	public void onReorderDevice(Result result) {};
    
    /**
     * app latest version call back.
     */
	public void onGetAppLatestVersion(Result result) {};

    /**
     * app latest version info call back.
     */
    public void onGetAppLatestVersionInfo(Result result,AppLatestVersionInfo appLatestVersionInfo) {};
	/**
     * commit feedback call back.
     */
	public void onCommitFeedback(Result result, RalvitraSDKConstant.FeedbackType type) {};

    
    /**
     * get App start page info call back.
     */
    public void onGetAppStartPage(Result result,AppStartPageInfo appStartPageInfo) {};

     
     /**
      * get Device Aid Statistic data call back.
      */
      public void onGetDeviceAidStatisticData(Result result,DeviceAidStatisticData deviceAidStatisticData) {};
    
    /**
     * device brand list data call back.
     */
	public void onGetIRDeviceBrandList(Result result, IRBrandInfo irBrandInfo) {}

    /**
     * get IR device lib list data call back.
     */
	public void onGetIRDeviceLib(Result result, String strIRLibJsonArray) {}

    /**
     * get IR device match code array.
     */
	public void onGetIRDeviceMatchCode(Result result, IRMatchCodeInfo irMatchCodeInfo) {}

    /**
     * get first lib matched list.
     */
	public void onGetFirstLibMatchedList(Result result, JSONObject jsonObject) {}

    /**
     * download product catalog info.
     */
    public void onDownloadProductCatalogInfo(Result result, Category category) {}

    /**
     * get weather information.
     */
    public void onGetWeatherInfo(Result result, JSONObject jsonResult) {}

    /**
     * add device timer task call back.
     */
    public void onAddDeviceTimerTask(Result result,AddDeviceTimerTaskResult addDeviceTimerTaskResult ) {}
    
    /**
     * modify device timer task call back.
     */
    public void onModifyDeviceTimerTask(Result result,String tid) {}
    /**
     * remove device timer task call back.
     */
    public void onRemoveDeviceTimerTask(Result result,String tid) {}
    /**
     * remove device all timer task call back.
     */
    public void onRemoveDeviceAllTimerTask(Result result,String did,int type) {}
    /**
     * query device timer task info list call back.
     */
    public void onGetDeviceTimerTaskList(Result result,DeviceTimerTasks deviceTimerTasks) {}
    /**
     * get device timer task detail  call back.
     */
    public void onGetDeviceTimerTaskDetail(Result result,DeviceTimerTask deviceTimerTask) {}
    /**
     * get device timer task count  call back.
     */
    public void onGetDeviceTimerTaskCount(Result result,String did,int count) {}
    /**
     * get module version info call back.
     */
    public void onQueryDeviceModuleVersion(Result result,ModuleVersionInfo moduleVersionInfo) {}
    
    /**
     * get all devices module version info call back.
     */
    public void onQueryAllDevicesModuleVersionInfo(Result result,DevicesModuleVersionInfo devicesModuleVersionInfo) {}
    
    /**
     * request a module upgrade call back.
     */
    public void onRequestDeviceModuleUpgrade(Result result,ModuleVersionInfo moduleVersionInfo) {}
    
    /**
     * receive module version message call back.
     */
    public void onReceiveModuleUpdateMessage(ModuleVersionInfo moduleVersionInfo) {}
    
    /**
     * receive module update progress info call back.
     */
    public void onReceiveModuleUpdateProgress(ModuleUpdateProgress moduleUpdateProgress) {}
    
    /**
     * device group operate info call back.
     */
    public void onDeviceGroupOperate(Result result,DeviceGroupOperateInfo deviceGroupOperateInfo) {}

    /**
     * device permission changed notification call back.
     */
    public void onDevicePermissionChangedNotify(Result result,DevicePermissionChangedNotification notification) {}
    /**
     * get device guide info call back.
     */
    public void onGetDeviceGuideInfo(Result result,DeviceGuideInfo deviceGuideInfo) {}
    
    /**
     * get device guide picture call back.
     */
    public void onGetDeviceGuidePicture(Result result,DeviceGuidePicture deviceGuidePicture) {}
}
