/*
 * Interceptor that adds a JSON UTF-8 Content-Type and logs the body, headers, method and URI of
 * each request before passing it on unchanged.
 */
package com.prinomex.rest;

import com.prinomex.base.LoggingBase;

import java.io.IOException;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class HttpBasicStringInterceptor extends LoggingBase implements ClientHttpRequestInterceptor {

    public HttpBasicStringInterceptor() {
    }

    @Override
    public ClientHttpResponse intercept(HttpRequest httpRequest, byte[] bytes, ClientHttpRequestExecution execution) throws IOException {
        HttpHeaders headers = httpRequest.getHeaders();
        // add appends, so a request that already has a Content-Type ends up with two values.
        headers.add("Content-Type", "application/json; charset=utf-8");
        log.i("request para is " + new String(bytes));
        // Logs the full body and headers, including any signing headers set earlier, at error
        // level.
        log.e("RequestHeader is: " + headers + "\n Body is: " + new String(bytes) + " ; RequestMethod is :" + httpRequest.getMethod() + ";url is " + httpRequest.getURI());
        return execution.execute(httpRequest, bytes);
    }

}
