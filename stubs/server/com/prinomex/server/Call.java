// Part of the replacement backend server: one request as the app's REST client sends it.
package com.prinomex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Query parameters of the {@code @Get} templates, the JSON body of {@code @Post}/{@code @Put},
 * and the user id of the {@code CC} header.
 */
public final class Call {

    public final BackendServer server;
    public final String key;
    public final String method;
    public final Map<String, String> query;
    public final JsonElement body;
    private final String caller;

    Call(BackendServer server, String key, String method, Map<String, String> query, JsonElement body, String caller) {
        this.server = server;
        this.key = key;
        this.method = method;
        this.query = query;
        this.body = body;
        this.caller = caller;
    }

    public Store store() {
        return server.store();
    }

    /** A query parameter, or null; "null" (an unset template value) counts as absent. */
    public String q(String name) {
        String value = query.get(name);
        return value == null || value.equals("null") ? null : value;
    }

    public long qLong(String name, long fallback) {
        String value = q(name);
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int qInt(String name, int fallback) {
        return (int) qLong(name, fallback);
    }

    public JsonObject json() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** A field of the JSON body as text, or null. */
    public String b(String name) {
        JsonElement value = json().get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public long bLong(String name, long fallback) {
        String value = b(name);
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The body as one of the app's request beans. */
    public <T> T bodyAs(Class<T> type) {
        return BackendServer.GSON.fromJson(body, type);
    }

    /** The id the CC header names (0 when the app sent none). */
    public long caller() {
        try {
            return caller == null ? 0 : Long.parseLong(caller.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A parameter from the query or, failing that, the body. */
    public String param(String name) {
        String value = q(name);
        return value != null ? value : b(name);
    }

    public long paramLong(String name, long fallback) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
