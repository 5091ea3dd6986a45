// Stand-in for the servers the library calls: its own config, ad and count servers and the third-party ad
// networks' HTTP APIs. One in-process HTTP server on 127.0.0.1 (port 80 and each other port a URL in the code
// names); the host names are pointed at this machine by the hosts file it writes for -Djdk.net.hosts.file.
// It records every request and answers each host and path in the format the calling code parses.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class AdServer {

    /** One request as the server got it. */
    public static final class Request {
        public final String host, method, path, query, body;
        public final Map<String, String> headers;
        /** The body as its bytes (for a binary body). */
        public byte[] bytes;

        Request(String host, String method, String path, String query, String body, Map<String, String> headers) {
            this.host = host;
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.body = body;
            this.headers = headers;
        }

        /** A form or query field, decoded. */
        public String param(String name) {
            for (String s : new String[] {query, body}) {
                if (s == null) continue;
                for (String kv : s.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0 && kv.substring(0, i).equals(name)) return decode(kv.substring(i + 1));
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /** Answers one request; null when this handler does not serve it. */
    public interface Handler {
        Answer answer(Request request) throws Exception;
    }

    public static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        /** Response headers (some networks answer in them). */
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        /** When set, only this many bytes of the body are sent, then the connection breaks (a dropped download). */
        public int dropAfter = -1;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer text(String type, String body) {
            return new Answer(200, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static AdServer instance;

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final List<Handler> handlers = new ArrayList<Handler>();
    private final File dataDir;

    private AdServer(File dataDir) {
        this.dataDir = dataDir;
        RichMediaServers.register(this);
        OwnServers.register(this);
        YcmServers.register(this);
        LandingServers.register(this);
        NetworkServers.register(this);
        BannerServers.register(this);
        OwnServers.registerCounts(this);
    }

    /** Starts the server once for this JVM (every later call returns the same one). */
    public static synchronized AdServer start() throws Exception {
        if (instance == null) {
            File root = new File(System.getProperty("user.dir"));
            AdServer server = new AdServer(new File(root, "stubs/data"));
            for (int port : ports()) {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                http.createContext("/", server::serve);
                http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
                http.start();
            }
            server.writeHostsFile(new File(root, "target/stub-hosts"));
            instance = server;
        }
        return instance;
    }

    static int[] ports() {
        return new int[] {80, 18080};
    }

    public void add(Handler handler) {
        handlers.add(handler);
    }

    /** The requests whose host starts with hostPrefix and whose path starts with pathPrefix. */
    public List<Request> find(String hostPrefix, String pathPrefix) {
        List<Request> out = new ArrayList<Request>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.host.startsWith(hostPrefix) && r.path.startsWith(pathPrefix)) out.add(r);
            }
        }
        return out;
    }

    /** A data file of stubs/data as text (an app's config, for instance), or null. */
    public String data(String name) throws IOException {
        File f = new File(dataDir, name);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Hosts file: every host name the library's code calls, pointed at this machine. */
    private void writeHostsFile(File target) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String name : OwnServers.hostNames(new File(target.getParentFile(), "classes"))) {
            sb.append("127.0.0.1 ").append(name).append('\n');
        }
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange ex) throws IOException {
        boolean dropped = false;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            Map<String, String> headers = new LinkedHashMap<String, String>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            byte[] bytes = readAll(ex.getRequestBody());
            String body = new String(bytes, StandardCharsets.UTF_8);
            Request request = new Request(host, ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), body, headers);
            request.bytes = bytes;
            requests.add(request);
            Answer answer = null;
            for (Handler h : handlers) {
                answer = h.answer(request);
                if (answer != null) break;
            }
            if (answer == null) answer = new Answer(404, "text/plain", new byte[0]);
            ex.getResponseHeaders().set("Content-Type", answer.type);
            for (Map.Entry<String, String> e : answer.headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
            if (answer.dropAfter >= 0) {
                // Sent chunked and left unended; the exception below makes the server close the connection, so
                // the client reads the part, then fails ("Premature EOF").
                ex.sendResponseHeaders(answer.status, 0);
                ex.getResponseBody().write(answer.body, 0, answer.dropAfter);
                ex.getResponseBody().flush();
                dropped = true;
            } else {
                ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            }
            if (!dropped && answer.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(answer.body);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            if (!dropped) ex.close();
        }
        if (dropped) throw new IOException("connection dropped");
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A path's parts after a prefix pattern, e.g. groups of "/cf/337/([^/]+)/([^/]+)/([^/]+)". */
    static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    /** A JSON object of a data file, or null. */
    JSONObject json(String name) throws Exception {
        String text = data(name);
        return text == null ? null : new JSONObject(text);
    }
}
