/*
 * Stand-in for the Pixabay web API (image search GET /api/, video search GET /api/videos/) and for
 * the hosts of the files its answers name, on this machine only: it binds 127.0.0.1 on a free port.
 * The app reaches it through its base URL setting, PixabayService.BASE_URL
 * (JVM property -Dpixabay.base.url=<baseUrl>). Nothing here calls the internet.
 *
 * Answers are built from the query: every query has PAGES pages of per_page hits (ids, sizes and
 * file names follow from q, order and page), except NO_HITS, which has none; a page past the last
 * answers HTTP 400 as the real API does. The files it lists are served from /files/: JPEGs
 * (one colour per hit, drawn with java.awt/ImageIO on first request) and one H.264 clip made by
 * Debian's ffmpeg at start (-Dffmpeg.path picks the program) and served under every clip name.
 *
 * Manual run (JDK only, no build needed):
 *     java stubs/com/fenrania/pixabay/server/LocalPixabayServer.java
 * prints the base URL and serves until stopped.
 */
package com.fenrania.pixabay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class LocalPixabayServer {
    /** Pages every query has (the last one is full). */
    public static final int PAGES = 3;
    /** The query that has no hits. */
    public static final String NO_HITS = "nohits";
    public static final int CLIP_WIDTH = 320, CLIP_HEIGHT = 180, CLIP_SECONDS = 2;
    /** webformat sizes, by hit index modulo 3. */
    private static final int[][] SHAPES = {{640, 427}, {640, 640}, {427, 640}};
    private static final Pattern JPEG = Pattern.compile("[iv](\\d+)_(\\d+)x(\\d+)\\.jpg");
    private static final Pattern CLIP = Pattern.compile("v\\d+_(large|medium|small)\\.mp4");

    public final String baseUrl;
    /** Path and query of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final byte[] clip;
    private final Map<String, byte[]> jpegs = new ConcurrentHashMap<>();

    private LocalPixabayServer() throws IOException {
        clip = makeClip();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::search);
        server.createContext("/files/", this::file);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pixabay-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static LocalPixabayServer start() throws IOException {
        return new LocalPixabayServer();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        LocalPixabayServer s = start();
        System.out.println("Pixabay stand-in at " + s.baseUrl);
        System.out.println("point the app at it with -Dpixabay.base.url=" + s.baseUrl);
        Thread.currentThread().join();
    }

    private void search(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path + "?" + ex.getRequestURI().getRawQuery());
        boolean video = path.equals("/api/videos/");
        if (!video && !path.equals("/api/")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String text = q.getOrDefault("q", "");
        String order = q.getOrDefault("order", "");
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "20"));
        // total and totalHits are always equal here; the real API caps totalHits, the hits it lets
        // a client page through, at 500, while total counts every match.
        int total = text.equals(NO_HITS) ? 0 : PAGES * perPage;
        if (page < 1 || (page > 1 && (page - 1) * perPage >= total)) {
            send(ex, 400, "text/plain", "[ERROR 400] \"page\" is out of valid range.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int base = ((text + "|" + order).hashCode() & 0x7fff) * 1000;
        StringBuilder json = new StringBuilder("{\"total\":" + total + ",\"totalHits\":" + total + ",\"hits\":[");
        for (int i = 0; i < perPage && (page - 1) * perPage + i < total; i++) {
            int id = base + (page - 1) * perPage + i + 1;
            if (i > 0) json.append(',');
            json.append(video ? videoHit(id, text, order) : imageHit(id, i, text, order));
        }
        send(ex, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private String imageHit(int id, int index, String text, String order) {
        int w = SHAPES[index % 3][0], h = SHAPES[index % 3][1];
        return "{\"id\":" + id + ",\"pageURL\":\"" + baseUrl + "photos/" + id + "/\",\"type\":\"photo\","
                + "\"tags\":\"" + esc(text) + ", " + esc(order) + "\","
                + "\"previewURL\":\"" + file("i" + id + "_150x" + (150 * h / w) + ".jpg") + "\",\"previewWidth\":150,\"previewHeight\":" + (150 * h / w) + ","
                + "\"webformatURL\":\"" + file("i" + id + "_" + w + "x" + h + ".jpg") + "\",\"webformatWidth\":" + w + ",\"webformatHeight\":" + h + ","
                + "\"largeImageURL\":\"" + file("i" + id + "_" + 2 * w + "x" + 2 * h + ".jpg") + "\",\"imageWidth\":" + 3 * w + ",\"imageHeight\":" + 3 * h + ","
                + "\"imageSize\":" + 300 * w * h + ",\"views\":" + id % 997 + ",\"downloads\":" + id % 331 + ",\"likes\":" + id % 89 + ",\"comments\":" + id % 13 + ","
                + "\"user_id\":" + id % 5000 + ",\"user\":\"user" + id + "\",\"userImageURL\":\"\"}";
    }

    private String videoHit(int id, String text, String order) {
        String files = "";
        for (String size : new String[]{"large", "medium", "small"}) {
            files += "\"" + size + "\":{\"url\":\"" + file("v" + id + "_" + size + ".mp4") + "\",\"width\":" + CLIP_WIDTH
                    + ",\"height\":" + CLIP_HEIGHT + ",\"size\":" + clip.length + "},";
        }
        // In the real API, tiny is a video rendition like the other three; here it names a JPEG
        // and reports a size of 0.
        files += "\"tiny\":{\"url\":\"" + file("v" + id + "_" + CLIP_WIDTH + "x" + CLIP_HEIGHT + ".jpg") + "\",\"width\":" + CLIP_WIDTH
                + ",\"height\":" + CLIP_HEIGHT + ",\"size\":0}";
        return "{\"id\":" + id + ",\"pageURL\":\"" + baseUrl + "videos/" + id + "/\",\"type\":\"film\","
                + "\"tags\":\"" + esc(text) + ", " + esc(order) + "\",\"duration\":" + CLIP_SECONDS + ",\"videos\":{" + files + "},"
                + "\"views\":" + id % 997 + ",\"downloads\":" + id % 331 + ",\"likes\":" + id % 89 + ",\"comments\":" + id % 13 + ","
                + "\"user_id\":" + id % 5000 + ",\"user\":\"user" + id + "\",\"userImageURL\":\"\"}";
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        requests.add("/files/" + name);
        Matcher m = JPEG.matcher(name);
        if (m.matches()) {
            send(ex, 200, "image/jpeg", jpegs.computeIfAbsent(name, n -> jpeg(Integer.parseInt(m.group(1)),
                    Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))));
        } else if (CLIP.matcher(name).matches()) {
            send(ex, 200, "video/mp4", clip);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The colour a hit's JPEGs are filled with. */
    public static int color(int id) {
        return Color.HSBtoRGB((id % 12) / 12f, 0.8f, 0.9f) & 0xffffff;
    }

    private static byte[] jpeg(int id, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = color(id);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] makeClip() throws IOException {
        File file = File.createTempFile("pixabay-clip", ".mp4");
        try {
            Process p = new ProcessBuilder(System.getProperty("ffmpeg.path", "ffmpeg"), "-v", "error", "-y",
                    "-f", "lavfi", "-i", "testsrc=size=" + CLIP_WIDTH + "x" + CLIP_HEIGHT + ":rate=25",
                    "-t", String.valueOf(CLIP_SECONDS), "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast",
                    file.getAbsolutePath()).inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("ffmpeg failed");
            return Files.readAllBytes(file.toPath());
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    private String file(String name) {
        return baseUrl + "files/" + name;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
