/*
 * Checks that the reusable built by ByteBufferFactory rewinds the very buffer it was given, and
 * that ByteArrayResource reports the array's length and class.
 */
package app.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.data.Reusable;

import org.junit.Test;

import java.nio.ByteBuffer;

public class BuffersTest {

    @Test
    public void factoryBuildsReusableThatRewindsBuffer() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{1, 2, 3, 4});
        // The position is moved away from 0 so the rewind becomes visible.
        buffer.position(3);
        Reusable reusable = new ByteBufferReusable.ByteBufferFactory().build(buffer);
        // assertSame demands the same buffer object, not an equal copy.
        assertSame(buffer, reusable.rewind());
        assertEquals(0, buffer.position());
    }

    @Test
    public void byteArrayResourceReportsLengthAndClass() {
        ByteArrayResource resource = new ByteArrayResource(new byte[5]);
        assertEquals(5, resource.getSize());
        assertEquals(byte[].class, resource.getResourceClass());
    }
}
