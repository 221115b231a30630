/*
 * Device entry with owner id, device id, remark and online flag, whose getters supply display
 * fallbacks for an empty remark and a shortened device id.
 */
package com.solbefen.mh.service.entity;

import android.text.TextUtils;

public class DeviceMarkBean {

    private int user_id;
    private String device_id;
    private String remark;
    private boolean isOnline;

    public String getDevice_id() {
        return device_id;
    }

    public String getRemark() {
        // A null or empty remark is shown as "SMARTBED"; the stored value stays unchanged and
        // toString prints it raw.
        return TextUtils.isEmpty(remark)?"SMARTBED": remark;
    }

    public String getShortDeviceId(){

        // Keeps the last four characters, e.g. "abc123" gives "c123"; Math.max clamps the start to
        // 0, so ids of four characters or fewer come back whole, and null or empty gives "".
        return TextUtils.isEmpty(device_id)?"": device_id.substring(Math.max(0, device_id.length()-4));
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "DeviceMarkBean{" +
                "user_id=" + user_id +
                ", device_id='" + device_id + '\'' +
                ", remark='" + remark + '\'' +
                ", isOnline=" + isOnline +
                '}';
    }
}
