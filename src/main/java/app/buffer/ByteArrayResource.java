/*
 * Wraps a non-null byte array as a Resource whose size is the array length. get returns that same
 * array, and release does nothing.
 */
package app.buffer;

import app.resource.Resource;
import util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] bytes;

    public ByteArrayResource(byte[] b) {
        // A null argument is rejected here, so getSize and get never see a null array.
        Preconditions.checkNotNull(b, "Argument must not be null");
        bytes = b;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public Object get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @Override
    public void release() {
    }

}
