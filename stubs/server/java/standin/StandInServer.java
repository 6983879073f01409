// Plain stand-in for the signage back end. That back end commands the devices, so it is not
// rebuilt: this HTTPS server on 127.0.0.1:443 answers the calls the app makes from a content
// folder the run points it at and from what the run sets (linked tokens, the next status reply,
// the active build), and it keeps every request it receives. Test and run code only; the app's
// hosts reach it through stubs/server/hosts (-Djdk.net.hosts.file) and the trust store that
// stubs/server/make-cert.sh makes.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One request as it arrived. */
    public record Request(String method, String host, String path, String query, Headers headers, byte[] body) {
        public String text() {
            return new String(body, UTF_8);
        }
    }

    /** Times below this (before 2001) in served .tsv and .json files are offsets from the server's start. */
    private static final long OFFSET_LIMIT = 1_000_000_000_000L;
    private static final Pattern TSV_TIME = Pattern.compile("^(\\d{13})(?=\\t)", Pattern.MULTILINE);
    private static final Pattern JSON_TIME = Pattern.compile("(\"(?:start|stop|stopAt)\"\\s*:\\s*)(\\d+)");
    private static final String BUILDS = "/api/builds/";

    private final File folder;
    private final long started = System.currentTimeMillis();
    private final HttpsServer server;
    private final List<Request> requests = new ArrayList<>();
    private final Set<String> issued = new LinkedHashSet<>();
    private final Set<String> linked = new HashSet<>();
    private final Map<String, String> names = new HashMap<>();
    private String password = "secret";
    private boolean logging;
    private boolean clearContent;
    private String cmd;
    private String buildUuid;
    private String buildMsg;
    private byte[] buildApk;

    private StandInServer(File folder) throws Exception {
        this.folder = folder.getCanonicalFile();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Under Robolectric, Conscrypt becomes the first provider; the JDK's TLS fills its curve tables
        // once per JVM and fails on Conscrypt's EC parameters, so they are filled here without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        int at = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            ssl.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, at);
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
    }

    /** Starts serving contentFolder (index.json, the files it names, content.json). */
    public static StandInServer start(File contentFolder) throws Exception {
        StandInServer s = new StandInServer(contentFolder);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- what a run sets ----

    /** Links a login token to the content folder, as the user does through the login link. */
    public synchronized void link(String token) {
        linked.add(token);
    }

    /** Login tokens handed out by initToken, oldest first. */
    public synchronized List<String> issuedTokens() {
        return new ArrayList<>(issued);
    }

    /** The password a login must give (default "secret"). */
    public synchronized void setPassword(String password) {
        this.password = password;
    }

    /** Fields of the next status reply; later replies carry no command again. */
    public synchronized void nextStatus(boolean logging, boolean clearContent, String cmd) {
        this.logging = logging;
        this.clearContent = clearContent;
        this.cmd = cmd;
    }

    /** The build /api/builds/active names, and its APK. */
    public synchronized void setActiveBuild(String uuid, String msg, byte[] apk) {
        buildUuid = uuid;
        buildMsg = msg;
        buildApk = apk;
    }

    // ---- what it received ----

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<Request> received(String method, String pathEnd) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) if (r.method().equals(method) && r.path().endsWith(pathEnd)) out.add(r);
        return out;
    }

    /** Bodies of the log uploads, as they arrived. */
    public List<byte[]> logs() {
        List<byte[]> out = new ArrayList<>();
        for (Request r : received("POST", "/log")) out.add(r.body());
        return out;
    }

    /** Bodies of the status posts. */
    public List<String> statuses() {
        List<String> out = new ArrayList<>();
        for (Request r : received("POST", "/status")) out.add(r.text());
        return out;
    }

    /** The device name last sent for a token through /api/device. */
    public synchronized String deviceName(String token) {
        return names.get(token);
    }

    // ---- serving ----

    private void handle(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Request r = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            synchronized (this) {
                requests.add(r);
            }
            respond(ex, r);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void respond(HttpExchange ex, Request r) throws Exception {
        String p = r.path();
        boolean post = r.method().equals("POST");
        if (r.host().endsWith(".bugsnag.com")) send(ex, 200, "{}"); // nothing leaves the machine
        else if (p.equals("/api/device/initToken")) initToken(ex, r);
        else if (p.equals("/api/login") && post) login(ex, r);
        else if (p.equals("/api/device") && post) updateDevice(ex, r);
        else if (p.equals("/api/device/content")) file(ex, r, "content.json");
        else if (p.equals(BUILDS + "active")) activeBuild(ex);
        else if (p.startsWith(BUILDS)) apk(ex, p.substring(BUILDS.length()));
        else if (p.startsWith("/api/v2/device/")) device(ex, r, p.substring("/api/v2/device/".length()), post);
        else if (r.method().equals("GET")) file(ex, r, p.substring(1));
        else send(ex, 404, "");
    }

    private synchronized void initToken(HttpExchange ex, Request r) throws Exception {
        String id = param(r, "id");
        String token = id != null && issued.contains(id) ? id : UUID.randomUUID().toString().replace("-", "");
        issued.add(token);
        send(ex, 200, "{\"token\":" + q(token) + ",\"link\":" + q("/link/" + token) + "}");
    }

    private synchronized void login(HttpExchange ex, Request r) throws Exception {
        String user = param(r, "username");
        if (user == null || user.isEmpty() || !password.equals(param(r, "password"))) {
            send(ex, 401, "{}");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        linked.add(token);
        send(ex, 200, "{\"token\":" + q(token) + "}");
    }

    private synchronized void updateDevice(HttpExchange ex, Request r) throws Exception {
        String token = r.headers().getFirst("X-Auth-Token");
        if (!known(token)) {
            send(ex, 401, "{}");
            return;
        }
        String name = param(r, "name");
        names.put(token, name);
        send(ex, 200, "{\"token\":" + q(token) + ",\"name\":" + q(name) + "}");
    }

    private synchronized void activeBuild(HttpExchange ex) throws Exception {
        if (buildUuid == null) send(ex, 404, "");
        else send(ex, 200, "{\"url\":" + q("https://app.signage-service.example" + BUILDS + buildUuid + ".apk")
                + ",\"uuid\":" + q(buildUuid) + ",\"msg\":" + q(buildMsg) + "}");
    }

    private synchronized void apk(HttpExchange ex, String name) throws Exception {
        if (buildUuid == null || !name.equals(buildUuid + ".apk")) {
            send(ex, 404, "");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        send(ex, 200, buildApk);
    }

    private void device(HttpExchange ex, Request r, String rest, boolean post) throws Exception {
        String[] parts = rest.split("/", 2);
        String token = parts[0];
        String sub = parts.length > 1 ? parts[1] : "";
        String reply = null;
        synchronized (this) {
            if (sub.isEmpty() && !linked.contains(token) || !sub.isEmpty() && !known(token)) {
                send(ex, 401, "");
                return;
            }
            if (sub.equals("status") && post) {
                reply = "{\"logging\":" + logging + ",\"clearContent\":" + clearContent + ",\"cmd\":" + q(cmd) + "}";
                nextStatus(false, false, null);
            } else if (sub.equals("log") && post) {
                reply = "{}";
            }
        }
        if (reply != null) send(ex, 200, reply);
        else if (sub.isEmpty() && !post) file(ex, r, "index.json");
        else send(ex, 404, "");
    }

    private boolean known(String token) {
        return token != null && (issued.contains(token) || linked.contains(token));
    }

    /** A file of the folder, with Last-Modified; 304 when If-Modified-Since is not older. */
    private void file(HttpExchange ex, Request r, String relative) throws Exception {
        File f = new File(folder, URLDecoder.decode(relative, UTF_8)).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(folder.getPath() + File.separator)) {
            send(ex, 404, "");
            return;
        }
        // Schedules are rebuilt from the offsets at each start, so nothing older than the start is current.
        long modified = Math.max(f.lastModified(), started) / 1000 * 1000;
        ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(Instant.ofEpochMilli(modified).atZone(ZoneOffset.UTC)));
        String since = r.headers().getFirst("If-Modified-Since");
        if (since != null) {
            try {
                if (ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() >= modified) {
                    ex.sendResponseHeaders(304, -1);
                    return;
                }
            } catch (RuntimeException badDate) {
                // an unreadable date asks for the file
            }
        }
        String name = f.getName();
        byte[] body = Files.readAllBytes(f.toPath());
        if (name.endsWith(".tsv")) body = shift(TSV_TIME, new String(body, UTF_8), 1, "%013d").getBytes(UTF_8);
        if (name.endsWith(".json")) body = shift(JSON_TIME, new String(body, UTF_8), 2, "%d").getBytes(UTF_8);
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".tsv")
                ? "text/tab-separated-values" : URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        send(ex, 200, body);
    }

    private String shift(Pattern p, String text, int group, String format) {
        Matcher m = p.matcher(text);
        return m.replaceAll(mr -> {
            long t = Long.parseLong(mr.group(group));
            String time = String.format(format, t < OFFSET_LIMIT ? started + t : t);
            return Matcher.quoteReplacement(group == 1 ? time : mr.group(1) + time);
        });
    }

    private static void send(HttpExchange ex, int code, String json) throws Exception {
        if (!json.isEmpty()) ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, code, json.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws Exception {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** A parameter from the query, a form body or a flat JSON body. */
    private static String param(Request r, String name) {
        String type = String.valueOf(r.headers().getFirst("Content-Type"));
        String form = type.startsWith("application/x-www-form-urlencoded") ? r.text() : null;
        for (String source : new String[] {r.query(), form}) {
            if (source == null) continue;
            for (String pair : source.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && URLDecoder.decode(pair.substring(0, i), UTF_8).equals(name)) {
                    return URLDecoder.decode(pair.substring(i + 1), UTF_8);
                }
            }
        }
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(r.text());
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private static String q(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
