/*
 * Fetches the account's device list and groups, builds Device and Group lists, and refreshes the
 * LAN device caches from the same reply. onSuccess needs at least one of devs or group. It clears
 * the LAN device list in DeviceCache, adds an entry for each valid device and gateway sub-device,
 * then pushes that list into DeviceListCache before reporting. sendResult attaches whatever lists
 * were built and dispatches event 4, so a list whose key was absent, or every list after a
 * failure, goes out as null.
 */
package com.ralvitra.sdk.device;

import android.text.TextUtils;
import android.util.Log;

import com.ralvitra.sdk.domain.Device;
import com.ralvitra.sdk.domain.DeviceListInfo;
import com.ralvitra.sdk.domain.Group;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.LanDeviceInfo;
import com.ralvitra.sdk.core.DeviceCache;
import com.ralvitra.sdk.cache.DeviceListCache;
import com.ralvitra.sdk.core.LanDeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListRequest extends BaseRequest {
    /**
     * devices and groups stay null until the matching key appears in a reply.
     */
    DeviceListInfo listInfo = new DeviceListInfo();
    List<Device> devices = null;
    List<Group> groups = null;

    public DeviceListRequest() {
        this.method = "GET";
        this.path = "/devices";
    }

    private void sendResult(boolean isSuccess) {
        Result cResult = new Result();
        if (isSuccess) {
            this.resultCode = "0";
            cResult.setSuccess(0);
        }

       cResult.setErrorCode(resultCode);
       
	    // Lists are attached even on failure, as whatever onSuccess had built by then.
	    listInfo.setDeviceList(this.devices);
	    listInfo.setDeviceGroupList(this.groups);
	    Dispatcher.getInstance().dispatch(4, cResult,listInfo);
    }

    @Override
    public void onSuccess(JSONObject obj) throws JSONException {
        // A reply with neither key fails with -17 without touching the caches.
        if ((!obj.has("devs")) && (!obj.has("group"))) {
            Log.e(TAG, "查询设备列表返回数据格式有误.");
            resultCode = "-17";
            sendResult(false);
            return;
        }
        if (obj.has("devs")) {
            this.devices = new ArrayList();

            // Cleared before parsing so the LAN cache holds only devices from this reply; entries
            // skipped below get no LAN record.
            DeviceCache.getInstance().getLanDevices().clear();
            JSONArray devicesObj = obj.getJSONArray("devs");
            for (int i = 0; i < devicesObj.length(); i++) {
                JSONObject deviceObj = (JSONObject) devicesObj.get(i);
                // An entry missing any of did, name, online or model is skipped whole, with no
                // Device and no LAN record.
                if ((!deviceObj.has("did")) || (!deviceObj.has("name"))
                        || (!deviceObj.has("online"))
                        || (!deviceObj.has("model"))) {
                    Log.e(TAG, "设备列表返回结果中有错误的数据格式.");
                    continue;
                }

                Device device = new Device();
                device.setId(deviceObj.getString("did"));
                device.setName(deviceObj.getString("name"));

                // With modelId present, firm, product and model come from their own fields, and
                // optString gives empty strings for any that are absent.
                if (deviceObj.has("modelId")) {
                    device.setType(deviceObj.optString("modelId"));
                    device.setFirm(deviceObj.optString("firm"));
                    device.setProduct(deviceObj.optString("product"));
                    device.setModel(deviceObj.optString("model"));
                } else {
                    // Without modelId, model is split at fixed positions: symbol 0-2, firm 3-5,
                    // product 6-8, model the rest. For example "ABCDEFGHIJK" gives ABC, DEF, GHI,
                    // JK. Shorter values are kept whole as type and not split.
                    String type = deviceObj.optString("model");
                    if (!TextUtils.isEmpty(type)) {
                        device.setType(type);
                        if (type.length() >= 9) {
                            device.setSymbol(type.substring(0, 3));
                            device.setFirm(type.substring(3, 6));
                            device.setProduct(type.substring(6, 9));
                            device.setModel(type.substring(9));
                        }
                    }
                }

                // Only online equal to 1 counts as online; lanOnline is true when LanDeviceManager
                // already knows the device id.
                device.setOnline(deviceObj.getInt("online") == 1);
                device.setLanOnline(LanDeviceManager.getInstance().getLanDevice(device.getId()) != null);
                device.setResourceVersion(deviceObj.optString("resVer"));
                device.setOrderNo(deviceObj.optInt("order"));
                device.setBindTime(deviceObj.optString("bindTime"));
                // Top-level devices start with pid "0"; gateways are changed to "1" below, which
                // still updates the object already added to the list.
                device.setPid("0");
                this.devices.add(device);

                LanDeviceInfo dev = new LanDeviceInfo();
                dev.setDeviceId(deviceObj.getString("did"));
                // The LAN record keeps the device's lanPin as its key, an empty string when
                // absent.
                dev.setKey(deviceObj.optString("lanPin"));
                DeviceCache.getInstance().addLanDevice(dev);

                if (deviceObj.has("gateway")) {
                    device.setPid("1");

                    // Sub-devices follow their gateway in the list, each with pid set to the
                    // gateway's did, and their model is stored whole as type without the
                    // fixed-position split.
                    if (deviceObj.has("devs")) {
                        JSONArray subDeviceObjs = deviceObj.getJSONArray("devs");
                        for (int j = 0; j < subDeviceObjs.length(); j++) {
                            Device subDevice = new Device();
                            JSONObject subDeviceObj = (JSONObject) subDeviceObjs.get(j);
                            if ((!subDeviceObj.has("sid")) || (!subDeviceObj.has("name"))
                                    || (!subDeviceObj.has("online"))
                                    || (!subDeviceObj.has("model"))) {
                                Log.e(TAG, "网关中的设备列表中有错误的数据格式.");
                                continue;
                            }

                            subDevice.setId(subDeviceObj.getString("sid"));
                            subDevice.setName(subDeviceObj.getString("name"));

                            subDevice.setType(subDeviceObj.getString("model"));

                            subDevice.setOnline(subDeviceObj.getInt("online") == 1);
                            subDevice.setResourceVersion(subDeviceObj.optString("resVer"));
                            subDevice.setPid(deviceObj.getString("did"));
                            this.devices.add(subDevice);

                            // Sub-device LAN records carry only the sid and no key.
                            LanDeviceInfo subLanDevice = new LanDeviceInfo();
                            subLanDevice.setDeviceId(subDeviceObj.getString("sid"));
                            DeviceCache.getInstance().addLanDevice(subLanDevice);
                        }
                    }
                }

            }

        }
        if (obj.has("group")) {
            this.groups = new ArrayList();

            JSONArray groupsObj = obj.getJSONArray("group");
            for (int i = 0; i < groupsObj.length(); i++) {
                JSONObject groupObj = groupsObj.getJSONObject(i);
                Group group = new Group();
                // A missing id or name leaves the group's default; dids are read as strings in
                // array order.
                if (groupObj.has("id")) {
                    group.setGroupId(groupObj.getInt("id"));
                }
                if (groupObj.has("name")) {
                    group.setName(groupObj.getString("name"));
                }
                if (groupObj.has("dids")) {
                    List subDevices = new ArrayList();
                    JSONArray subDevicesObj = groupObj.getJSONArray("dids");
                    for (int j = 0; j < subDevicesObj.length(); j++) {
                        subDevices.add(subDevicesObj.getString(j));
                    }
                    group.setDidList(subDevices);
                }
                this.groups.add(group);
            }
        }

        // Runs after both sections, so a reply with only group still pushes the LAN list, which
        // was not cleared and holds what it held before this reply.
        DeviceListCache.getInstance().updateLanDevices(DeviceCache.getInstance().getLanDevices());
        
        sendResult(true);
    }

    @Override
    public void onFailure() {
        Log.e(TAG, "获取设备列表失败." + resultCode);
        sendResult(false);
    }

}
