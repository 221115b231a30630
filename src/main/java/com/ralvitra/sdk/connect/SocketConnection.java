/*
 * Wraps a SocketChannel with the bookkeeping a connection loop needs: a message queue guarded by
 * its own lock, a byte buffer, heartbeat and receive timestamps measured against a timeout, a
 * packet-sequence filter and a packet-id counter. Both timestamps start at construction, so the
 * timeouts count from creation until setLastHeartbeat or setLastReceiveTime moves them. The
 * endpoint type string alone decides isServer and isLoginServer.
 */
package com.ralvitra.sdk.connect;

import com.ralvitra.sdk.protocol.MessageBase;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>socket connection</b>
 * 
 * used to receive and send messages.
 */
public class SocketConnection {

	private boolean persistent;
	private String endpointType = "0";
	private SocketChannel channel = null;
    private List<MessageBase> messageQueue = null;
	private boolean connected = false;
	private long lastHeartbeat = 0;
    private long lastReceiveTime = 0;
	private boolean ready = true;
	private int lastSequence = 0;
	private int packetId = 0;
	private boolean firstPacket = true;
	private int timeout = 15000;
	private ArrayList<Byte> buffer = null;
	private boolean paused = false;
	
	public SocketConnection(String endpointType, SocketChannel newChannel, boolean persistent) {
		buffer = new ArrayList<Byte>();
		messageQueue = new ArrayList<MessageBase>();
		buffer = new ArrayList<Byte>();
		channel = newChannel;
		this.endpointType = endpointType;
		this.persistent = persistent;
        lastReceiveTime = System.currentTimeMillis();
        lastHeartbeat = System.currentTimeMillis();
		packetId = (int) (Math.random() * 10000);
	}
	
	public SocketChannel getChannel() {
		return channel;
	}
		
	public void setLastHeartbeat(long newHeartbeat) {
		lastHeartbeat = newHeartbeat;
	}
	
	/**
	 * Locks on the queue itself, so code that iterates or drains the list from getMessageQueue
	 * should hold the same lock.
	 */
	public void addMessage(MessageBase message) {
		synchronized (messageQueue) {
			messageQueue.add(message);
		}
	}
	
	public void setConnected(boolean isConnected) {
		connected = isConnected;
	}
	
	public boolean acceptSequence(int sequence) {
		boolean acceptable = true;
		
		// The first packet sets the baseline whatever its value. After that only lastSequence+1 or
		// +2 is accepted: with lastSequence 5, values 6 and 7 pass, while 5 or 8 are refused and
		// leave lastSequence unchanged.
		if (firstPacket) {
			firstPacket = false;
			lastSequence = sequence;
		}
		else if (sequence == lastSequence + 1 || sequence == lastSequence + 2) {
			lastSequence = sequence;
		}
		else {
			acceptable = false;
		}
		
		return acceptable;
	}
	
	public ArrayList<Byte> getBuffer() {
		return buffer;
	}
	
	public void setTimeout(int to) {
		timeout = to;
	}

    public void setLastReceiveTime(long time) {
        lastReceiveTime = time;
    }
	
	public void setPaused(boolean isPaused) {
		paused = isPaused;
	}
	
	public List<MessageBase> getMessageQueue() {
		return messageQueue;
	}
	
	public boolean isConnected() {
		return connected;
	}

	public boolean isHeartbeatTimeout() {
		// Timeout is in milliseconds, 15000 unless setTimeout changed it.
		if (System.currentTimeMillis() - lastHeartbeat > timeout) {
			return true;
		}
	
		return false;
	}

    public boolean isReceiveTimeout() {
        if (isConnected()) {
            // A connected link gets the timeout plus 10 s (25000 ms by default), while an
            // unconnected one is allowed only 10 s.
            if (System.currentTimeMillis() - lastReceiveTime > (timeout + 10000)) {
                return true;
            }
        } else {
            if (System.currentTimeMillis() - lastReceiveTime > 10000) {
                return true;
            }
        }

        return false;
    }
	
	public boolean isServer() {
		return endpointType.equals("server");
	}

    public boolean isLoginServer()
    {
        return endpointType.equals("loginServer");
    }
	
	public String getEndpointType() {
		return endpointType;
	}

	/**
	 * Starts from a random value in 0..9999 and wraps to 0 after 65535, so ids stay within 16
	 * bits; 65535 → 0.
	 */
	public int nextPacketId() {
		packetId++;
		
		if (packetId > 65535) {
			packetId = 0;
		}
		
		return packetId;
	}
	
	public boolean isPersistent() {
		return persistent;
	}
	
	public boolean isPaused() {
		return paused;
	}	
	
}
