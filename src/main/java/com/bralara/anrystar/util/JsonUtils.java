/*
 * Wraps one shared Gson instance for converting objects to and from JSON text.
 */
package com.bralara.anrystar.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json 相关的通用方法集合
 * 
 */
public class JsonUtils {
    public static final Gson gson = new Gson();

    /**
     * 将对象转换为Json格式的字符串
     * 
     * @return 返回转换后的json数据 
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 将json字符串转换为对象
     * 
     * @return src为null时返回null
     */
    public static <T> T fromJson(String src, Type clsType) {
        if (src == null) return null;

        // Passing a Type instead of a Class lets callers decode generic types such as lists.
        return gson.fromJson(src, clsType);
    }

}
