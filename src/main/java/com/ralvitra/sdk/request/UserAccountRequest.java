/*
 * Each static factory builds a request with its event, method, path, a body from
 * HashUtil.buildContent, and a payload for the callback. After the reply, sendResult dispatches
 * the event and payload with a Result, except for logout, which is only logged. A successful
 * password change also updates the session user's password.
 */
package com.ralvitra.sdk.request;

import android.graphics.Bitmap;
import android.util.Base64;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.ResetPasswordParam;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.domain.SentValcodeInfo;
import com.ralvitra.sdk.domain.User;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.Log;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account calls whose reply is only a code: register, registration check, verification code,
 * password reset and change, e-mail or telephone change, avatar upload and logout. Each reports
 * under its own event; passwords travel only as MD5 hashes.
 */
public class UserAccountRequest extends BaseRequest {

	/**
	 * Event of the result, -1 for none (logout, whose result userLogout reports itself).
	 */
	private final int event;

	/**
	 * Null for logout, the only call without a body.
	 */
	private final String body;

	/**
	 * Second argument of the callback, if it has one.
	 */
	private final Object payload;

	/**
	 * Private, so instances come only from the factories, which keep each event matched with its
	 * payload type.
	 */
	private UserAccountRequest(int event, String method, String path, String body, Object payload) {
		this.event = event;
		this.method = method;
		this.path = path;
		this.body = body;
		this.payload = payload;
	}

	/**
	 * The account is the telephone or the e-mail address, as registerType says.
	 */
	public static UserAccountRequest register(User user, String valcode, RalvitraSDKConstant.RegisterType registerType) {
		// EMAIL takes the e-mail address; every other register type takes the telephone.
		String account = registerType == RalvitraSDKConstant.RegisterType.EMAIL ? user.getEmail() : user.getTelephone();
		// The password is hashed here, so the User passed in holds it unhashed. The User itself is
		// the callback payload.
		return new UserAccountRequest(1, "POST", "/user/register", HashUtil.buildContent(
				new String[]{"type", "account", "password", "nickname", "valcode"},
				new Object[]{String.valueOf(registerType), account, HashUtil.hash(user.getPassword(), 32), user.getNickName(), valcode}), user);
	}

	/**
	 * Succeeds when the account is registered.
	 */
	public static UserAccountRequest checkRegistered(Integer platformId, String account, String accountType) {
		// The body order differs from the arguments: pid, then accountType as type, then account.
		// The account is the payload.
		return new UserAccountRequest(2, "POST", "/user/exist", HashUtil.buildContent(
				new String[]{"pid", "type", "account"}, new Object[]{platformId, accountType, account}), account);
	}

	public static UserAccountRequest sendValcode(SentValcodeInfo info) {
		return new UserAccountRequest(3, "POST", "/valcode", HashUtil.buildContent(
				new String[]{"pid", "receiver", "receiveType", "type"},
				new Object[]{info.getPlatformId(), info.getReceiver(), String.valueOf(info.getValcodeReceiveType()),
						info.getValcodeType() == null ? null : info.getValcodeType().ordinal()}), info);
	}

	public static UserAccountRequest resetPassword(ResetPasswordParam param) {
		// The new password is hashed here, as in register, and there is no payload.
		return new UserAccountRequest(5, "POST", "/user/password/reset", HashUtil.buildContent(
				new String[]{"account", "valcode", "password"},
				new Object[]{param.getAccount(), param.getValcode(), HashUtil.hash(param.getNewPassword(), 32)}), null);
	}

	public static UserAccountRequest modifyPassword(String oldPasswordHash, String newPasswordHash) {
		// Both arguments must already be hashes, since they are sent unchanged. The new one is
		// kept as the payload for onSuccess.
		return new UserAccountRequest(17, "PUT", "/user/password", HashUtil.buildContent(
				new String[]{"old", "new"}, new Object[]{oldPasswordHash, newPasswordHash}), newPasswordHash);
	}

	/**
	 * Changes the login e-mail (event 9) or telephone (event 10).
	 */
	public static UserAccountRequest changeAccount(RalvitraSDKConstant.ValcodeReceiveType type, String account, String valcode) {
		// The type's string form is both the path segment and the body key of the account. For
		// example, a form k gives path /user/k and body key k.
		String key = String.valueOf(type);
		return new UserAccountRequest(type == RalvitraSDKConstant.ValcodeReceiveType.EMAIL ? 9 : 10, "PUT", "/user/" + key,
				HashUtil.buildContent(new String[]{key, "valcode"}, new Object[]{account, valcode}), null);
	}

	/**
	 * The avatar goes as a base64 PNG; a missing image sends no data.
	 */
	public static UserAccountRequest uploadAvatar(String name, Bitmap avatar) {
		String data = null;
		if (avatar != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
			// NO_WRAP keeps the base64 on one line, without line breaks inside the body value.
			data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		}
		return new UserAccountRequest(20, "POST", "/user/avatar", HashUtil.buildContent(
				new String[]{"name", "data"}, new Object[]{name, data}), null);
	}

	public static UserAccountRequest logout() {
		return new UserAccountRequest(-1, "POST", "/logout", null, null);
	}

	private void sendResult(boolean success) {
		Result result = new Result();
		if (success) {
			resultCode = "0";
			result.setSuccess(0);
		}
		result.setErrorCode(resultCode);
		// A negative event, which only logout uses, logs the path and code and dispatches nothing.
		if (event < 0) {
			Log.i(TAG, path + ": " + resultCode);
			return;
		}
		Dispatcher.getInstance().dispatch(event, result, payload);
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		// Only modifyPassword creates event 17, so the payload is the new hash string.
		if (event == 17) {
			// later requests are signed with the new password hash
			Dispatcher.getInstance().getUser().setPassword((String) payload);
		}
		sendResult(true);
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
