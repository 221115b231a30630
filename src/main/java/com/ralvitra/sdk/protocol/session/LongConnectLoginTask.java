/*
 * Logs in to the long-connection server for an account. encodeRequest sends a packet of type 10
 * that carries the account and is keyed with the user's password, and verifyResponse checks the
 * reply. Each outcome is dispatched as event 0 with deviceId, and success or timeout is also
 * passed on to LanDeviceManager.
 */
package com.ralvitra.sdk.protocol.session;

import com.ralvitra.sdk.connect.SocketConnection;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.core.LanDeviceManager;
import com.ralvitra.sdk.protocol.MessageBase;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.ErrorMessages;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.Log;

public class LongConnectLoginTask
  extends MessageBase
{
  private static final String TAG = LongConnectLoginTask.class.getSimpleName();
  private String account = null;
  private String deviceId = null;
  
  public LongConnectLoginTask(String deviceId, String account)
  {
    this.deviceId = deviceId;
    this.account = account;
  }
  
  @Override
  public byte[] encodeRequest(SocketConnection connection)
  {
    byte[] bytes = new byte[2];
    bytes[0] = 0;
    bytes[1] = 0;
    // account must be non-null here, and the header is two zero bytes.
    return HashUtil.buildPacket((byte)10, connection.nextPacketId(), bytes, account.getBytes(), Dispatcher.getInstance().getUser().getPassword());
  }
  
  /**
   * A timeout reports -4 under event 0 and then calls onLoginTimeout on LanDeviceManager.
   */
  @Override
  public void onTimeout()
  {
    Result result = new Result();
    result.setErrorCode("-4");
    Dispatcher.getInstance().dispatch(0, result, deviceId);
    LanDeviceManager.getInstance().onLoginTimeout();
  }
  
  @Override
  public boolean verifyResponse(byte[] data, byte[] payload)
  {
    boolean success = false;
    Result result = new Result();
    // A header that is not exactly 2 bytes is rejected with -17. With no payload, the header holds
    // a server error code, which is kept only if ErrorMessages knows it and is replaced by -17
    // otherwise.
    if (data.length != 2)
    {
      Log.e(TAG, "无效的连接返回");
      errorCode = "-17";
      result.setErrorCode(errorCode);
      Dispatcher.getInstance().dispatch(0, result, deviceId);
    }
    else if (payload == null)
    {
      errorCode = String.valueOf(HashUtil.bytesToInt(data, 0));
      errorMessage = ErrorMessages.getInstance().getMessage(String.valueOf(errorCode));
      if (errorMessage == null) {
        errorCode = "-17";
      }
      result.setErrorCode(errorCode);
      Dispatcher.getInstance().dispatch(0, result, deviceId);
    }
    else
    {
      // The payload has to echo the code from the header
      int code = HashUtil.bytesToInt(data, 0);
      int echoed = HashUtil.bytesToInt(payload, 0);
      if (code != echoed)
      {
        Log.e(TAG, "非法的连接服务器返回" + code + "   " + echoed);
        errorCode = "-17";
        result.setErrorCode(errorCode);
        Dispatcher.getInstance().dispatch(0, result, deviceId);
      }
      else
      {
        // On success, LanDeviceManager receives the value read at offset 2 of the payload, which
        // follows the echoed code.
        LanDeviceManager.getInstance().onServerLogin(HashUtil.bytesToInt(payload, 2));
        errorCode = "0";
        result.setErrorCode(errorCode);
        result.setSuccess(0);
        Dispatcher.getInstance().dispatch(0, result, deviceId);
        Log.i(TAG, "长连接服务器登录成功！");
        success = true;
      }
    }
    return success;
  }
}
