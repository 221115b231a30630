/*
 * Plain holder of the signed-in user and profile fields. Dispatcher.getInstance().getUser()
 * returns the session User, and UserAccountRequest replaces that User's password after a
 * successful password change.
 */
package com.ralvitra.sdk.domain;

/**
 * The cloud user: the session's account, uid and password hash (the key of the long-connection
 * packets), and the profile fields of the account calls.
 */
public class User {

	private String mUid;
	private String mAccount;
	/**
	 * The User passed to UserAccountRequest.register carries the password before hashing, because
	 * register hashes it itself.
	 */
	private String mPassword;
	private String mNickName;
	private String mTelephone;
	private String mEmail;
	/**
	 * Not read by uploadAvatar, which takes the image as a Bitmap.
	 */
	private String mAvatar;

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public String getAccount() {
		return mAccount;
	}

	public void setAccount(String account) {
		mAccount = account;
	}

	/**
	 * The MD5 hash of the password, as userLogin hashes it.
	 */
	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public String getTelephone() {
		return mTelephone;
	}

	public void setTelephone(String telephone) {
		mTelephone = telephone;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public void setAvatar(String avatar) {
		mAvatar = avatar;
	}
}
