/*
 * Builds, on first use, the RestTemplate reused by every later call. It has a 15 second connect
 * timeout, the catch-all Gson converter, and HttpBasicAuthenticatorInterceptor as its only
 * interceptor.
 */
package com.prinomex.rest;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RestTemplateFactory {

    private static RestTemplate restTemplate;

    /**
     * The null check has no synchronization, so two threads calling at the same time can each
     * build a template.
     */
    public static RestTemplate getInstance() {
        if (restTemplate != null)
            return restTemplate;

        restTemplate = new RestTemplate();

        HttpComponentsClientHttpRequestFactory httpComponentsClientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory();
        httpComponentsClientHttpRequestFactory.setConnectTimeout(15000);

        restTemplate.setRequestFactory(httpComponentsClientHttpRequestFactory);

        GsonHttpMessageConverter gsonHttpMessageConverter = new CCXGsonHttpMessageConverter();
        gsonHttpMessageConverter.setGson(new Gson());
        // Appended after the default converters, so RestTemplate asks those first, and the Gson
        // one handles whatever they do not claim.
        restTemplate.getMessageConverters().add(gsonHttpMessageConverter);

        List<ClientHttpRequestInterceptor> list = new ArrayList<ClientHttpRequestInterceptor>();
        list.add(new HttpBasicAuthenticatorInterceptor());

        // Replaces any existing interceptors.
        restTemplate.setInterceptors(list);

        return restTemplate;
    }

}
