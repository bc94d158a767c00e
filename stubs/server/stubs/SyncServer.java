package stubs;

import com.nornenix.lifecalendar.net.vo.PacketData;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xxm.utility.pack.BasicUdpHeader;
import xxm.utility.pack.BasicUdpPacket;
import xxm.utility.socket.BasicAddress;
import xxm.utility.socket.BasicSocket;
import xxm.utility.socket.BasicUdpReciver;
import xxm.utility.socket.BasicUdpSender;

/**
 * Stand-in for the calendar sync server: speaks the app's UDP protocol on 127.0.0.1, ports 2301
 * (session), 2302 (sync) and 2303 (distribution). Datagrams are framed with the project's own
 * xxm.utility classes (11-byte BasicUdpHeader, fragments of at most 1289 bytes, replies carry the
 * request's package id); the payload is the command id and version, then the little-endian body
 * written with net.vo.PacketData. It keeps each user's records by user, type and version (in
 * memory) and answers:
 * 60 session (uid, sid -> ssid), 76 distribution (uid -> port, domain), 66 register session,
 * 78 record list (changes since a main version), 70 one record, 72 upload (status 0 deletes).
 * Record data is stored as the client sent it (version byte and BufferEncryption-encrypted
 * protobuf) and handed back unchanged.
 */
public final class SyncServer {
    public static final int PORT_SESSION = 2301;
    public static final int PORT_SYNC = 2302;
    public static final int PORT_DISTRIBUTED = 2303;
    /** The domain handed out by the distribution command. */
    public static final String SYNC_DOMAIN = "service.calendar-sync.example";

    private static final int FRAGMENT = 1289;
    private static SyncServer running;

    /** One stored record of a user. */
    public static final class Record {
        public long rid;
        public int cid;
        /** 0: deleted, 1: present. */
        public byte status;
        public byte struct;
        /** The type's main version when it was last changed. */
        public long version;
        /** The type's main version when it was first stored. */
        public long created;
        public byte[] data = new byte[0];
    }

    private static final class TypeStore {
        long mainVer;
        final Map<Long, Record> records = new LinkedHashMap<>();
    }

    /** uid -> type -> records */
    private final Map<Integer, Map<Integer, TypeStore>> users = new HashMap<>();
    /** ssid -> uid, handed out by command 60 */
    private final Map<String, Integer> sessions = new HashMap<>();
    /** ssid -> uid, registered by command 66 */
    private final Map<String, Integer> registered = new HashMap<>();
    private final List<BasicSocket> sockets = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private SyncServer() {
    }

