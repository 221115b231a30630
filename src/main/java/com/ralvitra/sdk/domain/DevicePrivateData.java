package com.ralvitra.sdk.domain;

/**
 * <b>device private data</b>
 * 
 */
public class DevicePrivateData {

    /**
     * A plain holder: every field stays null until set, and the update time is kept as the string
     * given, unparsed.
     */
    private String mDid;
    private String mSavedData;
    private String mUpdateTime;

    /**
     * set device id.
     * 
     * @param deviceId
     *            device id.
     */
    public void setDeviceId(String deviceId) {
        mDid = deviceId;
    }

    /**
     * device id.
     * 
     * @return device id.
     */
    public String getDeviceId() {
        return mDid;
    }

    /**
     * set saved user private data.
     * 
     * @param savedData
     *            saved user private data.
     */
    public void setSavedData(String savedData) {
        mSavedData = savedData;
    }

    /**
     * get saved user private data.
     * 
     * @return saved user private data.
     */
    public String getSavedData() {
        return mSavedData;
    }

    /**
     * set update time of private data.
     * 
     * @param updateTime
     *            update time of private data.
     */
    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * get update time of private data.
     * 
     * @return update time of private data.
     */
    public String getUpdateTime() {
        return mUpdateTime;
    }
}
