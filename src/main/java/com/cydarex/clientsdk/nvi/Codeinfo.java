/*
 * Hand-rolled protobuf encoding of the media packet described below, without generated message
 * classes. A caller fills a Builder through chained setters, calls build, then toByteArray; size
 * first totals the exact encoded length so the output array can be allocated once, and the write
 * pass then fills it field by field in tag order. Both passes skip a field holding its default
 * (empty string, empty bytes or zero), as proto3 does, so a packet with nothing set encodes to
 * zero bytes.
 */
package com.cydarex.clientsdk.nvi;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * The Nvi media packet, protobuf-encoded:
 * <pre>
 * message packet_response {
 *   string decode_type = 1;  int32 frame_type = 2;  int32 frame_width = 3;  int32 frame_height = 4;
 *   int32 frame_samplerate = 5;  int32 frame_channels = 6;  int32 frame_class = 7;
 *   bytes frame_body = 8;  int64 frame_time = 9;  int32 frame_length = 10;
 * }
 * </pre>
 */
public final class Codeinfo {
    private Codeinfo() {
    }

    /**
     * Holds the Builder itself rather than a copy, so setter calls made on that Builder after
     * build also change what this packet encodes.
     */
    public static final class packet_response {
        private final Builder b;

        private packet_response(Builder b) {
            this.b = b;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            try {
                // size() and the writes below use the same skip tests, so the array is exactly as
                // long as the bytes written.
                byte[] out = new byte[size()];
                CodedOutputStream o = CodedOutputStream.newInstance(out);
                if (!b.decodeType.isEmpty()) o.writeString(1, b.decodeType);
                // Example: frameType 1 takes one tag byte plus one varint byte, two bytes in all;
                // a negative int32 is written as a ten-byte varint.
                if (b.frameType != 0) o.writeInt32(2, b.frameType);
                if (b.frameWidth != 0) o.writeInt32(3, b.frameWidth);
                if (b.frameHeight != 0) o.writeInt32(4, b.frameHeight);
                if (b.frameSamplerate != 0) o.writeInt32(5, b.frameSamplerate);
                if (b.frameChannels != 0) o.writeInt32(6, b.frameChannels);
                if (b.frameClass != 0) o.writeInt32(7, b.frameClass);
                if (!b.frameBody.isEmpty()) o.writeBytes(8, b.frameBody);
                if (b.frameTime != 0) o.writeInt64(9, b.frameTime);
                if (b.frameLength != 0) o.writeInt32(10, b.frameLength);
                // Throws if fewer bytes were written than size() counted, so a mismatch between
                // the two passes shows up here.
                o.checkNoSpaceLeft();
                return out;
            } catch (IOException e) {
                // Writing into a byte array of known length can only fail on a size mismatch, so
                // the checked exception becomes an unchecked one.
                throw new IllegalStateException(e);
            }
        }

        private int size() {
            int n = 0;
            // Each compute call counts the tag, the length prefix where one applies, and the
            // value.
            if (!b.decodeType.isEmpty()) n += CodedOutputStream.computeStringSize(1, b.decodeType);
            if (b.frameType != 0) n += CodedOutputStream.computeInt32Size(2, b.frameType);
            if (b.frameWidth != 0) n += CodedOutputStream.computeInt32Size(3, b.frameWidth);
            if (b.frameHeight != 0) n += CodedOutputStream.computeInt32Size(4, b.frameHeight);
            if (b.frameSamplerate != 0) n += CodedOutputStream.computeInt32Size(5, b.frameSamplerate);
            if (b.frameChannels != 0) n += CodedOutputStream.computeInt32Size(6, b.frameChannels);
            if (b.frameClass != 0) n += CodedOutputStream.computeInt32Size(7, b.frameClass);
            if (!b.frameBody.isEmpty()) n += CodedOutputStream.computeBytesSize(8, b.frameBody);
            if (b.frameTime != 0) n += CodedOutputStream.computeInt64Size(9, b.frameTime);
            if (b.frameLength != 0) n += CodedOutputStream.computeInt32Size(10, b.frameLength);
            return n;
        }

        public static final class Builder {
            /**
             * Defaults equal the values the encoder skips, so an unset field is never written.
             */
            private String decodeType = "";
            private int frameType, frameWidth, frameHeight, frameSamplerate, frameChannels, frameClass, frameLength;
            private ByteString frameBody = ByteString.EMPTY;
            private long frameTime;

            public Builder setDecodeType(String v) { decodeType = v; return this; }
            public Builder setFrameType(int v) { frameType = v; return this; }
            public Builder setFrameWidth(int v) { frameWidth = v; return this; }
            public Builder setFrameHeight(int v) { frameHeight = v; return this; }
            public Builder setFrameSamplerate(int v) { frameSamplerate = v; return this; }
            public Builder setFrameChannels(int v) { frameChannels = v; return this; }
            public Builder setFrameClass(int v) { frameClass = v; return this; }
            public Builder setFrameBody(ByteString v) { frameBody = v; return this; }
            public Builder setFrameTime(long v) { frameTime = v; return this; }
            public Builder setFrameLength(int v) { frameLength = v; return this; }

            public packet_response build() {
                return new packet_response(this);
            }
        }
    }
}
