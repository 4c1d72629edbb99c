/*
 * Gson converter that claims every class and media type as readable, so responses are parsed as
 * JSON whatever their Content-Type.
 */
package com.prinomex.rest;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

public class CCXGsonHttpMessageConverter extends GsonHttpMessageConverter {

    public CCXGsonHttpMessageConverter() {
        super();
    }

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        return true;
    }
}
