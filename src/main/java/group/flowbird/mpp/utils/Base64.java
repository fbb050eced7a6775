package group.flowbird.mpp.utils;

import java.io.IOException;

/**
 * Standard Base64 as the back-end writes it (PnD details, hashed passwords).
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * @throws IOException when the text is missing or is not Base64
     */
    public static byte[] decode(String source) throws IOException {
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (RuntimeException e) {
            throw new IOException("Not Base64: " + source, e);
        }
    }

    public static byte[] encodeBytesToBytes(byte[] source) {
        return android.util.Base64.encode(source, android.util.Base64.NO_WRAP);
    }
}
