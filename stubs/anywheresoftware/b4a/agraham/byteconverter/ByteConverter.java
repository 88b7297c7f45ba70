// Stand-in for agraham's ByteConverter library class ByteConverter: strings, bytes and hex.
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.charset.Charset;

public class ByteConverter {
    /** The bytes decoded with the named encoding ("UTF8", "utf8", "ISO-8859-1", ...). */
    public String StringFromBytes(byte[] bytes, String encoding) {
        return new String(bytes, Charset.forName(encoding));
    }

    public byte[] StringToBytes(String text, String encoding) {
        return text.getBytes(Charset.forName(encoding));
    }

    /** Two upper-case hex digits per byte. */
    public String HexFromBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes)
            sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
