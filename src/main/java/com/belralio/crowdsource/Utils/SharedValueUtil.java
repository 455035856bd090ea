/*
 * Reads and writes string and JSON-object values, every method going through getShared so they all
 * land in one private file. The overloads without a Context use CSApp.getInstance(), so they need
 * the application object to exist. Writes use apply(), which returns before the data reaches disk.
 */
package com.belralio.crowdsource.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belralio.crowdsource.CSApp;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's preferences, all in one SharedPreferences file. Strings default to "" when missing.
 */
public class SharedValueUtil {
    private static final String SHARED_NAME = "crowdsource";

    private static SharedPreferences getShared(Context context) {
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedString(Context context, String key) {
        return getShared(context).getString(key, "");
    }

    /**
     * 无 Context 的版本用 CSApp 实例
     */
    public static String getSharedString(String key) {
        return getSharedString(CSApp.getInstance(), key);
    }

    public static void saveSharedString(Context context, String key, String value) {
        getShared(context).edit().putString(key, value).apply();
    }

    public static void saveSharedString(String key, String value) {
        saveSharedString(CSApp.getInstance(), key, value);
    }

    /**
     * 取出以 JSON 保存的对象，没有或解析失败时返回 null
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getSharedString(context, key);
        // Blank or whitespace-only text is treated as absent and never reaches the JSON parser.
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return JsonUtils.jsonStringToEntity(json, clazz);
    }

    /**
     * 把对象转成 JSON 保存，null 时删除该项
     */
    public static void setObject(Context context, String key, Object object) {
        String json = JsonUtils.entityToJsonString(object);
        // Whenever JsonUtils yields null the key is removed, so a later getObject returns null for
        // it.
        if (json == null) {
            getShared(context).edit().remove(key).apply();
        } else {
            saveSharedString(context, key, json);
        }
    }

    /**
     * 清除除 keys 以外的所有保存值（退出登录时保留引导、推送等标记）
     */
    public static void unCleanSharedValue(String[] keys) {
        SharedPreferences shared = getShared(CSApp.getInstance());
        // Duplicate keys in the array are harmless; every key not listed is removed.
        List<String> keep = Arrays.asList(keys);
        SharedPreferences.Editor editor = shared.edit();
        // Removals are staged on one editor and take effect only at apply(). The map being walked
        // is not changed during the loop, and the file is written once.
        for (Map.Entry<String, ?> entry : shared.getAll().entrySet()) {
            if (!keep.contains(entry.getKey())) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
