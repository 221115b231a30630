/*
 * One long connection of the stand-in device cloud: reads the frames of the SDK (AA BB, type, packet id, data and
 * payload lengths, data, payload, MD5 sign keyed with the user's password hash; AA BB 01 heartbeats), logs the user in
 * (type 10) and hands JSON messages (type 17) to CloudServer; writes replies and pushes as frames numbered 1 by 1.
 * A pad's LAN link is one too: authenticated by the LAN auth (type 8) and keyed with the pad's LAN key.
 */
package stub.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Arrays;

class Session implements Runnable {

    private final CloudServer cloud;
    private final Socket socket;
    private OutputStream out;
    private int packetId;
    /** The user once logged in, and the key of the frames (the user's password hash). */
    CloudServer.User user;
    String key;
    /** On a LAN link instead: the pad that took it (its LAN key keys the frames). */
    Pad pad;
    boolean subscribed = true;

    Session(CloudServer cloud, Socket socket) {
        this.cloud = cloud;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            while (true) {
                if (in.readUnsignedByte() != 0xAA) {
                    continue;
                }
                int b = in.readUnsignedByte();
                if (b != 0xBB) {
                    continue;
                }
                int type = in.readUnsignedByte();
                if (type == 1) {
                    write(new byte[] {(byte) 0xAA, (byte) 0xBB, 1});
                    continue;
                }
                byte[] head = new byte[6];
                in.readFully(head);
                int dataLength = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
                int payloadLength = ((head[4] & 0xFF) << 8) | (head[5] & 0xFF);
                byte[] packet = new byte[9 + dataLength + payloadLength];
                packet[0] = (byte) 0xAA;
                packet[1] = (byte) 0xBB;
                packet[2] = (byte) type;
                System.arraycopy(head, 0, packet, 3, 6);
                in.readFully(packet, 9, dataLength + payloadLength);
                byte[] sign = new byte[16];
                in.readFully(sign);
                byte[] data = Arrays.copyOfRange(packet, 9, 9 + dataLength);
                if (type == 10) {
                    String account = new String(packet, 9 + dataLength, payloadLength, CloudServer.UTF8);
                    if (!cloud.login(this, account, packet, sign)) {
                        break;
                    }
                } else if (type == 8 && user == null && pad == null) {
                    if (!cloud.lanAuth(this, packet, sign)) {
                        break;
                    }
                } else if ((user != null || pad != null) && Arrays.equals(sign(packet, packet.length, key), sign) && type == 17) {
                    cloud.onMessage(this, new JsonParser().parse(new String(data, CloudServer.UTF8)).getAsJsonObject());
                }
            }
        } catch (IOException | RuntimeException e) {
            // the link closed or sent something that is not a frame
        } finally {
            close();
        }
    }

    void close() {
        cloud.closed(this);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** The sign of a frame: MD5 of its first length bytes followed by the UTF-8 key. */
    static byte[] sign(byte[] packet, int length, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(packet, 0, length);
            md5.update(key.getBytes(CloudServer.UTF8));
            return md5.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends one keyed frame with the next packet id. */
    synchronized void send(int type, byte[] data, byte[] payload) {
        int d = data.length;
        int p = payload != null ? payload.length : 0;
        byte[] packet = new byte[9 + d + p + 16];
        packetId = (packetId + 1) & 0xFFFF;
        byte[] head = {(byte) 0xAA, (byte) 0xBB, (byte) type, (byte) (packetId >> 8), (byte) packetId,
                (byte) (d >> 8), (byte) d, (byte) (p >> 8), (byte) p};
        System.arraycopy(head, 0, packet, 0, 9);
        System.arraycopy(data, 0, packet, 9, d);
        if (payload != null) {
            System.arraycopy(payload, 0, packet, 9 + d, p);
        }
        System.arraycopy(sign(packet, 9 + d + p, key), 0, packet, 9 + d + p, 16);
        write(packet);
    }

    void sendJson(JsonObject json) {
        send(17, json.toString().getBytes(CloudServer.UTF8), null);
    }

    private synchronized void write(byte[] bytes) {
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
