/*
 * Serves as the base for every message sent over a SocketConnection and holds the shared flags and
 * error state. Its defaults encode nothing, accept any response and ignore timeouts. Subclasses
 * override encodeRequest, verifyResponse and onTimeout as they need.
 */
package com.ralvitra.sdk.protocol;

import com.ralvitra.sdk.connect.SocketConnection;

public class MessageBase
{
  protected boolean ackRequired = false;
  protected boolean active = false;
  /**
   * Subclasses fill this in while handling a response, and "0" marks success.
   */
  protected String errorCode = null;
  protected String errorMessage = null;
  protected int priority = 1;
  protected boolean plainText = false;
  protected long sendTime = 0L;
  protected String target = null;
  
  public byte[] encodeRequest(SocketConnection connection)
  {
    return null;
  }
  
  public String getTarget()
  {
    return target;
  }
  
  public long getSendTime()
  {
    return sendTime;
  }
  
  public boolean isAckRequired()
  {
    return ackRequired;
  }
  
  public boolean isPlainText()
  {
    return plainText;
  }
  
  public void onTimeout() {}
  
  public void setAckRequired(boolean ackRequired)
  {
    this.ackRequired = ackRequired;
  }
  
  public void setPlainText(boolean plainText)
  {
    this.plainText = plainText;
  }
  
  public void setSendTime(long sendTime)
  {
    this.sendTime = sendTime;
  }
  
  public boolean verifyResponse(byte[] data, byte[] payload)
  {
    return true;
  }
}
