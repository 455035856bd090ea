/*
 * Thin Gson wrappers that convert objects to JSON and back, creating a new Gson per call. Any
 * exception is printed and returned as null, so null is also the result for a null entity or
 * malformed JSON.
 */
package com.belralio.crowdsource.Utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
    public static <T> String entityToJsonString(T entity) {
        String ret = null;
        try {
            if (null != entity) {
                ret = new Gson().toJson(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static <T> T jsonStringToEntity(String jsonString,
                                           Class<T> entity) {

        T t = null;
        try {
            t = new Gson().fromJson(jsonString, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> T jsonStringToEntity(String jsonString,
                                           Type type) {

        T t = null;
        try {
            t = new Gson().fromJson(jsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


}
