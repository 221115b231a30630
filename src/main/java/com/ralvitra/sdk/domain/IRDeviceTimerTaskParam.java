/*
 * Extends DeviceTimerTaskParam with three IR values: a device lib id, the app's current lib id and
 * a JSON device status, set through the full constructor or the setters.
 */
package com.ralvitra.sdk.domain;

import org.json.JSONObject;

public class IRDeviceTimerTaskParam extends DeviceTimerTaskParam{

    private String mDeviceLibId;
    private String mCurrentAppLibId;
    private JSONObject mCurrentDeviceStatus;


    /**
     * Leaves all three IR fields null.
     */
    public IRDeviceTimerTaskParam() {
    }
    
    public IRDeviceTimerTaskParam(String did, String tname, String task_description, int type,
            String deviceLibId, String currentAppLibId, JSONObject currentDeviceStatus) {
        // The four common values go to the superclass first; the IR fields are then stored as
        // given.
        super(did, tname, task_description, type);
        mDeviceLibId = deviceLibId;
        mCurrentAppLibId = currentAppLibId;
        mCurrentDeviceStatus = currentDeviceStatus;
    }
    
    public String getCurrentAppLibId() {
        return mCurrentAppLibId;
    }
    
    public String getDeviceLibId() {
        return mDeviceLibId;
    }
    
    /**
     * Returns the stored JSONObject reference, so edits to it affect this parameter.
     */
    public JSONObject getDeviceStatus() {
        return mCurrentDeviceStatus;
    }

    public void setCurrentAppLibId(String current_app_lib_id) {
        mCurrentAppLibId = current_app_lib_id;
    }
    
    public void setDeviceLibId(String device_lib_id) {
        mDeviceLibId = device_lib_id;
    }
    
    public void setDeviceStatus(JSONObject device_status) {
        mCurrentDeviceStatus = device_status;
    }

}
