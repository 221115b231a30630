/*
 * Base for command messages addressed by target, session id, command and message id. encodeRequest
 * picks the wire form from the connection type: either a newline-ended plain body, or a packet of
 * type 17 keyed with the user's password or the device key. handleResponse turns a reply's "code"
 * into a call to the onSuccess or onErrorResponse hook, which subclasses override.
 */
package com.ralvitra.sdk.protocol;

import com.ralvitra.sdk.connect.SocketConnection;
import com.ralvitra.sdk.core.DeviceCache;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.ErrorMessages;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.LanDeviceInfo;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMessage
  extends MessageBase
{
  private static final String TAG = ProtocolMessage.class.getSimpleName();
  protected String command = null;
  protected String messageId = null;
  protected int status = 0;
  protected String token = null;
  protected String sessionId = null;
  
  public ProtocolMessage()
  {
    // The id is the dispatcher's id plus a random 0 to 99. For example, if getMessageId returns
    // 500, the id is one of 500 through 599.
    messageId = String.valueOf(Dispatcher.getMessageId() + (int)(Math.random() * 100.0D));
  }
  
  /**
   * Both builders emit the same four keys, so a subclass can override one of them to change only
   * the packet form or only the plain form.
   */
  public String buildEncodedBody()
  {
    return HashUtil.buildContent(new String[] { "to", "sid", "cmd", "mid" }, new Object[] { target, sessionId, command, messageId });
  }
  
  public String buildPlainBody()
  {
    return HashUtil.buildContent(new String[] { "to", "sid", "cmd", "mid" }, new Object[] { target, sessionId, command, messageId });
  }
  
  @Override
  public byte[] encodeRequest(SocketConnection connection)
  {
    // Persistent device connections take a plain JSON line, everything else a keyed packet
    if ((connection.isPersistent()) && (!connection.isLoginServer()) && (!connection.isServer()))
    {
      String str = buildPlainBody();
      Log.i(TAG, "SEND：" + str);
      return (str + "\n").getBytes();
    }
    String str = buildEncodedBody();
    Log.i(TAG, "SEND：" + str);
    byte[] bytes = str != null ? str.getBytes() : null;
    String password;
    // Server connections are keyed with the logged-in user's password. Other connections use the
    // key cached for the endpoint, and an endpoint missing from the cache leaves the key null.
    if (connection.isServer())
    {
      password = Dispatcher.getInstance().getUser().getPassword();
    }
    else
    {
      LanDeviceInfo info = DeviceCache.getInstance().getDevice(connection.getEndpointType());
      if (info != null)
      {
        password = info.getKey();
      }
      else
      {
        Log.e(TAG, "设备不存在" + connection.getEndpointType());
        password = null;
      }
    }
    return HashUtil.buildPacket((byte)17, connection.nextPacketId(), bytes, null, password);
  }
  
  public String getCommand()
  {
    return command;
  }
  
  public String getMessageId()
  {
    return messageId;
  }
  
  protected void onErrorResponse() {}
  
  protected void onSuccess(JSONObject response)
    throws JSONException
  {}
  
  public void setCommand(String command)
  {
    this.command = command;
  }
  
  public void setToken(String token)
  {
    this.token = token;
  }
  
  public boolean handleResponse(JSONObject response)
    throws JSONException
  {
    boolean handled = false;
    if (response == null)
    {
      Log.e(TAG, "返回的Json数据为空.");
    }
    else
    {
      Log.i(TAG, "RECV:" + response.toString());
      // A reply without "code" counts as success with errorCode "0". When "code" is present, only
      // 0 succeeds; any other value is looked up in ErrorMessages before onErrorResponse runs and
      // the method returns false. getInt throws JSONException if the value is not a number.
      if (response.has("code"))
      {
        int code = response.getInt("code");
        errorCode = String.valueOf(code);
        if (code == 0)
        {
          onSuccess(response);
          handled = true;
        }
        else
        {
          errorMessage = ErrorMessages.getInstance().getMessage(errorCode);
          onErrorResponse();
        }
      }
      else
      {
        errorCode = "0";
        onSuccess(response);
        handled = true;
      }
    }
    return handled;
  }
}
