/*
 * Collects one device's id, three status flags, a ModuleVersionInfo from the ralvitra SDK and a
 * DeviceUserBean. The double-mode check reaches into DeviceUserBean and its device, treating a
 * missing link as "unknown" rather than throwing; all other accessors store and return values as
 * given.
 */
package com.solbefen.mh.service.entity;

import com.ralvitra.sdk.domain.ModuleVersionInfo;

public class DeviceDetailBean {

    private String id;
    private boolean isOnline;
    private boolean isNewVersion;
    private boolean isUpdating;
    private ModuleVersionInfo moduleVersionInfo;
    private DeviceUserBean deviceUserBean;

    public DeviceUserBean getDeviceUserBean() {
        return deviceUserBean;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns -1 when either the user bean or its device is null, otherwise the device's
     * is_double() value unchanged.
     */
    public int getIsDouble() {
        return deviceUserBean == null || deviceUserBean.getDevice() == null ? -1 : deviceUserBean.getDevice().is_double();
    }

    public ModuleVersionInfo getModuleVersionInfo() {
        return moduleVersionInfo;
    }

    /**
     * True only for exactly 1, so -1 (missing device), 0 or any other value all give false.
     */
    public boolean isDouble() {

        return getIsDouble() == 1;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setDeviceUserBean(DeviceUserBean deviceUserBean) {
        this.deviceUserBean = deviceUserBean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleVersionInfo(ModuleVersionInfo moduleVersionInfo) {
        this.moduleVersionInfo = moduleVersionInfo;
    }

    public void setNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    @Override
    public String toString() {
        // Prints the raw flags and nested objects; the derived isDouble value is not included.
        return "DeviceDetailBean{" +
                "id='" + id + '\'' +
                ", isOnline=" + isOnline +
                ", isNewVersion=" + isNewVersion +
                ", isUpdating=" + isUpdating +
                ", moduleVersionInfo=" + moduleVersionInfo +
                ", deviceUserBean=" + deviceUserBean +
                '}';
    }
}
