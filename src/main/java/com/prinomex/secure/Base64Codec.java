/*
 * Converts between bytes and standard Base64 text, using the 64-character table below with '='
 * padding. encode packs each three bytes into four six-bit table indexes and puts a space after
 * every fifteen groups. decode reverses this four characters at a time and skips whitespace
 * between groups, so encode's output goes back through decode unchanged. Both methods are static
 * and share only the read-only table.
 */
package com.prinomex.secure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
    /**
     * Index order here must match decodeChar's ranges: 0–25 upper case, 26–51 lower case, 52–61
     * digits, then 62 and 63.
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps one Base64 character back to its six-bit value. '=' yields 0 so a padded group can
     * still be combined, and any other character throws a RuntimeException.
     */
    private static int decodeChar(char c) {
        if (c >= 65 && c <= 90) {
            return c - 65;
        }
        if (c >= 97 && c <= 122) {
            return c - 97 + 26;
        }
        if (c >= 48 && c <= 57) {
            return c - 48 + 26 + 26;
        }
        switch (c) {
            case '+': {
                return 62;
            }
            case '/': {
                return 63;
            }
            case '=': {
                return 0;
            }
        }
        throw new RuntimeException("unexpected code: " + c);
    }

    private static void decodeTo(String s, OutputStream outputStream) throws IOException {
        int length = s.length();
        int index = 0;
        while (true) {
            // skip whitespace between groups
            if (index < length && s.charAt(index) <= ' ') {
                index++;
                continue;
            }
            if (index == length) {
                return;
            }
            // After the whitespace skip, each group must have four characters. For example, "TWFu"
            // gives 19, 22, 5 and 46, combined as 19<<18 + 22<<12 + 5<<6 + 46 = 5071214, which the
            // writes below split into bytes 77, 97 and 110.
            int group = (decodeChar(s.charAt(index)) << 18)
                    + (decodeChar(s.charAt(index + 1)) << 12)
                    + (decodeChar(s.charAt(index + 2)) << 6)
                    + decodeChar(s.charAt(index + 3));
            outputStream.write(0xFF & group >> 16);
            // Padding ends decoding. '=' in the third position leaves one byte, '=' in the fourth
            // leaves two, and anything after that group is ignored.
            if (s.charAt(index + 2) == '=') return;
            outputStream.write(0xFF & group >> 8);
            if (s.charAt(index + 3) == '=') return;
            outputStream.write(group & 0xFF);
            index += 4;
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        try {
            decodeTo(s, stream);
        } catch (IOException e) {
            // Writes to a ByteArrayOutputStream do not throw, so this wrap only satisfies
            // decodeTo's signature. Bad characters surface as decodeChar's RuntimeException
            // instead.
            throw new RuntimeException();
        }

        byte[] bytes = stream.toByteArray();

        try {
            stream.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }

        return bytes;
    }

    public static String encode(byte[] bytes) {
        int groupsInLine = 0;
        int length = bytes.length;
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 3 / 2);
        // The loop covers only complete three-byte groups. For an empty array this value is -3, so
        // nothing is appended and the result is an empty string.
        int lastFullGroupStart = length - 3;
        int index = 0;
        while (index <= lastFullGroupStart) {
            int group = (bytes[index] & 255) << 16 | (bytes[index + 1] & 255) << 8 | bytes[index + 2] & 255;
            stringBuffer.append(ALPHABET[group >> 18 & 63]);
            stringBuffer.append(ALPHABET[group >> 12 & 63]);
            stringBuffer.append(ALPHABET[group >> 6 & 63]);
            stringBuffer.append(ALPHABET[group & 63]);
            index += 3;
            // a space after every 15 groups
            if (groupsInLine++ < 14) continue;
            stringBuffer.append(" ");
            groupsInLine = 0;
        }
        // One or two leftover bytes get a padded final group. With five bytes, one full group is
        // written and index becomes 3 = length - 2, so three characters plus '=' follow.
        if (index == length - 2) {
            int group = (bytes[index] & 255) << 16 | (bytes[index + 1] & 255) << 8;
            stringBuffer.append(ALPHABET[group >> 18 & 63]);
            stringBuffer.append(ALPHABET[group >> 12 & 63]);
            stringBuffer.append(ALPHABET[group >> 6 & 63]);
            stringBuffer.append("=");
        } else if (index == length - 1) {

            int group = (bytes[index] & 255) << 16;
            stringBuffer.append(ALPHABET[group >> 18 & 63]);
            stringBuffer.append(ALPHABET[group >> 12 & 63]);
            stringBuffer.append("==");
        }
        return stringBuffer.toString();
    }
}
