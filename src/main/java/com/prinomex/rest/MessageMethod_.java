/*
 * Implements MessageMethod on a Spring RestTemplate configured once in the constructor. It sets
 * the root address, swaps the default message converters for a single CCXGsonHttpMessageConverter
 * and attaches a HttpBasicAuthenticatorInterceptor to outgoing requests.
 */
package com.prinomex.rest;

import android.content.Context;

import java.util.ArrayList;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

public final class MessageMethod_ implements MessageMethod {
	private RestErrorHandler restErrorHandler;
	private RestTemplate restTemplate = new RestTemplate();
	private String rootUrl;

	public MessageMethod_(Context context) {
		super();
		this.rootUrl = "http://203.0.113.10:8080/Child_Follow_Rest/Child_Follow";

		// Clearing first leaves the Gson converter as the only one, so request and response bodies
		// go through it alone.
		restTemplate.getMessageConverters().clear();

		restTemplate.getMessageConverters().add(new CCXGsonHttpMessageConverter());

		// A fresh ArrayList is installed so the following add has a list of this template's own to
		// extend.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());

		restTemplate.getInterceptors().add(new HttpBasicAuthenticatorInterceptor());
	}

	@Override
	public RestTemplate getRestTemplate() {
		return restTemplate;
	}

	/**
	 * A template passed here replaces the configured one, dropping the constructor's converter and
	 * interceptor setup.
	 */
	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}
}
