/*
 * Lists the users of one device, each a DeviceUser with account, profile and owner fields.
 */
package com.ralvitra.sdk.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who share a device.
 */
public class DeviceUsersInfo {

	/**
	 * Created empty and never replaced, since there is no setter. Callers fill it by adding to the
	 * list the getter returns, so it is never null.
	 */
	private List<DeviceUser> mDeviceUserList = new ArrayList<DeviceUser>();

	public List<DeviceUser> getDeviceUserList() {
		return mDeviceUserList;
	}

	/**
	 * One user of a device; host is its owner.
	 */
	public static class DeviceUser {

		private String mUid;
		private String mTelephone;
		private String mNickName;
		private String mPhotoUrl;
		/**
		 * False until set, so a user is not the owner by default.
		 */
		private boolean mHost;

		public String getUid() {
			return mUid;
		}

		public void setUid(String uid) {
			mUid = uid;
		}

		public String getTelephone() {
			return mTelephone;
		}

		public void setTelephone(String telephone) {
			mTelephone = telephone;
		}

		public String getNickName() {
			return mNickName;
		}

		public void setNickName(String nickName) {
			mNickName = nickName;
		}

		public String getPhotoUrl() {
			return mPhotoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			mPhotoUrl = photoUrl;
		}

		public boolean isHost() {
			return mHost;
		}

		public void setHost(boolean host) {
			mHost = host;
		}
	}
}
