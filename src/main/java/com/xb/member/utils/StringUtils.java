package com.xb.member.utils;

//蓝牙指令与密钥
public class StringUtils {

    /**
     * The TBIT connect key: the vehicle's blue_token as one upper-case hex string, with "0x"
     * prefixes, spaces and separators removed ("0x1A, 0x2B" and "1a:2b" both give "1A2B").
     */
    public static String getTbtToken(String blueToken) {
        if (blueToken == null) {
            return "";
        }
        return blueToken.replaceAll("0[xX]|[^0-9A-Fa-f]", "").toUpperCase();
    }

    /**
     * A lock command as bytes: the command byte ("0x2C" unlock, "0x2B" lock) followed by the
     * payload's hex bytes, e.g. ("0x2C", "0A0A0505") gives 2C 0A 0A 05 05.
     */
    public static byte[] getHexCommand(String cmd, String payload) {
        String hex = cmd.replaceFirst("^0[xX]", "") + payload;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
