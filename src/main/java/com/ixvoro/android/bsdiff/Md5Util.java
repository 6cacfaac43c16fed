/*
 * Computes the MD5 digest of a file's contents, either as the raw 16 bytes or as a lowercase hex
 * string. The hex method calls the byte method and then formats each byte as two hex digits.
 */
package com.ixvoro.android.bsdiff;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 计算文件MD5（type1）
     */
    public static byte[] computeFileMd5(String file) throws IOException, NoSuchAlgorithmException {
        // The stream is closed also when read throws.
        InputStream inputStream = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        int count = 0;
        try {
            // Reads in 1024-byte chunks until read returns -1. A read of zero bytes adds nothing
            // to the digest, and the loop goes on.
            do {
                count = inputStream.read(buffer);

                if(count > 0) {
                    digest.update(buffer, 0, count);
                }
            } while (count != -1);
        } finally {
            inputStream.close();
        }
        return digest.digest();
    }

    /**
     * 计算文件MD5（type2）
     */
    public static String computeFileMd5Hex(String file) throws IOException, NoSuchAlgorithmException {
        byte data[] = computeFileMd5(file);
        String md5Str = "";
        for(int i = 0; i < data.length; ++i) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 so the
            // zero padding stays: byte 0x0A becomes 0x10A, then "10a", then "0a".
            md5Str+= Integer.toString( ( data[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return md5Str;
    }
}
