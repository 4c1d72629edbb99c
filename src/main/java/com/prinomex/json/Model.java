package com.prinomex.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Base of plain JSON models, with the Gson conversions used to store and read them as text.
 */
public class Model {

    private static final Gson GSON = new Gson();

    public static String toJson(Object model) {
        return GSON.toJson(model);
    }

    /** Returns null when the text is not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