    /** Starts the server on its three ports (waits while another run holds them). */
    public static synchronized SyncServer start() throws IOException {
        if (running == null) {
            SyncServer server = new SyncServer();
            try {
                for (int port : new int[] {PORT_SESSION, PORT_SYNC, PORT_DISTRIBUTED}) {
                    server.listen(port);
                }
            } catch (IOException e) {
                server.close();
                throw e;
            }
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /** The records of one user and type, as stored (a copy of the list). */
    public synchronized List<Record> records(int uid, int type) {
        return new ArrayList<>(store(uid, type).records.values());
    }

    private void close() {
        for (BasicSocket socket : sockets) {
            socket.close();
        }
        sockets.clear();
    }

    private void listen(int port) throws IOException {
        final BasicSocket socket = bind(port);
        sockets.add(socket);
        Thread thread = new Thread(() -> serve(socket), "SyncServer-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    private static BasicSocket bind(int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        // Another test run on this machine may hold the port for a while: wait for it.
        for (int i = 0; ; i++) {
            try {
                return new BasicSocket(address);
            } catch (BindException e) {
                if (i >= 600) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    private void serve(BasicSocket socket) {
        BasicUdpReciver reciver = new BasicUdpReciver();
        reciver.attachSocket(socket);
        BasicUdpSender sender = new BasicUdpSender();
        sender.attachSocket(socket);
        // (peer, package id) -> fragments received so far
        Map<String, byte[][]> pending = new HashMap<>();
        while (!socket.isClosed()) {
            try {
                BasicAddress from = new BasicAddress();
                from.setNone(true);
                from.setIp("127.0.0.1");
                byte[] buf = new byte[1500];
                int len = reciver.recvFrom(buf, buf.length, from);
                BasicUdpPacket pack = new BasicUdpPacket(1500);
                pack.putRecvBuffer(buf, len);
                BasicUdpHeader header = pack.getUdpHeader();
                int total = header.getPackageTotal();
                int serial = header.getPackageSerial();
                if (len < BasicUdpHeader.BASIC_UDP_HEADER_LEN || total <= 0 || serial < 0 || serial >= total) {
                    continue;
                }
                String key = from.getIp() + ":" + from.getPort() + "#" + header.getPackageId();
                byte[][] parts = pending.computeIfAbsent(key, k -> new byte[total][]);
                parts[serial] = pack.getSendBuffer();
                byte[] payload = join(parts);
                if (payload == null) {
                    continue;
                }
                pending.remove(key);
                byte[] reply = handle(payload);
                if (reply != null) {
                    send(sender, from, header.getPackageId(), reply);
                }
            } catch (RuntimeException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    /** The fragments joined in order, or null while one is missing. */
    private static byte[] join(byte[][] parts) {
        int size = 0;
        for (byte[] part : parts) {
            if (part == null) {
                return null;
            }
            size += part.length - BasicUdpHeader.BASIC_UDP_HEADER_LEN;
        }
        byte[] all = new byte[size];
        int pos = 0;
        for (byte[] part : parts) {
            int n = part.length - BasicUdpHeader.BASIC_UDP_HEADER_LEN;
            System.arraycopy(part, BasicUdpHeader.BASIC_UDP_HEADER_LEN, all, pos, n);
            pos += n;
        }
        return all;
    }

    /** Sends the reply in fragments that carry the request's package id. */
    private static void send(BasicUdpSender sender, BasicAddress to, int packageId, byte[] reply) {
        int total = Math.max(1, (reply.length + FRAGMENT - 1) / FRAGMENT);
        for (int serial = 0; serial < total; serial++) {
            BasicUdpHeader header = new BasicUdpHeader();
            header.setPackageId(packageId);
            header.setPackageTotal((byte) total);
            header.setPackageSerial((byte) serial);
            BasicUdpPacket packet = new BasicUdpPacket(1500);
            packet.setUdpHeader(header);
            packet.setAddress(to);
            int from = serial * FRAGMENT;
            packet.put(reply, from, Math.min(FRAGMENT, reply.length - from));
            sender.sendTo(packet);
        }
    }

    /** Answers one request payload (command id, version, body). */
    synchronized byte[] handle(byte[] payload) {
        if (payload.length < 2) {
            return null;
        }
        byte cmd = payload[0];
        byte ver = payload[1];
        ByteBuffer in = ByteBuffer.wrap(payload, 2, payload.length - 2).order(ByteOrder.LITTLE_ENDIAN);
        PacketData out = new PacketData(64);
        out.putByte(cmd);
        out.putByte(ver);
        switch (cmd) {
        case 60:
            userSession(in, out);
            break;
        case 76:
            distributed(in, out);
            break;
        case 66:
            registerSession(in, out);
            break;
        case 78:
            recordList(in, out, ver);
            break;
        case 70:
            oneRecord(in, out, ver);
            break;
        case 72:
            upload(in, out);
            break;
        default:
            return null;
        }
        return out.getBuffer();
    }

    private static String readString(ByteBuffer in) {
        int len = in.getShort() & 0xFFFF;
        byte[] bytes = new byte[len];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** 60: uid, sid -> ssid (48 characters), empty when no sid is given. */
    private void userSession(ByteBuffer in, PacketData out) {
        int uid = in.getInt();
        String sid = readString(in);
        String ssid = "";
        if (uid != 0 && !sid.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 48) {
                sb.append(Integer.toHexString(random.nextInt(16)).toUpperCase());
            }
            ssid = sb.toString();
            sessions.put(ssid, uid);
        }
        out.putString(ssid);
    }

    /** 76: uid -> sync port and domain. */
    private void distributed(ByteBuffer in, PacketData out) {
        in.getInt();
        out.putShort((short) PORT_SYNC);
        out.putString(SYNC_DOMAIN);
    }

    /** 66: device type, uid, ssid -> 1 when the ssid was handed to this uid, else 0. */
    private void registerSession(ByteBuffer in, PacketData out) {
        in.get();
        int uid = in.getInt();
        String ssid = readString(in);
        Integer owner = sessions.get(ssid);
        if (owner != null && owner == uid) {
            registered.put(ssid, uid);
            out.putByte((byte) 1);
        } else {
            out.putByte((byte) 0);
        }
    }

    private boolean valid(int uid, String sid) {
        Integer owner = registered.get(sid);
        return owner != null && owner == uid;
    }

    private TypeStore store(int uid, int type) {
        return users.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(type, k -> new TypeStore());
    }

    /**
     * 78: fragment, uid, type, main version, sid -> the records changed after that version (all
     * when it is 0) in one fragment. Version 0 asks for the old-format data, which this server
     * does not hold.
     */
    private void recordList(ByteBuffer in, PacketData out, byte ver) {
        byte fragment = in.get();
        int uid = in.getInt();
        int type = in.getInt();
        long mainVer = in.getLong();
        String sid = readString(in);
        boolean ok = valid(uid, sid);
        TypeStore store = store(uid, type);
        List<Record> changed = new ArrayList<>();
        if (ok && ver == 1) {
            for (Record r : store.records.values()) {
                if (r.version > mainVer) {
                    changed.add(r);
                }
            }
        }
        out.putByte((byte) 1);
        out.putInt(uid);
        out.putInt(type);
        out.putLong(ver == 1 ? store.mainVer : 0L);
        out.putByte(fragment);
        out.putByte((byte) (ok ? 1 : 0));
        out.putInt(changed.size());
        for (Record r : changed) {
            out.putLong(r.rid);
            out.putInt(r.cid);
            // 0: deleted, 1: new to this client, 2: changed since its version
            out.putByte(r.status == 0 ? 0 : (r.created > mainVer ? (byte) 1 : (byte) 2));
            out.putByte(r.struct);
            out.putLong(r.version);
        }
    }

    /** 70: uid, type, rid, sid -> the record's data (validation 2 and no data when absent). */
    private void oneRecord(ByteBuffer in, PacketData out, byte ver) {
        int uid = in.getInt();
        int type = in.getInt();
        long rid = in.getLong();
        String sid = readString(in);
        Record r = ver == 1 ? store(uid, type).records.get(rid) : null;
        byte validation = !valid(uid, sid) ? 0 : (r == null || r.status == 0 ? (byte) 2 : (byte) 1);
        byte[] data = validation == 1 ? r.data : new byte[0];
        out.putInt(uid);
        out.putInt(type);
        out.putByte(validation);
        out.putLong(rid);
        out.putInt(data.length);
        out.putBytes(data);
    }

    /**
     * 72: uid, type, rid, status, struct, version, main version, sid, data -> the record's new
     * version and the type's new main version. Status 0 deletes the record.
     */
    private void upload(ByteBuffer in, PacketData out) {
        int uid = in.getInt();
        int type = in.getInt();
        long rid = in.getLong();
        byte status = in.get();
        byte struct = in.get();
        in.getLong();
        in.getLong();
        String sid = readString(in);
        int len = in.getInt();
        byte[] data = new byte[Math.max(0, Math.min(len, in.remaining()))];
        in.get(data);
        boolean ok = valid(uid, sid);
        TypeStore store = store(uid, type);
        long version = 0;
        if (ok) {
            Record r = store.records.get(rid);
            store.mainVer++;
            if (r == null) {
                r = new Record();
                r.rid = rid;
                r.created = store.mainVer;
                store.records.put(rid, r);
            }
            r.struct = struct;
            r.version = store.mainVer;
            if (status == 0) {
                r.status = 0;
                r.data = new byte[0];
            } else {
                r.status = 1;
                r.cid = type;
                r.data = data;
            }
            version = r.version;
        }
        out.putInt(uid);
        out.putInt(type);
        out.putByte((byte) (ok ? 1 : 0));
        out.putLong(rid);
        out.putLong(version);
        out.putLong(store.mainVer);
    }
}
