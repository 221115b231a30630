/*
 * Sends a keep-alive message: persistent connections get the text line {0} plus a newline, others
 * a fixed three-byte frame, and timeouts are ignored.
 */
package com.ralvitra.sdk.protocol.session;

import com.ralvitra.sdk.connect.SocketConnection;
import com.ralvitra.sdk.protocol.MessageBase;

public class HeartbeatTask
  extends MessageBase
{
  @Override
  public byte[] encodeRequest(SocketConnection connection)
  {
    if (connection.isPersistent()) {
      return "{0}\n".getBytes();
    }
    return new byte[] { -86, -69, 1 };
  }
  
  @Override
  public void onTimeout() {}
}
