// Replacement of the app's backend server (the product's own server can't be had here): a small
// HTTP server on loopback that answers the REST keys the app calls, from the state it keeps.
package com.prinomex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Every key URL is {@code http://<host>:<port>/Api/Rest/<Key>}, so the last path segment names
 * the key. An answer is the app's {@code Response} envelope: {@code Code} 0 with {@code Data}, or
 * an error code with the text {@code Des} that the app shows.
 */
public final class BackendServer {

    /** The port the app's bootstrap URL names (SystemSettingManager). */
    public static final int PORT = 8080;
    public static final String PREFIX = "/Api/Rest/";

    static final Gson GSON = new GsonBuilder().create();

    /** Where the plain pages and placeholder pictures of the running server are. */
    static volatile String pages = "/pages/";

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    /** One REST key's handling: returns the envelope's Data, or throws ApiError. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A domain of the backend: registers the keys it answers. */
    public interface Api {
        void register(BackendServer server);
    }

    /** A page answered as HTML instead of the envelope (keys the app opens in a browser). */
    public static final class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    /** The objects the app's cloud store (the COS stand-in) put here, by path. */
    static final class Stored {
        final Map<String, byte[]> bytes = new HashMap<>();
    }

    /** An answer with a code other than 0. */
    public static final class ApiError extends Exception {
        final int code;
        final Object data;
        String name;

        public ApiError(int code, String des) {
            this(code, des, null);
        }

        public ApiError(int code, String des, Object data) {
            super(des);
            this.code = code;
            this.data = data;
        }

        /** Sets the envelope's Name (e.g. the user a 220 answer names). */
        public ApiError name(String name) {
            this.name = name;
            return this;
        }
    }

    private BackendServer(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext(PREFIX, this::serve);
        http.createContext("/pages/", this::page);
        http.createContext("/cos/", this::object);
        for (Api api : Apis.all()) {
            api.register(this);
        }
    }

    /** Listens on host, a loopback address (the app's rest_host setting), and port. */
    public static BackendServer start(String host, int port) throws IOException {
        BackendServer server = new BackendServer(host, port);
        pages = server.base() + "/pages/";
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** {@code http://host:port} of this server. */
    public String base() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public Store store() {
        return store;
    }

    public void on(String key, Handler handler) {
        handlers.put(key, handler);
    }

    public boolean answers(String key) {
        return handlers.containsKey(key);
    }

    /** The URL of a key on this server. */
    public String url(String key) {
        return base() + PREFIX + key;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(path.lastIndexOf('/') + 1);
        JsonObject answer = new JsonObject();
        try {
            Handler handler = handlers.get(key);
            if (handler == null) {
                throw new ApiError(404, "该功能暂未开放（" + key + "）");
            }
            Call call = new Call(this, key, exchange.getRequestMethod(), query(exchange.getRequestURI().getRawQuery()),
                    body(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("CC"));
            Object data;
            synchronized (store) {
                data = handler.handle(call);
            }
            if (data instanceof Html) {
                send(exchange, 200, "text/html; charset=utf-8", ((Html) data).text);
                return;
            }
            answer.addProperty("Code", 0);
            answer.add("Data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        } catch (ApiError e) {
            answer.addProperty("Code", e.code);
            answer.addProperty("Des", e.getMessage());
            if (e.data != null) {
                answer.add("Data", GSON.toJsonTree(e.data));
            }
            if (e.name != null) {
                answer.addProperty("Name", e.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer.addProperty("Code", 500);
            answer.addProperty("Des", "系统异常，请稍后再试！");
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer));
    }

    /** The plain pages that settings point at (privacy, terms, help); a .png or .jpg address is a picture, a .wav one a tone. */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            picture(exchange, name, path.startsWith("/pages/news/banner/"));
            return;
        }
        if (name.endsWith(".wav")) {
            tone(exchange);
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>" + name + "</h3></body></html>");
    }

    /** A small PNG: a plain disc in a colour of the name (goods, banners, flags, props, cards, gifts); a news banner's
     *  (news/banner/TITLE.png) is a band of the banner's shape, 11 by 5, with its title on it. */
    private static void picture(HttpExchange exchange, String name, boolean titled) throws IOException {
        BufferedImage image = titled ? new BufferedImage(440, 200, BufferedImage.TYPE_INT_ARGB) : new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x808080));
        if (titled) {
            String title = name.substring(0, name.length() - 4);
            g.fillRect(0, 0, 440, 200);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.DARK_GRAY);
            g.setFont(TitleFont.FONT);
            FontMetrics m = g.getFontMetrics();
            g.drawString(title, (440 - m.stringWidth(title)) / 2, (200 - m.getHeight()) / 2 + m.getAscent());
        } else {
            g.fillOval(0, 0, 64, 64);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The banners' titles' font: the host's simplified Chinese one on the class path (the app draws its Chinese from the
     *  same fonts; the machine's SansSerif may have none), else SansSerif. Loaded at the first titled picture. */
    private static final class TitleFont {
        static final Font FONT = load();

        private static Font load() {
            try (InputStream in = BackendServer.class.getResourceAsStream("/fonts/NotoSansCJK-Bold.ttc")) {
                for (Font font : in == null ? new Font[0] : Font.createFonts(in)) {
                    if (font.getFontName().contains(" SC ")) {
                        return font.deriveFont(48f);
                    }
                }
            } catch (IOException | FontFormatException e) {
                e.printStackTrace();
            }
            return new Font(Font.SANS_SERIF, Font.BOLD, 48);
        }
    }

    /** A short tone (a card's music): one second of 440 Hz, 16-bit mono WAV at 8 kHz. */
    private static void tone(HttpExchange exchange) throws IOException {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * rate);
        for (int i = 0; i < rate; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }

    /** The app's cloud store: PUT /cos/<bucket>/<path> keeps the bytes sent, GET answers them. */
    private void object(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] sent = exchange.getRequestBody().readAllBytes();
            synchronized (store) {
                store.domain(Stored.class, Stored::new).bytes.put(path, sent);
            }
            send(exchange, 200, "text/plain; charset=utf-8", "OK");
            return;
        }
        byte[] kept;
        synchronized (store) {
            kept = store.domain(Stored.class, Stored::new).bytes.get(path);
        }
        if (kept == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "no object " + path);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, kept.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(kept);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    /** The app's client leaves a "+" (of a cipher's Base64) as it is in a query: a plus, not a space. */
    private static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static JsonElement body(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return new com.google.gson.JsonPrimitive(text);
        }
    }

    /** Starts the server alone, for use by hand: {@code BackendServer [host]}. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? args[0] : "127.0.0.1", PORT);
        System.out.println("backend on " + server.url("System_setting"));
    }
}
