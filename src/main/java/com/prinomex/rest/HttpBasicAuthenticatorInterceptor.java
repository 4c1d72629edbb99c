/*
 * Decorates every outgoing request in the shared RestTemplate. It forces JSON, adds user and build
 * headers, and registers the path's last segment in RequestManager while the call is in flight.
 * Failures come back as a synthetic 401 response with an empty body.
 */
package com.prinomex.rest;

import android.text.TextUtils;

import com.prinomex.base.LoggingBase;
import com.prinomex.manager.RequestManager;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class HttpBasicAuthenticatorInterceptor extends LoggingBase implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(HttpRequest httpRequest, byte[] bytes, ClientHttpRequestExecution execution) throws IOException {

        // An empty path returns null without executing the request.
        String url = httpRequest.getURI().getPath();
        if (TextUtils.isEmpty(url)) {
            log.i("path url is " + null);
            return null;
        }

        String bodyStr = new String(bytes);
        HttpHeaders headers = httpRequest.getHeaders();
        headers.set("Content-Type", "application/json");

        //添加用户通用请求头
        long id;
        // User headers are sent only for a positive user ID; for ID 42 and body {"a":1}, CC is 42
        // and DD is the hash of 42|{"a":1}|42, so any body change alters DD.
        if ((id = UserUtil.getCurrentUserID()) > 0L) {
            headers.set("CC", id + "");
            headers.set("DD", PasswordHasher.hash(id + "|" + bodyStr + "|" + id));
        }

        // The fixed build-time and version headers go on every request, signed in or not.
        headers.set("PUBLISH_TIME", "2022-03-14 19:27");
        headers.set("VERSION", "110");

        // For a path ending /System_setting/client_log the key is /client_log; requests sharing a
        // last segment share a key.
        String key = url.substring(url.lastIndexOf("/"));
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.addUrl(key);

        ClientHttpResponse response = null;
        boolean isClientLog = url.contains("System_setting/client_log");
        // While CCXUtil reports a Wi-Fi proxy, every request except client-log uploads gets the
        // 401 response without reaching the network; the key is then never removed from
        // RequestManager.
        if (CCXUtil.isWifiProxy() && !isClientLog) {
            return new TestClientHttpResponse(headers, HttpStatus.UNAUTHORIZED.value());
        }

        try {
            response = execution.execute(httpRequest, bytes);
            // Reading the status inside the try makes a failure while reading it also become the
            // 401 response.
            response.getStatusCode().value();
        } catch (Exception e) {
            e.printStackTrace();
            response = new TestClientHttpResponse(headers, HttpStatus.UNAUTHORIZED.value());
        } finally {
            // Always removes the key, whether the call succeeded or failed.
            requestManager.removeUrl(key);
        }

        return response;
    }

    /**
     * Minimal response built from the request's own headers and a status code; close does nothing,
     * and the default body is an empty stream.
     */
    private final class TestClientHttpResponse implements ClientHttpResponse {

        private final HttpStatus status;
        private final HttpHeaders headers;
        private final InputStream body;

        public TestClientHttpResponse(HttpHeaders headers, int status) {
            this(headers, status, new ByteArrayInputStream(new byte[0]));
        }

        public TestClientHttpResponse(HttpHeaders headers, int status, InputStream body) {
            this.headers = headers;
            this.status = HttpStatus.valueOf(status);
            this.body = body;
        }

        @Override
        public HttpStatus getStatusCode() throws IOException {
            return status;
        }

        @Override
        public int getRawStatusCode() throws IOException {
            return status.value();
        }

        @Override
        public String getStatusText() throws IOException {
            return status.getReasonPhrase();
        }

        @Override
        public void close() {
        }

        @Override
        public InputStream getBody() throws IOException {
            return body;
        }

        @Override
        public HttpHeaders getHeaders() {
            return headers;
        }
    }


}
