/*
 * Adapts a ByteBuffer to the Reusable contract. The factory wraps whatever object it is given as a
 * ByteBuffer, rewind sets the position back to zero and returns that same buffer, and cleanup does
 * nothing.
 */
package app.buffer;

import app.data.Reusable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferReusable implements Reusable {

    public final ByteBuffer buffer;

    public ByteBufferReusable(ByteBuffer b) {
        buffer = b;
    }

    /**
     * Casting to Buffer calls Buffer.position, which exists on every Java version, rather than the
     * ByteBuffer override added in Java 9. Only the position moves; the limit stays as it was.
     */
    @Override
    public Object rewind() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {

    }

    public static class ByteBufferFactory implements Reusable.Factory {

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public Reusable build(Object arg) {
            // The cast throws ClassCastException if arg is not a ByteBuffer.
            return new ByteBufferReusable((ByteBuffer) arg);
        }

    }
}
