/*
 * Collects the string constants and enums that callers pass into the SDK or receive from it as
 * states. Several enums carry a wire value: some expose an int or a string through a getter, and
 * others override toString to return it. For example, RalvitraSDK.checkUserIsRegistered sends
 * UserIsRegisteredType.toString().
 */
package com.ralvitra.sdk.connect;

public class RalvitraSDKConstant {

	/**
	 * 开关类设备
	 */
	public static final String DEVICE_NORMAL = "0";

	/**
	 * 新网关设备
	 */
	public static final String DEVICE_GATEWAY = "1";

	public static final String NO_SCAN_CODE = "noScan";

	public enum DEVICE_CONTROL_MODEL {
		SUPPORT_LAN, // 支持局域网控制
		NOT_SUPPORT_LAN, // 不支持局域网控制
		NOT_AUTHORIZED
		// 未授权
	}

	public enum DEVICE_CURRENT_WORK_STATUS {
		CANNOT_GET, // 无法获取
		SETTING_WIFI, // 正在配网
		WORK_CONNECTED, // 工作状态已连接
		WORK_NOT_CONNECTED
		// 工作状态未连接
	}

	public enum DEVICE_SUPPORT_PROTOCOL {
		JSON,
		BINARY
	}

	public enum MODULE_UPGRADE_PUSH_TYPE {
		SERVER_POST, // 云端推送固件升级
		CLIENT_CHECK // 客户端主动
	}

	public enum MODULE_UPGRADE_TYPE {
		// 当前模块类型
		MODULE,
		// 仅设备类型
		DEVICE,
		ERROR
	}

	public enum LOG_LEVEL {
		LOG_LEVEL_NO, // 不输出
		LOG_LEVEL_ERROR, // E
		LOG_LEVEL_WARNING, // W/E
		LOG_LEVEL_ALL // 全部
	}

	public enum DevelopServer {
		RALVITRA_SERVER,
		RALVITRA_TEST_SERVER
	}
	
	public enum UnbindType {
		HOST_UNBIND, // 主设备取消对普通设备的绑定
		HOST_UNBIND_CLIENT, // 普通设备主动取消对主设备的绑定
		UNBIND, // 绑定设备取消对智能硬件的绑定
		GATE_WAY_UNBIND // 网关主设备取消对子设备的绑定
	}

	public enum FeedbackType{
		APP,
		DEVICE
	}

	public enum ModuleUpdateStatus {
		START_DOWNLOAD, // 开始下载
		DOWNLOADING, // 正在下载
		DOWNLOAD_SUCCESS, // 下载成功
		DOWNLOAD_FAIL, // 下载失败
		START_UPGRADE, // 开始升级
		UPGRADING, // 正在升级
		UPGRADE_SUCCESS, // 升级成功
		UPGRADE_FAIL
		// 升级失败
	}

	public enum ModuleUpdateType {
		OPTIONAL, // 可选升级
		MANDATORY
		// 强制升级
	}

	public enum DeviceGroupOptType{
		ADD, MODIFY, SAVE, DELETE
	}

	public enum NotifyMessageType{
		BIND,//绑定
		UNBIND,//解绑
		TRANSFER,//转让
		RESET//恢复出厂设置
	}

	public enum SetDeviceWiFiType{
		SET_WIFI_SMART
	}

	/**
	 * 下载码值
	 *
	 */
	public enum FileDownloadType {
		/**
		 * The codes run from 1 to 4 and differ from the ordinals, which run from 0 to 3, so
		 * callers must use getValue.
		 */
		MD5_REQ_CODE(1),
		MD5S_REQ_CODE(2),
		FILE_REQ_CODE(3),
		ON_PROGRESS(4);
		private int mValue;

