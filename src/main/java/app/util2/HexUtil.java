/*
 * Turns a byte array into uppercase hexadecimal text, two characters per byte, and returns null
 * when isNotNull rejects the array.
 */
package app.util2;

public class HexUtil extends BaseUtil {

    HexUtil() {
    }

    /**
     * 将字节转换成十六进制大写字符串。
     *
     * @param data 字节
     * @return 十六进制大写字符串
     */
    public String toHexString(byte[] data) {
        if (isNotNull(data)) {
            StringBuilder buffer = new StringBuilder(data.length * 2);
            for (byte b : data) {
                // The byte is widened to int, and masking with 0xf0 drops the sign extension. Byte
                // -1 therefore gives digits 15 and 15, written "FF", and 0x0A gives "0A".
                buffer.append("0123456789ABCDEF".charAt((b & 0xf0) >> 4));
                buffer.append("0123456789ABCDEF".charAt((b & 0x0f)));
            }
            return buffer.toString();
        }
        return null;
    }
}
