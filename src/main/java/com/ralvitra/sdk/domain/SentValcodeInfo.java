/*
 * Holds the inputs of UserAccountRequest.sendValcode, which turns each field into one body value.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

/**
 * Where and for what a verification code is sent.
 */
public class SentValcodeInfo {

	/**
	 * Integer, so it may be null; sent as "pid".
	 */
	private Integer mPlatformId;
	private String mReceiver;
	/**
	 * Sent in its string form under "receiveType".
	 */
	private RalvitraSDKConstant.ValcodeReceiveType mValcodeReceiveType;
	/**
	 * Sent by ordinal under "type", so reordering the enum constants changes what the cloud
	 * receives. A null type sends null.
	 */
	private RalvitraSDKConstant.ValcodeType mValcodeType;

	public Integer getPlatformId() {
		return mPlatformId;
	}

	public void setPlatformId(Integer platformId) {
		mPlatformId = platformId;
	}

	public String getReceiver() {
		return mReceiver;
	}

	public void setReceiver(String receiver) {
		mReceiver = receiver;
	}

	public RalvitraSDKConstant.ValcodeReceiveType getValcodeReceiveType() {
		return mValcodeReceiveType;
	}

	public void setValcodeReceiveType(RalvitraSDKConstant.ValcodeReceiveType valcodeReceiveType) {
		mValcodeReceiveType = valcodeReceiveType;
	}

	public RalvitraSDKConstant.ValcodeType getValcodeType() {
		return mValcodeType;
	}

	public void setValcodeType(RalvitraSDKConstant.ValcodeType valcodeType) {
		mValcodeType = valcodeType;
	}
}