		FileDownloadType(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	public enum ModeuleUpgradeStyle {
		MODEULE_UPDATE_CHECK,
		MODEULE_UPDATE_POST
	}

	public enum DataSender {
		SERVER, // 服务器
		DEVICE
		// 设备
	}

	public enum ServerConnStatus {
		RECONNECTING, // 正在重连服务器
		CONNECT_TIMEOUT, // 连接服务器超时
		CONNECT_BREAK, // 已经断开
		LOGOUT_KICKOFF, // 退出登录, 同一用户在其他地方登录
		NETWORK_UNAVAILABLE, // 网络不可用
		NETWORK_RECOVERY
		// 网络恢复
	}

	public enum DeviceOnOffline {
		DEVICE_WAN_ONLINE, // 公网上线
		DEVICE_WAN_OFFLINE, // 公网下线
		DEVICE_LAN_ONLINE, // 连接局域网
		DEVICE_LAN_OFFLINE
		// 断开局域网
	}

	public enum DeviceTimeTaskType {
		/**
		 * Declared in the order ONCE, PERIOD, but their codes are 2 and 1, so ordinal() and
		 * getType() disagree; getType is the code to send.
		 */
		ONCE(2),
		PERIOD(1);

		private int type;

		DeviceTimeTaskType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	public enum DeviceTimeTaskActionType {
		OPT	// 操作
	}

	//周期统计
	public enum DeviceAidStatisticPeriodType {
		/**
		 * getType returns these lowercase strings; name() would return the uppercase constant
		 * names.
		 */
		YEAR("year"),
		MONTH("month"),
		WEEK("week"),
		DAY("day");

		private String type;

		DeviceAidStatisticPeriodType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	//统计算法
	public enum DeviceAidStatisticAlgType {
		SUM("sum");

		private String type;

		DeviceAidStatisticAlgType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * This enum and the two that follow each hold one constant. RalvitraSDK passes them into
	 * IRRequest, and the numbers are read through their getters.
	 */
	public enum IRLibZipType {
		ZIP_1(1);

		private int zipType;

		IRLibZipType(int type) {
			this.zipType = type;
		}

		public int getZipType() {
			return zipType;
		}
	}

	public enum IRLibVersion {
		VERSION_1(1);

		private int version;

		IRLibVersion(int ver) {
			this.version = ver;
		}

		public int getVersion() {
			return version;
		}
	}

	public enum IRDeviceType {
		AIR_CONDITION(7);

		private int type;

		IRDeviceType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * 用户注册方式
	 */
	public enum RegisterType {
		TELEPHONE("telephone"),
		EMAIL("email");

		private String mValue;

		RegisterType(String value) {
			mValue = value;
		}

		/**
		 * Overriding toString makes EMAIL print as "email", while name() still returns "EMAIL".
		 */
		@Override
		public String toString() {
			return mValue;
		}
	}

	/**
	 * 验证码接收方式
	 */
	public enum ValcodeReceiveType {
		TELEPHONE("telephone"),
		EMAIL("email");

		private String mValue;

		ValcodeReceiveType(String value) {
			mValue = value;
		}

		/**
		 * Same mapping as RegisterType: toString gives the lowercase value and name() gives the
		 * constant name.
		 */
		@Override
		public String toString() {
			return mValue;
		}
	}

	/**
	 * 验证码类型
	 */
	public enum ValcodeType {
		/**
		 * These constants carry no value of their own, so any code built from them depends on
		 * their declared order.
		 */
		SMS_TYPE_UNDEFINED,		// 不发短信
		SMS_TYPE_REGISTER,		// 注册短信
		SMS_TYPE_RESET_PW,		// 重置密码短信
		SMS_TYPE_CHANGE_EMAIL,	// 修改邮箱短信
		SMS_TYPE_CHANGE_PHONE	// 修改手机短信
	}

	/**
	 * 验证用户是否注册方式
	 */
	public enum UserIsRegisteredType {
		/**
		 * The order here is the reverse of RegisterType, so the ordinals differ; RalvitraSDK sends
		 * the toString value, which does not depend on the order.
		 */
		EMAIL("email"),
		TELEPHONE("telephone");

		private String mValue;

		UserIsRegisteredType(String value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return mValue;
		}
	}
}
