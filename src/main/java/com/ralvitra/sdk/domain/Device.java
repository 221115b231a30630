/*
 * Describes one device bound to the user, as the cloud lists it. It holds identity and model
 * strings, the bind time, two online flags and a sort order. It is a plain holder, and nothing
 * here checks or derives any field.
 */
package com.ralvitra.sdk.domain;

/**
 * A device bound to the user, as listed by the cloud.
 */
public class Device {

	/**
	 * This is the device id; other types in this package carry the same value as their deviceId
	 * string.
	 */
	private String mId;
	private String mName;
	private String mType;
	private String mSymbol;
	private String mFirm;
	private String mProduct;
	private String mModel;
	private String mResourceVersion;
	private String mBindTime;
	private String mPid;
	/**
	 * mOnline and mLanOnline are set independently, and both default to false, so a device reads
	 * as offline until the setters are called.
	 */
	private boolean mOnline;
	private boolean mLanOnline;
	/**
	 * Defaults to 0 when unset, so unset devices tie for position in any ordering by this number.
	 */
	private int mOrderNo;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public String getSymbol() {
		return mSymbol;
	}

	public void setSymbol(String symbol) {
		mSymbol = symbol;
	}

	public String getFirm() {
		return mFirm;
	}

	public void setFirm(String firm) {
		mFirm = firm;
	}

	public String getProduct() {
		return mProduct;
	}

	public void setProduct(String product) {
		mProduct = product;
	}

	public String getModel() {
		return mModel;
	}

	public void setModel(String model) {
		mModel = model;
	}

	public String getResourceVersion() {
		return mResourceVersion;
	}

	public void setResourceVersion(String resourceVersion) {
		mResourceVersion = resourceVersion;
	}

	public String getBindTime() {
		return mBindTime;
	}

	public void setBindTime(String bindTime) {
		mBindTime = bindTime;
	}

	public String getPid() {
		return mPid;
	}

	public void setPid(String pid) {
		mPid = pid;
	}

	public boolean isOnline() {
		return mOnline;
	}

	public void setOnline(boolean online) {
		mOnline = online;
	}

	public boolean isLanOnline() {
		return mLanOnline;
	}

	public void setLanOnline(boolean lanOnline) {
		mLanOnline = lanOnline;
	}

	public int getOrderNo() {
		return mOrderNo;
	}

	public void setOrderNo(int orderNo) {
		mOrderNo = orderNo;
	}
}
