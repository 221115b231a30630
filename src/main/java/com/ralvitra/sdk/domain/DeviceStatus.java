/*
 * Parses a device status JSON object into aid/value pairs, an OTA upgrade type, state and
 * progress, and a list of fault ids. Absent keys leave fields at their defaults (empty list, null
 * enums and array, progress 0). A JSONException is printed and ends parsing, keeping whatever was
 * filled in before it. For example "ota": [1, 2, 40] gives DEVICE, DOWNLOADING and 40, and "fids":
 * "3,7" gives {"3", "7"}.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatus {

    private String mDeviceId;

    /**
     * Created eagerly so the getter returns an empty list rather than null when status is null or
     * has no "as" key.
     */
    private List<AidStatus> mDeviceAidStatuslist = new ArrayList<AidStatus>();

    private RalvitraSDKConstant.ModuleUpdateStatus mOtaStatus;
    private int mOtaProgress;
    private RalvitraSDKConstant.MODULE_UPGRADE_TYPE mUpgradeType;
    private String[] mFaults;

    public DeviceStatus(String did, JSONObject status) {

        mDeviceId = did;

        // With a null status only the device id is set.
        if (status != null) {
            try {
                if (status.has("as")) {
                    JSONObject as = status.getJSONObject("as");

                    // Each key of the "as" object becomes one AidStatus, in the object's iteration
                    // order.
                    Iterator<String> keys = as.keys();
                    while (keys.hasNext()) {
                        String aid = keys.next();
                        String value = as.getString(aid);
                        AidStatus deviceAidStatus = new AidStatus();
                        deviceAidStatus.setAid(aid);
                        deviceAidStatus.setValue(value);

                        mDeviceAidStatuslist.add(deviceAidStatus);
                    }
                }

                if (status.has("ota")) {
                    JSONArray ota = status.getJSONArray("ota");
                    // The array must hold exactly three elements; any other length leaves type,
                    // state and progress all unset.
                    if (ota != null && ota.length() == 3) {
                        // First element: 0 is MODULE, 1 is DEVICE, anything else ERROR.
                        switch (ota.getInt(0)) {
                            case 0:
                                mUpgradeType = RalvitraSDKConstant.MODULE_UPGRADE_TYPE.MODULE;
                                break;
                            case 1:
                                mUpgradeType = RalvitraSDKConstant.MODULE_UPGRADE_TYPE.DEVICE;
                                break;
                            default:
                                mUpgradeType = RalvitraSDKConstant.MODULE_UPGRADE_TYPE.ERROR;
                                break;
                        }
                        // Second element maps 1 to 8 onto the download and upgrade stages; other
                        // values leave mOtaStatus null while type and progress are still set.
                        switch (ota.getInt(1)) {
                            case 1:
                                mOtaStatus = RalvitraSDKConstant.ModuleUpdateStatus.START_DOWNLOAD;
                                break;

                            case 2:
                                mOtaStatus = RalvitraSDKConstant.ModuleUpdateStatus.DOWNLOADING;
                                break;
                            case 3:
                                mOtaStatus = RalvitraSDKConstant.ModuleUpdateStatus.DOWNLOAD_SUCCESS;
                                break;
                            case 4:
                                mOtaStatus = RalvitraSDKConstant.ModuleUpdateStatus.DOWNLOAD_FAIL;
                                break;
                            case 5:
                                mOtaStatus = RalvitraSDKConstant.ModuleUpdateStatus.START_UPGRADE;
                                break;

                            case 6:
                                mOtaStatus = RalvitraSDKConstant.ModuleUpdateStatus.UPGRADING;
                                break;
                            case 7:
                                mOtaStatus = RalvitraSDKConstant.ModuleUpdateStatus.UPGRADE_SUCCESS;
                                break;
                            case 8:
                                mOtaStatus = RalvitraSDKConstant.ModuleUpdateStatus.UPGRADE_FAIL;
                                break;
                            default:
                                break;
                        }
                        // Progress is copied as given, with no range check.
                        mOtaProgress = ota.getInt(2);
                    }

                }

                if (status.has("fids")) {
                    String fids = status.getString("fids");
                    if (fids != null) {
                        // An empty string yields a one-element array holding "", and trailing
                        // empty parts after the last comma are dropped.
                        mFaults = fids.split(",");
                    }
                }
            } catch (JSONException e) {
                // Fields parsed before the failing key keep their values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up here.
     */
    public List<AidStatus> getDeviceAidStatuslist() {
        return mDeviceAidStatuslist;
    }

    /**
     * Null when the status had no "fids" key.
     */
    public String[] getDeviceFaults() {
        return mFaults;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Stays 0 unless a three-element "ota" array was present.
     */
    public int getOtaProgress() {
        return mOtaProgress;
    }

    public RalvitraSDKConstant.ModuleUpdateStatus getOtaStatus() {
        return mOtaStatus;
    }

    public RalvitraSDKConstant.MODULE_UPGRADE_TYPE getType() {
        return mUpgradeType;
    }

}
