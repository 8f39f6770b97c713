package lu.zalrilin.app.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class StreamUtils {
    /**
     * Reads to end of stream and then closes it, also when a read fails, so the caller's stream is
     * unusable afterwards.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 512;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len;
        // Only the first len bytes are valid on each pass; 1300 bytes arrive as reads of 512, 512
        // and 276.
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    public static String readString(InputStream inputStream) throws IOException {
        byte bytes[] = readBytes(inputStream);
        // Decodes with the platform default charset.
        return new String(bytes, Charset.defaultCharset());
    }
}
