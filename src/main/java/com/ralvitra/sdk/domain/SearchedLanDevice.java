package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.util.HashUtil;

/**
 * <b>the device in LAN environment</b>
 * 
 * This class defines the searched device in LAN.
 */
public class SearchedLanDevice {

    private String mDid;
    private String mModel;
    private String mIp;
    /**
     * No setter exists for the port, so every instance reports 7681.
     */
    private int mPort = 7681;
    private RalvitraSDKConstant.DEVICE_CONTROL_MODEL mControlModel;
    private String mPin;
    private String mTimeStamp;
    /**
     * The work status starts as CANNOT_GET rather than null until setCurrentStatus is called.
     */
    private RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS mCurrentStatus = RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS.CANNOT_GET;
    private RalvitraSDKConstant.DEVICE_SUPPORT_PROTOCOL mProtocol;

    /**
     * Get the device control model.
     * 
     */
    public RalvitraSDKConstant.DEVICE_CONTROL_MODEL getControlModel() {
        return mControlModel;
    }

    /**
     * Get the device current work status.
     * 
     */
    public RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Get the device id.
     * 
     * @return the device id.
     */
    public String getDeviceId() {
        return mDid;
    }

    /**
     * Get the device model id.
     * 
     */
    public String getDeviceModel() {
        return mModel;
    }

    /**
     * Get encrypted PIN
     * 
     * @return encrypted PIN.
     */
    public String getDevicePin() {
        return mPin;
    }

    /**
     * Get the device IP address.
     * 
     * @return the device's IP address.
     */
    public String getIp() {
        return mIp;
    }

    /**
     * Get the device's port.
     * 
     * @return the device's port.
     */
    public int getPort() {
        return mPort;
    }

    /**
     * Get the device support protocol.
     * 
     */
    public RalvitraSDKConstant.DEVICE_SUPPORT_PROTOCOL getSupportProtocol() {
        return mProtocol;
    }

    /**
     * Get time stamp.
     * 
     * @return the PIN time stamp.
     */
    public String getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * @param controlModel
     *            the mControlModel to set
     */
    public void setControlModel(RalvitraSDKConstant.DEVICE_CONTROL_MODEL controlModel) {
        this.mControlModel = controlModel;
    }

    public void setCurrentStatus(RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS currentStatus) {
        this.mCurrentStatus = currentStatus;
    }

    public void setDeviceId(String did) {
        this.mDid = did;
    }

    public void setDeviceModel(String model) {
        this.mModel = model;
    }

    /**
     * With isSSLSocket, the stored PIN is HashUtil.encode of the timestamp bytes with devicePIN;
     * without it, devicePIN is stored as given. getBytes uses the platform default charset, and a
     * null timeStamp throws only on the SSL path.
     */
    public void setDevicePin(String devicePIN, String timeStamp, boolean isSSLSocket) {
        if (isSSLSocket) {
            this.mPin = HashUtil.encode(timeStamp.getBytes(), devicePIN);
        }
        else {
            this.mPin = devicePIN;
        }

        // The timestamp is stored in both branches, so getTimeStamp matches whatever PIN form was
        // saved.
        this.mTimeStamp = timeStamp;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    public void setSupportProtocol(RalvitraSDKConstant.DEVICE_SUPPORT_PROTOCOL protocol) {
        this.mProtocol = protocol;
    }
}
