package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.common.Md5Utils;
import app.device.DeviceUtils2;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every call the app makes is signed by the client that RetrofitFactory builds. */
@RunWith(RobolectricTestRunner.class)
public class SignatureInterceptorTest {

    private HttpServer server;
    private final AtomicReference<Headers> received = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestHeaders());
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String pathAndQuery) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
    }

    private Headers send(Request request) throws Exception {
        OkHttpClient client = RetrofitFactory.Companion.buildClient(10);
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
        }
        return received.get();
    }

    /** MD5 of the sorted, lowercased "k=v" list joined by '&', followed by the client secret. */
    private static String expected(Headers headers, String... extra) {
        List<String> params = new ArrayList<>(Arrays.asList(
                "client_id=" + headers.getFirst("client_id"),
                "method=" + headers.getFirst("method"),
                "nonce=" + headers.getFirst("nonce"),
                "timestamp=" + headers.getFirst("timestamp")));
        params.addAll(Arrays.asList(extra));
        params.sort(String.CASE_INSENSITIVE_ORDER);
        return Md5Utils.md5OfString(String.join("&", params).toLowerCase() + DeviceUtils2.getClientSecret());
    }

    @Test
    public void getSignsItsQueryParameters() throws Exception {
        Headers headers = send(new Request.Builder().url(url("/Goods/GetList?Keyword=Tea&offset=0")).get().build());

        assertEquals(DeviceUtils2.getClientId(), headers.getFirst("client_id"));
        assertEquals("GET", headers.getFirst("method"));
        assertEquals("Bearer null", headers.getFirst("Authorization"));
        assertEquals(expected(headers, "Keyword=Tea", "offset=0"), headers.getFirst("signature"));
    }

    @Test
    public void postBodyIsNotSigned() throws Exception {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), "{\"offset\":0}");
        Headers headers = send(new Request.Builder().url(url("/Goods/GetLikeList?x=1")).post(body).build());

        assertEquals("POST", headers.getFirst("method"));
        assertNotNull(headers.getFirst("nonce"));
        assertEquals(expected(headers), headers.getFirst("signature"));
    }
}
