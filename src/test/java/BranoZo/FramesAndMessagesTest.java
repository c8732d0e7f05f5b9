/*
 * Tests frame and message types by encoding values, decoding the resulting bytes into fresh
 * objects, and comparing the bytes or the toString summary. The versioned types read a
 * ProtocolMessage payload back into typed fields and must reserialize to identical bytes.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FramesAndMessagesTest {

    @Test
    void pushIdFramesEncodeAndDecode() {
        MaxPushIdFrame max = new MaxPushIdFrame();
        max.setPushId(300);
        max.writePayload();
        // The expected bytes hold 300 (0x012c) in two bytes: the top bits 01 of the first byte
        // mark the two-byte form, and its low six bits (1) times 256 plus 0x2c (44) give 300.
        assertArrayEquals(new byte[] {0x41, 0x2c}, max.payload);
        MaxPushIdFrame back = new MaxPushIdFrame();
        back.setPayload(max.payload);
        back.readPayload();
        assertEquals("[Http3.MaxPushId] Length(2), PushId(300)", back.toString());

        CancelPushFrame cancel = new CancelPushFrame();
        // Same two-byte form: 0 times 256 plus 0x64 gives 100.
        cancel.setPayload(new byte[] {0x40, 0x64});
        cancel.readPayload();
        assertEquals("[Http3.CancelPush] Length(2), PushId(100)", cancel.toString());
        // With no push id set, writing the payload is refused.
        assertThrows(IllegalArgumentException.class, new CancelPushFrame()::writePayload);
    }

    @Test
    void dataAndHeadersDescribeThemselves() {
        Http3DataFrame data = new Http3DataFrame();
        data.setData(new byte[] {0x0a, (byte) 0xff});
        assertEquals("[Http3.Data] Length(2), Payload(0aff)", data.toString());
        Http3Headers headers = new Http3Headers();
        headers.setEncodedFields(new byte[] {1, 2, 3});
        assertEquals("[Http3.Headers] Length(3), EncodedFieldSection(010203)", headers.toString());
    }

    @Test
    void versionedMessageRoundTrip() {
        // The payload is laid out as major, minor, then the remaining bytes, which
        // VersionedMessage returns from getExtra.
        DataBuffer payload = new DataBuffer();
        payload.writeInt(3);
        payload.writeInt(4);
        payload.writeBytes(new byte[] {9, 9});
        ProtocolMessage message = new ProtocolMessage();
        message.setType(7);
        message.setPayload(payload.toBytes());
        byte[] bytes = message.serialize();

        VersionedMessage parsed = new VersionedMessage();
        parsed.deserialize(bytes);
        assertEquals(3, parsed.getMajor());
        assertEquals(4, parsed.getMinor());
        assertArrayEquals(new byte[] {9, 9}, parsed.getExtra());
        assertArrayEquals(bytes, parsed.serialize());

        VersionedMessage empty = new VersionedMessage();
        // A default message survives a round trip with major 0 and a null extra, not an empty
        // array.
        empty.deserialize(new VersionedMessage().serialize());
        assertEquals(0, empty.getMajor());
        assertNull(empty.getExtra());
    }

    @Test
    void versionedRecordRoundTrip() {
        DataBuffer payload = new DataBuffer();
        payload.writeInt(5);
        payload.writeByte((byte) 0xf0);
        ProtocolMessage message = new ProtocolMessage();
        message.setVersion(2);
        message.setPayload(payload.toBytes());
        byte[] bytes = message.serialize();
        VersionedRecord record = new VersionedRecord();
        record.deserialize(bytes);
        assertArrayEquals(bytes, record.serialize());
        // Three bytes are too short to parse and must raise rather than yield a partly filled
        // record.
        assertThrows(RuntimeException.class, () -> new VersionedRecord().deserialize(new byte[] {0, 0, 0}));
    }
}
