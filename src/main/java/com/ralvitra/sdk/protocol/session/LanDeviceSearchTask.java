/*
 * Runs a LAN device search. encodeRequest builds a simple packet holding the LAN id, a timestamp
 * and the client type. Each reply is parsed either as a binary frame in verifyResponse or as JSON
 * in parseLanDevInfo. Both parsers fill the shared device object, mark the cached device's version
 * and end in reportDeviceStatus. That method either completes a pending add or bind for a device
 * in Wi-Fi setup, or reports the device and may open a LAN connection to it.
 */
package com.ralvitra.sdk.protocol.session;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.SocketConnection;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.domain.SearchedLanDevice;
import com.ralvitra.sdk.core.DeviceCache;
import com.ralvitra.sdk.core.LanDeviceManager;
import com.ralvitra.sdk.protocol.MessageBase;
import com.ralvitra.sdk.util.ByteUtil;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.LanDeviceInfo;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LanDeviceSearchTask
  extends MessageBase
{
  private static final String TAG = LanDeviceSearchTask.class.getSimpleName();
  /**
   * Every response this task handles fills in this one object, so a field that a response does not
   * set keeps its earlier value.
   */
  private SearchedLanDevice device = new SearchedLanDevice();
  private String ip;
  private String lanId;
  /**
   * encodeRequest sets this to the request's timestamp in seconds, and verifyResponse uses it for
   * the device pin, so a request must be encoded before its reply is verified.
   */
  private String pinSeed;
  
  /**
   * A device in Wi-Fi setup ends an add or bind: a successful bind goes on to bindDevice, a failed
   * bind dispatches event 54 and clears the binding flag, and an add dispatches event 11. The
   * adding flag is cleared in every case. On failure, errorCode must already hold the cause, since
   * only success overwrites it.
   */
  private void reportDeviceStatus(boolean success)
  {
    if (device.getCurrentStatus() == RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS.SETTING_WIFI)
    {
      Result result = new Result();
      if (success)
      {
        errorCode = "0";
        result.setSuccess(0);
      }
      result.setErrorCode(errorCode);
      if (Dispatcher.getInstance().isBindingDevice())
      {
        if (success)
        {
          RalvitraSDK.getInstance().bindDevice(device);
        }
        else
        {
          Dispatcher.getInstance().dispatch(54, result, device.getDeviceId());
          Dispatcher.getInstance().setBindingDevice(false);
        }
      }
      else if (Dispatcher.getInstance().isAddingDevice())
      {
        Dispatcher.getInstance().dispatch(11, result, device);
      }
      Dispatcher.getInstance().setAddingDevice(false);
      return;
    }
    Dispatcher.getInstance().dispatch(14, device);
    LanDeviceInfo info = DeviceCache.getInstance().getDevice(device.getDeviceId());
    // The last connect argument is true only when the cached version is "1.0", which
    // parseLanDevInfo sets; the binary path sets "2.0" before calling here.
    if ((success) && (info != null) && (device.getCurrentStatus() != RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS.WORK_CONNECTED) && (Dispatcher.getInstance().isLanControlEnabled()) && (device.getControlModel() == RalvitraSDKConstant.DEVICE_CONTROL_MODEL.SUPPORT_LAN))
    {
      // Open the direct LAN connection to a known device that is not connected yet
      LanDeviceManager.getInstance().connect(device.getDeviceId(), device.getIp(), 7681, "1.0".equals(info.getVersion()));
    }
  }
  
  public byte[] buildSearchRequest()
  {
    String str = HashUtil.buildContent(new String[] { "cmd" }, new Object[] { "getLanDev" });
    if (str != null) {
      return str.getBytes();
    }
    return null;
  }
  
  @Override
  public byte[] encodeRequest(SocketConnection connection)
  {
    // Layout: [idLength][id][timestamp:4][clientType:2]
    int length;
    byte[] request;
    if (lanId != null)
    {
      length = lanId.getBytes().length;
      request = new byte[length + 1 + 4 + 2];
      request[0] = ((byte)(length & 0xFF));
      System.arraycopy(lanId.getBytes(), 0, request, 1, length);
    }
    else
    {
      // Without a LAN id the request is 7 bytes: a zero length, four timestamp bytes and two
      // client-type bytes.
      request = new byte[7];
      request[0] = 0;
      length = 0;
    }
    // The timestamp is in Unix seconds and written high byte first. For example, with id "ab" the
    // request is 9 bytes, the timestamp fills indices 3 to 6 and clientType fills 7 and 8.
    int time = (int)(System.currentTimeMillis() / 1000L);
    pinSeed = String.valueOf(time);
    request[(length + 1)] = ((byte)(time >> 24 & 0xFF));
    request[(length + 1 + 1)] = ((byte)(time >> 16 & 0xFF));
    request[(length + 1 + 2)] = ((byte)(time >> 8 & 0xFF));
    request[(length + 1 + 3)] = ((byte)(time & 0xFF));
    request[(length + 1 + 4)] = ((byte)(Dispatcher.clientType >> 8 & 0xFF));
    // After the increment, length + 5 is the last index, which takes the low byte of clientType.
    length++;
    request[(length + 5)] = ((byte)(Dispatcher.clientType & 0xFF));
    return HashUtil.buildSimplePacket((byte)6, request);
  }
  
  public boolean parseLanDevInfo(JSONObject response)
    throws JSONException
  {
    // This is the JSON form of a search reply. It succeeds only for cmd "lanDevInfo" with a "did";
    // anything else sets errorCode -15 and reports failure.
    if ((response.has("cmd")) && (response.has("did")))
    {
      String cmd = response.getString("cmd");
      String deviceId = response.getString("did");
      if ("lanDevInfo".equals(cmd))
      {
        device.setDeviceId(deviceId);
        // Whether LanDeviceManager already holds a connection for this id decides whether
        // reportDeviceStatus may open a new one.
        if (LanDeviceManager.getInstance().getConnection(deviceId) == null) {
          device.setCurrentStatus(RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS.WORK_NOT_CONNECTED);
        } else {
          device.setCurrentStatus(RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS.WORK_CONNECTED);
        }
        device.setIp(ip);
        device.setControlModel(RalvitraSDKConstant.DEVICE_CONTROL_MODEL.SUPPORT_LAN);
        LanDeviceInfo info = DeviceCache.getInstance().getDevice(deviceId);
        if (info != null) {
          info.setVersion("1.0");
        }
        reportDeviceStatus(true);
        return true;
      }
    }
    errorCode = "-15";
    reportDeviceStatus(false);
    return false;
  }
  
  public void setIp(String ip)
  {
    this.ip = ip;
  }
  
  /**
   * Checks that each length field of a binary reply stays inside the array. For example, id length
   * 0 and model length 4 give offset 1 and keyIndex 1 + 1 + 4 + 3 = 9, so data[8] is the status
   * byte. If that byte is 1, data[9] must hold the key length and the key must end within the
   * array.
   */
  private static boolean isWellFormed(byte[] data)
  {
    int offset = (data[0] & 0xFF) + 1;
    if (offset >= data.length) {
      return false;
    }
    int keyIndex = offset + 1 + (data[offset] & 0xFF) + 3;
    if (keyIndex > data.length) {
      return false;
    }
    if ((data[keyIndex - 1] & 0xFF) == 1) {
      return (keyIndex < data.length) && (keyIndex + 1 + (data[keyIndex] & 0xFF) <= data.length);
    }
    return true;
  }
  
  @Override
  public boolean verifyResponse(byte[] data, byte[] payload)
  {
    boolean handled = false;
    // A null reply, one shorter than 10 bytes, or one whose lengths overrun it is reported as
    // failure with -15. The length check also ensures data[0] exists before isWellFormed reads it.
    if (data == null)
    {
      Log.e(TAG, "广播数据返回异常");
      errorCode = "-15";
      reportDeviceStatus(false);
    }
    else if ((data.length < 10) || (!isWellFormed(data)))
    {
      Log.e(TAG, "广播包数据返回异常");
      errorCode = "-15";
      reportDeviceStatus(false);
    }
    else
    {
      // Layout: [idLength][id][modelLength][model][protocol][control][status][keyLength][key]
      String deviceId = null;
      int offset = data[0] & 0xFF;
      // A zero id length marks a device that is not yet authorized, and its model length then sits
      // at index 1.
      if (offset == 0)
      {
        Log.i(TAG, "设备尚未授权，需要进行授权.");
        device.setControlModel(RalvitraSDKConstant.DEVICE_CONTROL_MODEL.NOT_AUTHORIZED);
        offset = 1;
      }
      else
      {
        // offset ends one past the id, at the model length byte, which matches the position
        // isWellFormed checked.
        deviceId = new String(data, 1, offset);
        offset++;
        device.setDeviceId(deviceId);
        if (LanDeviceManager.getInstance().getConnection(deviceId) == null) {
          device.setCurrentStatus(RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS.WORK_NOT_CONNECTED);
        } else {
          device.setCurrentStatus(RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS.WORK_CONNECTED);
        }
      }
      StringBuilder builder = new StringBuilder("设备型号：");
      int modelStart = offset + 1;
      int modelLength = data[offset] & 0xFF;
      String model = new String(data, modelStart, modelLength);
      device.setDeviceModel(model);
      int protocolIndex = modelLength + modelStart;
      builder.append(model);
      if (deviceId != null) {
        builder.append("  ID：").append(deviceId);
      }
      int controlIndex = protocolIndex + 1;
      if ((data[protocolIndex] & 0xFF) == 0)
      {
        builder.append("  数据为JSON");
        device.setSupportProtocol(RalvitraSDKConstant.DEVICE_SUPPORT_PROTOCOL.JSON);
      }
      else
      {
        builder.append("  数据为二进制");
        device.setSupportProtocol(RalvitraSDKConstant.DEVICE_SUPPORT_PROTOCOL.BINARY);
      }
      int statusIndex = controlIndex + 1;
      int control = data[controlIndex] & 0xFF;
      if (control == 0)
      {
        Log.i(TAG, "设备尚未授权，需要进行授权.");
        device.setControlModel(RalvitraSDKConstant.DEVICE_CONTROL_MODEL.NOT_AUTHORIZED);
      }
      else if (control == 1)
      {
        builder.append("  支持局域网控制");
        device.setControlModel(RalvitraSDKConstant.DEVICE_CONTROL_MODEL.SUPPORT_LAN);
      }
      else
      {
        builder.append("  不支持局域网控制");
        device.setControlModel(RalvitraSDKConstant.DEVICE_CONTROL_MODEL.NOT_SUPPORT_LAN);
      }
      int keyIndex = statusIndex + 1;
      boolean success;
      // Status 1 means Wi-Fi setup: the trailing key is stored as the pin together with pinSeed.
      // Any other status succeeds only when no add or bind is in progress; otherwise it fails with
      // -19.
      if ((data[statusIndex] & 0xFF) == 1)
      {
        builder.append("配网状态，可被添加");
        device.setCurrentStatus(RalvitraSDKConstant.DEVICE_CURRENT_WORK_STATUS.SETTING_WIFI);
        int keyLength = data[keyIndex] & 0xFF;
        byte[] keyBytes = new byte[keyLength];
        System.arraycopy(data, keyIndex + 1, keyBytes, 0, keyLength);
        String key = ByteUtil.bytesToString(keyBytes);
        device.setDevicePin(key, pinSeed, false);
        success = true;
      }
      else
      {
        builder.append("  工作状态，不能被添加");
        if ((!Dispatcher.getInstance().isBindingDevice()) && (!Dispatcher.getInstance().isAddingDevice()))
        {
          success = true;
        }
        else
        {
          errorCode = "-19";
          success = false;
        }
      }
      Log.i(TAG, builder.toString());
      device.setIp(ip);
      // deviceId is still null here when the reply had an id length of 0.
      LanDeviceInfo info = DeviceCache.getInstance().getDevice(deviceId);
      if (info != null) {
        info.setVersion("2.0");
      }
      reportDeviceStatus(success);
      handled = true;
    }
    return handled;
  }
}
