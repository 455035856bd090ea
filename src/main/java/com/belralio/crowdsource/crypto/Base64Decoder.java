/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes, and returns
 * null for malformed input instead of throwing. decode first compacts whitespace out of the char
 * array. It then loops over every four-character group except the last, and handles the last group
 * on its own, since only that group may carry padding. The lookup tables are filled once, when the
 * class loads.
 */
package com.belralio.crowdsource.crypto;

public final class Base64Decoder {
    private static char PAD = '=';
    /**
     * Indexed by ASCII code. -1 marks any character outside the alphabet, including '=' and
     * whitespace.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    static {
        int i, j, k;

        for (i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        // Maps 'A'..'Z' to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61; for example, 'a' (97)
        // gives 97 - 97 + 26 = 26.
        for (j = 'Z'; j >= 'A'; j--) {
            DECODE_TABLE[j] = (byte) (j - 65);
        }

        for (j = 'z'; j >= 'a'; j--) {
            DECODE_TABLE[j] = (byte) (j - 97 + 26);
        }

        for (j = '9'; j >= '0'; j--) {
            DECODE_TABLE[j] = (byte) (j - 48 + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (k = 0; k <= 25; k++) {
            ENCODE_TABLE[k] = (char) ('A' + k);
        }

        for (k = 26, j = 0; k <= 51; k++, j++) {
            ENCODE_TABLE[k] = (char) ('a' + j);
        }

        for (k = 52, j = 0; k <= 61; k++, j++) {
            ENCODE_TABLE[k] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Moves the non-whitespace chars to the front of the same array and returns how many there
     * are; chars past that count are stale. Null input gives 0.
     */
    private static int stripWhitespace(char[] data) {
        int d = 0;
        int s = 0;

        if (data != null) {
            int len = data.length;
            for (s = 0; s < len; s++) {
                if (!isWhitespace(data[s])) {
                    data[d++] = data[s];
                }
            }
        }

        return d;
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    public static byte[] decode(String s) {
        int delta = 0;
        int len1;
        byte[] out = null;
        if (s != null) {
            char[] data = s.toCharArray();
            int len = stripWhitespace(data);

            // The length without whitespace must be a multiple of four: "AB CD" strips to 4 chars
            // and passes, while "ABC" is rejected.
            if (len % 4 != 0) {
                return null;
            }

            len1 = len / 4;

            // Empty or whitespace-only input yields an empty array, not null.
            if (len1 == 0) {
                return new byte[0];
            }

            // Sized for full groups. A padded final group makes the result one or two bytes
            // shorter, in a new array.
            out = new byte[len1 * 3];

            {
                int i = 0;
                int o = 0;
                int l;

                // Stops one group short, because the last group may hold '=' and is checked below.
                // A '=' in an earlier group fails isBase64Char.
                for (l = 0; l < len1 - 1; l++) {
                    char i0 = data[i++];
                    char i1 = data[i++];
                    char i2 = data[i++];
                    char i3 = data[i++];

                    if (!isBase64Char(i0) || !isBase64Char(i1) || !isBase64Char(i2) || !isBase64Char(i3)) {
                        return null;
                    }

                    byte b0 = DECODE_TABLE[i0];
                    byte b1 = DECODE_TABLE[i1];
                    byte b2 = DECODE_TABLE[i2];
                    byte b3 = DECODE_TABLE[i3];
                    // Four 6-bit values pack into three bytes as 6+2, 4+4 and 2+6 bits; table
                    // values are non-negative, so the shifts never sign-extend. Example: b0=19,
                    // b1=22 gives (19<<2)|(22>>4) = 76|1 = 77.
                    out[o++] = (byte) (b0 << 2 | b1 >> 4);
                    out[o++] = (byte) ((b1 & 0xf) << 4 | ((b2 >> 2) & 0xf));
                    out[o++] = (byte) (b2 << 6 | b3);
                }

                char i0 = data[i++];
                char i1 = data[i++];

                if (!isBase64Char(i0) || !isBase64Char(i1)) {
                    return null;
                }

                char i2 = data[i++];
                char i3 = data[i++];

                byte b0 = DECODE_TABLE[i0];
                byte b1 = DECODE_TABLE[i1];

                if (!isBase64Char(i2) || !isBase64Char(i3)) {
                    if (isPad(i2) && isPad(i3)) {
                        // With two pads only one byte comes out, so the unused low 4 bits of the
                        // second value must be zero, or the input is rejected.
                        if ((b1 & 0xf) != 0) {
                            return null;
                        }

                        // The loop advanced o by 3 per group, so o equals l * 3 here: the first l
                        // * 3 bytes are copied, and one byte is added after them.
                        byte[] tmp = new byte[l * 3 + 1];
                        System.arraycopy(out, 0, tmp, 0, l * 3);
                        tmp[o] = (byte) (b0 << 2 | b1 >> 4);
                        return tmp;
                    } else if (!isPad(i2) && isPad(i3)) {
                        byte b2 = DECODE_TABLE[i2];

                        // With one pad two bytes come out, so the unused low 2 bits of the third
                        // value must be zero.
                        if ((b2 & 0x3) != 0) {
                            return null;
                        }

                        byte[] tmp = new byte[l * 3 + 2];
                        System.arraycopy(out, 0, tmp, 0, l * 3);
                        tmp[o++] = (byte) (b0 << 2 | b1 >> 4);
                        tmp[o] = (byte) ((b1 & 0xf) << 4 | ((b2 >> 2) & 0xf));
                        return tmp;
                    } else {
                        return null;
                    }
                } else {
                    byte b2 = DECODE_TABLE[i2];
                    byte b3 = DECODE_TABLE[i3];
                    out[o++] = (byte) (b0 << 2 | b1 >> 4);
                    out[o++] = (byte) ((b1 & 0xf) << 4 | ((b2 >> 2) & 0xf));
                    out[o++] = (byte) (b2 << 6 | b3);
                    return out;
                }
            }
        }
        return out;
    }

    private static boolean isPad(char c) {
        return (c == PAD);
    }

    private static boolean isBase64Char(char c) {
        // The c < 128 check keeps the table index in range, so every non-ASCII char counts as
        // invalid.
        return c < 128 && DECODE_TABLE[c] != -1;
    }
}
