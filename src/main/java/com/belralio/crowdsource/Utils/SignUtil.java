/*
 * Produces a four-field request form from an action name and a JSON body, using one lazily created
 * shared instance. sign() reads the clock, joins the fields for the digest in a fixed order, and
 * md5() turns the digest into hex text.
 */
package com.belralio.crowdsource.Utils;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the signed request body: action, data, timestamp and
 * sign = md5(action + data + timestamp + SIGN_KEY) in lower-case hex.
 */
public class SignUtil {
    private static final String SIGN_KEY = "crowdsource";
    private static SignUtil instance;

    private SignUtil() {
    }

    public static synchronized SignUtil getInstance() {
        if (instance == null) {
            instance = new SignUtil();
        }
        return instance;
    }

    /**
     * @param json 请求实体的 JSON，null 时按 "" 处理
     */
    public Map<String, String> sign(String action, String json) {
        String data = json == null ? "" : json;
        // 秒级时间戳
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // LinkedHashMap keeps the fields in the order they are put: action, data, timestamp, sign.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("action", action);
        map.put("data", data);
        map.put("timestamp", timestamp);
        // The parts are joined with no separator. A null action is signed as the text "null",
        // while the map holds null.
        map.put("sign", md5(action + data + timestamp + SIGN_KEY));
        return map;
    }

    static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes each byte an unsigned 0..255, and %02x pads it to two
                // digits. For example, -1 gives "ff" and 5 gives "05", so the 16 bytes always give
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest lookup or the encoding are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
