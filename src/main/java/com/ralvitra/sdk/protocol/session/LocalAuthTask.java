/*
 * Authenticates to a LAN device whose id is the target. encodeRequest sends a packet of type 8
 * keyed with the device's cached key, and verifyResponse reads a result code from the reply. Every
 * outcome is reported as event 15, and success also raises event 16 with the device marked online
 * over LAN.
 */
package com.ralvitra.sdk.protocol.session;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.SocketConnection;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.core.DeviceCache;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.LanDeviceInfo;
import com.ralvitra.sdk.util.Log;

public class LocalAuthTask
  extends ProtocolMessage
{
  private static final String TAG = LocalAuthTask.class.getSimpleName();
  
  public LocalAuthTask(String deviceId)
  {
    target = deviceId;
  }
  
  @Override
  public byte[] encodeRequest(SocketConnection connection)
  {
    byte[] request = null;
    byte[] nonce = new byte[2];
    // A random value from 0 to 65534 fills both the nonce and the first two header bytes, high
    // byte first. For example, 4660 gives 0x12 then 0x34.
    int i = (int)(Math.random() * 65535.0D);
    nonce[0] = ((byte)(i >> 8 & 0xFF));
    nonce[1] = ((byte)(i & 0xFF));
    byte[] header = new byte[4];
    header[0] = ((byte)(i >> 8 & 0xFF));
    header[1] = ((byte)(i & 0xFF));
    header[2] = 0;
    header[3] = 10;
    connection.setTimeout(10000);
    LanDeviceInfo info = DeviceCache.getInstance().getDevice(target);
    String key;
    if (info != null) {
      key = info.getKey();
    } else {
      key = null;
    }
    // Without a cached, non-empty key no request is built: event 15 reports -21 and null is
    // returned.
    if ((key != null) && (!key.isEmpty()))
    {
      request = HashUtil.buildPacket((byte)8, connection.nextPacketId(), header, nonce, key);
    }
    else
    {
      Result result = new Result();
      result.setErrorCode("-21");
      Dispatcher.getInstance().dispatch(15, result, target);
    }
    return request;
  }
  
  @Override
  public boolean verifyResponse(byte[] data, byte[] payload)
  {
    boolean success = false;
    Result result = new Result();
    // A null reply reports -17. Otherwise the code read at offset 0 is the result, where 0 means
    // success and any other value becomes errorCode.
    if (data == null)
    {
      Log.e(TAG, "本地设备鉴权返回异常");
      errorCode = "-17";
      result.setErrorCode(errorCode);
      Dispatcher.getInstance().dispatch(15, result, target);
    }
    else
    {
      int code = HashUtil.bytesToInt(data, 0);
      if (code == 0)
      {
        Log.i(TAG, "本地设备鉴权成功，设备上线");
        result.setSuccess(0);
        result.setErrorCode("0");
        Dispatcher.getInstance().dispatch(15, result, target);
        Dispatcher.getInstance().dispatch(16, target, RalvitraSDKConstant.DeviceOnOffline.DEVICE_LAN_ONLINE);
        success = true;
      }
      else
      {
        Log.e(TAG, "本地设备登陆错误 ：" + code);
        errorCode = String.valueOf(code);
        result.setErrorCode(errorCode);
        Dispatcher.getInstance().dispatch(15, result, target);
      }
    }
    return success;
  }
}
