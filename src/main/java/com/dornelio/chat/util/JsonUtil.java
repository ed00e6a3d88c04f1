package com.dornelio.chat.util;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON of request params.
 */
public class JsonUtil {

    /**
     * One Gson instance serves every call, turning a map of request params into the JSON string
     * the requests send.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Map<String, ?> map) {
        return GSON.toJson(map);
    }
}
