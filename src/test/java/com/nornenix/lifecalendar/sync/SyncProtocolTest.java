/*
 * Runs one full sync exchange against a stub server through the app's own packet classes. A
 * session id is fetched and registered, then used to upload one encrypted record, to list the
 * records of that type and to fetch the record back. ClientSend.sendData fills each response
 * object, and the next step reads it, so the ssid from the first call goes into every later
 * request. The payload is encrypted and decrypted with the same key and version byte, so the final
 * asserts check that the bytes survive the datagrams and the cipher unchanged.
 */
package com.nornenix.lifecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornenix.lifecalendar.model.UserData;
import com.nornenix.lifecalendar.net.connection.BasicUdpSocket;
import com.nornenix.lifecalendar.net.connection.ClientSend;
import com.nornenix.lifecalendar.net.vo.GetUserSessionRequest;
import com.nornenix.lifecalendar.net.vo.HeaderCmd;
import com.nornenix.lifecalendar.net.vo.INetWorkPacket;
import com.nornenix.lifecalendar.net.vo.PacketData;
import com.nornenix.lifecalendar.net.vo.RecordsOfType;
import com.nornenix.lifecalendar.net.vo.RegisterSession;
import com.nornenix.lifecalendar.net.vo.UnTypeGetRequest;
import com.nornenix.lifecalendar.net.vo.UpdataSyncRecord;
import com.nornenix.riliframwork.utils.BufferEncryption;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SyncServer;

/** Packets of the sync protocol, through the app's own classes and encryption, against the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncProtocolTest {
    /**
     * Every request carries this uid, including RowData's, so the server sees all calls as coming
     * from one user.
     */
    private static final int UID = 4711;
    private static final String SYNC_HOST = "sync.host.example";

    @Before
    public void setUp() throws Exception {
        // The stub server starts before the UDP socket is set up, and tearDown closes the socket
        // before stopping the server, so each test gets a fresh pair.
        SyncServer.start();
        BasicUdpSocket.getInstance().InitUdp();
    }

    @After
    public void tearDown() {
        BasicUdpSocket.getInstance().CloseUdp();
        SyncServer.stop();
    }

    /** The data of one record (command 70), as the server sends it: version byte and encrypted bytes. */
    private static class RowData implements INetWorkPacket {
        private final long rid;
        private final String sid;
        byte validation;
        byte[] data;

        RowData(long rid, String sid) {
            this.rid = rid;
            this.sid = sid;
        }

        /**
         * Writes the uid, the constant 2, the record id and the session id in that order and
         * returns 2. The 2 is the same value the upload and list requests carry right after the
         * uid.
         */
        public int reqToBuffer(PacketData packet) {
            packet.putInt(UID);
            packet.putInt(2);
            packet.putLong(rid);
            packet.putString(sid);
            return 2;
        }

        /**
         * Reads the raw reply at fixed offsets: the validation byte at index 21, a little-endian
         * int length at 30, and that many payload bytes starting at 34. For example, a length of
         * 9001 copies bytes 34 through 9034.
         */
        public void respFromBuffer(byte[] buf) {
            validation = buf[21];
            int len = ByteBuffer.wrap(buf, 30, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            data = Arrays.copyOfRange(buf, 34, 34 + len);
        }
    }

    @Test
    public void encryptedNoteLargerThanOneDatagramRoundTrips() throws Exception {
        GetUserSessionRequest gusr = new GetUserSessionRequest();
        gusr.setUid(UID);
        gusr.setSid("login-sid");
        assertTrue(ClientSend.sendData(new HeaderCmd((byte) 60, (byte) 0), "service.calendar-sync.example", 2301, gusr));
        String ssid = gusr.getSsid();
        assertTrue(ssid.length() >= 40);
        RegisterSession rs = new RegisterSession(UID, ssid);
        assertTrue(ClientSend.sendData(new HeaderCmd((byte) 66, (byte) 0), SYNC_HOST, 2302, rs));
        assertEquals(1, rs.getResult());

        // A note whose text needs several datagrams both ways, encrypted as SyncManager does it.
        StringBuilder text = new StringBuilder();
        // Each append adds six characters, so the loop stops after 500 appends at exactly 3000
        // characters. Inside the protobuf string, as UTF-8, that is 9000 bytes of text.
        while (text.length() < 3000) {
            text.append("同步测试内容");
        }
        UserData.NotepadData notepad = UserData.NotepadData.newBuilder().setStrTitle("标题")
                .setStrContext(text.toString()).build();
        byte[] plain = UserData.UserSynData.newBuilder().setNAffairsId(99001L).setNComId(2)
                .setStrDatabuf(notepad.toByteString()).build().toByteArray();
        // The uploaded blob is one version byte followed by the encrypted protobuf, which is why
        // the array is one byte longer than plain.
        byte[] data = new byte[plain.length + 1];
        data[0] = 101;
        // Encryption runs on plain before the copy, so data receives whatever Encryption leaves
        // there. The same constructor argument 5 and version 101 are used again below to decrypt.
        BufferEncryption enc = new BufferEncryption(5);
        enc.SetVersion(data[0]);
        enc.Encryption(plain, plain.length);
        System.arraycopy(plain, 0, data, 1, plain.length);
        // The payload size is passed as data.length, separately from the array itself.
        UpdataSyncRecord usr = new UpdataSyncRecord(UID, 2, 99001L, 1, (byte) 1, (byte) 10, 1L, 0L, ssid, data.length, data);
        assertTrue(ClientSend.sendData(new HeaderCmd((byte) 72, (byte) 1), SYNC_HOST, 2302, usr));
        // The test treats a validation of 1 as success. getRespVer from this reply is compared
        // later with the listed version.
        assertEquals(1, usr.getValidation());

        // Lists records of the same type 2, starting from 0L. Exactly the one record just uploaded
        // must come back.
        UnTypeGetRequest list = new UnTypeGetRequest((byte) 0, UID, 2, 0L, ssid);
        assertTrue(ClientSend.sendData(new HeaderCmd((byte) 78, (byte) 1), SYNC_HOST, 2302, list));
        assertEquals(1, list.getValidation());
        assertEquals(1, list.getRots().size());
        RecordsOfType rot = list.getRots().get(0);
        assertEquals(99001L, rot.getRid());
        // The version the list reports must equal the version the upload reply gave.
        assertEquals(usr.getRespVer(), rot.getVersion());

        RowData row = new RowData(99001L, ssid);
        assertTrue(ClientSend.sendData(new HeaderCmd((byte) 70, (byte) 1), SYNC_HOST, 2302, row));
        assertEquals(1, row.validation);
        // The first byte comes back unencrypted as 101, so it is checked and then passed to
        // SetVersion before the rest is decrypted.
        assertEquals(101, row.data[0]);
        byte[] back = Arrays.copyOfRange(row.data, 1, row.data.length);
        BufferEncryption dec = new BufferEncryption(5);
        dec.SetVersion(row.data[0]);
        dec.Decryption(back, back.length);
        // Parsing succeeds only if decryption restored the exact protobuf bytes. The note is then
        // parsed from the record's nested databuf field.
        UserData.UserSynData synData = UserData.UserSynData.parseFrom(back);
        assertEquals(99001L, synData.getNAffairsId());
        UserData.NotepadData note = UserData.NotepadData.parseFrom(synData.getStrDatabuf());
        assertEquals("标题", note.getStrTitle());
        assertEquals(text.toString(), note.getStrContext());
    }
}
