/*
 * Holds what UserAccountRequest.resetPassword sends. The new password is kept as typed and is
 * hashed only when that request builds its body.
 */
package com.ralvitra.sdk.domain;

/**
 * A password reset: the account (telephone or e-mail), the verification code sent to it and the new password.
 */
public class ResetPasswordParam {

	private String mAccount;
	/**
	 * Sent unchanged under the body key "valcode".
	 */
	private String mValcode;
	private String mNewPassword;

	public String getAccount() {
		return mAccount;
	}

	public void setAccount(String account) {
		mAccount = account;
	}

	public String getValcode() {
		return mValcode;
	}

	public void setValcode(String valcode) {
		mValcode = valcode;
	}

	public String getNewPassword() {
		return mNewPassword;
	}

	public void setNewPassword(String newPassword) {
		mNewPassword = newPassword;
	}
}
