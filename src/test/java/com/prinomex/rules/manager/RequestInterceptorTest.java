package com.prinomex.rules.manager;

import com.prinomex.host.HostTestRunner;
import com.prinomex.manager.RequestManager;
import com.prinomex.rest.HttpBasicAuthenticatorInterceptor;
import com.prinomex.rules.RuleFixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The headers every request gets, and a failed call turned into an empty 401. */
@RunWith(HostTestRunner.class)
public class RequestInterceptorTest {

    @After
    public void forget() {
        RuleFixtures.forget(RuntimeEnvironment.getApplication());
    }

    private final HttpBasicAuthenticatorInterceptor interceptor = new HttpBasicAuthenticatorInterceptor();

    private static HttpRequest request(String url) {
        HttpHeaders headers = new HttpHeaders();
        return new HttpRequest() {
            @Override
            public String getMethodValue() {
                return "POST";
            }

            @Override
            public URI getURI() {
                return URI.create(url);
            }

            @Override
            public HttpHeaders getHeaders() {
                return headers;
            }
        };
    }

    private static ClientHttpResponse ok() {
        return new ClientHttpResponse() {
            public HttpStatus getStatusCode() {
                return HttpStatus.OK;
            }

            public int getRawStatusCode() {
                return 200;
            }

            public String getStatusText() {
                return "OK";
            }

            public void close() {
            }

            public InputStream getBody() {
                return new ByteArrayInputStream("{\"Code\":0}".getBytes(StandardCharsets.UTF_8));
            }

            public HttpHeaders getHeaders() {
                return new HttpHeaders();
            }
        };
    }

    @Test
    public void signedInRequestCarriesTheUserAndTheBodysSignature() throws Exception {
        RuleFixtures.signIn(1001L, null);
        String body = "{\"ID\":1001,\"Of_id\":7}";
        HttpRequest request = request("http://127.0.0.1:8080/Api/Rest/Post_of_favour");
        AtomicBoolean trackedWhileRunning = new AtomicBoolean();
        ClientHttpRequestExecution execution = (r, bytes) -> {
            trackedWhileRunning.set(RequestManager.getInstance().currentUrlIsLoading("/Post_of_favour"));
            return ok();
        };

        ClientHttpResponse response = interceptor.intercept(request, body.getBytes(StandardCharsets.UTF_8), execution);

        assertEquals(HttpStatus.OK, response.getStatusCode());
        HttpHeaders headers = request.getHeaders();
        assertEquals("application/json", headers.getFirst("Content-Type"));
        assertEquals("1001", headers.getFirst("CC"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("1001|" + body + "|1001").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), headers.getFirst("DD"));
        assertEquals("2022-03-14 19:27", headers.getFirst("PUBLISH_TIME"));
        assertEquals("110", headers.getFirst("VERSION"));
        assertTrue(trackedWhileRunning.get());
        assertFalse(RequestManager.getInstance().currentUrlIsLoading("/Post_of_favour"));
    }

    @Test
    public void signedOutFailingRequestGetsNoUserHeadersAndAnEmpty401() throws Exception {
        RuleFixtures.signOut();
        HttpRequest request = request("http://127.0.0.1:8080/Api/Rest/Get_log_in");
        ClientHttpResponse response = interceptor.intercept(request, new byte[0], (r, bytes) -> {
            throw new ConnectException("refused");
        });

        assertNull(request.getHeaders().getFirst("CC"));
        assertNull(request.getHeaders().getFirst("DD"));
        assertEquals("110", request.getHeaders().getFirst("VERSION"));
        assertEquals(HttpStatus.UNAUTHORIZED, response.getStatusCode());
        assertEquals(-1, response.getBody().read());
        assertFalse(RequestManager.getInstance().currentUrlIsLoading("/Get_log_in"));
    }

    @Test
    public void behindAWifiProxyOnlyClientLogsGoOut() throws Exception {
        RuleFixtures.signOut();
        System.setProperty("http.proxyHost", "10.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        try {
            AtomicBoolean sent = new AtomicBoolean();
            ClientHttpRequestExecution execution = (r, bytes) -> {
                sent.set(true);
                return ok();
            };
            ClientHttpResponse blocked = interceptor.intercept(request("http://127.0.0.1:8080/Api/Rest/Get_log_in"), new byte[0], execution);
            assertEquals(HttpStatus.UNAUTHORIZED, blocked.getStatusCode());
            assertFalse(sent.get());
            ClientHttpResponse log = interceptor.intercept(request("http://127.0.0.1:8080/Api/Rest/System_setting/client_log"), new byte[0], execution);
            assertEquals(HttpStatus.OK, log.getStatusCode());
            assertTrue(sent.get());
        } finally {
            RequestManager.getInstance().destroy();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
