// Stands in for the content server behind service.example, themestore.example, music-service.example and
// moreapps.example (stubs/hosts points them here): answers the app's POSTs with JSON built from the files in
// its data folder (one sub-folder per endpoint; Get_More_App/apps.tsv holds the update fields on its first line,
// then one app a line: name, url, logo file, description, rating) and serves those files.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Its settings live in system properties, so every Robolectric sandbox of the JVM sees the one running server.
 */
public final class ContentServer {
    /** What an endpoint answers: its list, a reply whose flag is false, or HTTP 500. */
    public enum Reply { DATA, FLAG_FALSE, ERROR }

    private static final String KEY = "contentserver.";

    /** Starts the server on the loopback ports 80 and 443, once per JVM. */
    public static synchronized void start() {
        if (System.getProperty(KEY + "started") != null) return;
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer s : new HttpServer[]{HttpServer.create(new InetSocketAddress(loopback, 80), 0), https}) {
                s.createContext("/", ContentServer::handle);
                s.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("content server stand-in", e);
        }
        System.setProperty(KEY + "started", "true");
    }

    public static void setDataDir(File dir) {
        System.setProperty(KEY + "data", dir.getAbsolutePath());
    }

    /** endpoint as in the URL, e.g. "Get_Theme". */
    public static void setReply(String endpoint, Reply reply) {
        System.setProperty(KEY + endpoint, reply.name());
    }

    /** Back to the files in stubs/server-data and DATA answers. */
    public static void reset() {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith(KEY) && !k.equals(KEY + "started"));
    }

    /** The key store named by javax.net.ssl.keyStore (made by the build, see pom). */
    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        File root = new File(System.getProperty(KEY + "data", "stubs/server-data")).getCanonicalFile();
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(1);
        File file = new File(root, path).getCanonicalFile();
        boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
        byte[] body = null;
        int code = 404;
        if (exchange.getRequestMethod().equals("POST") && inside && file.isDirectory()) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply = Reply.valueOf(System.getProperty(KEY + endpoint, Reply.DATA.name()));
            code = reply == Reply.ERROR ? 500 : form.matches("(.*&)?package_name=[^&]+.*") ? 200 : 400;
            if (code == 200) {
                String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
                        + exchange.getRequestHeaders().getFirst("Host") + path + "/";
                try {
                    body = answer(endpoint, file, base, reply == Reply.DATA).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } else if (exchange.getRequestMethod().equals("GET") && inside && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            code = 200;
        }
        if (body == null) body = ("HTTP " + code).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** More apps and music carry flag as the string the app compares; themes and stickers as a boolean. */
    private static JSONObject answer(String endpoint, File dir, String base, boolean ok) throws Exception {
        boolean textFlag = endpoint.equals("Get_More_App") || endpoint.equals("Get_Music");
        JSONObject json = new JSONObject().put("flag", textFlag ? String.valueOf(ok) : ok)
                .put("message", ok ? "Success" : "No data");
        if (!ok) return json;
        JSONArray data = new JSONArray();
        if (endpoint.equals("Get_More_App")) {
            List<String> lines = Files.readAllLines(new File(dir, "apps.tsv").toPath());
            String[] u = lines.get(0).split("\t");
            json.put("update", new JSONObject().put("id", u[0]).put("status", u[1]).put("url", u[2])
                    .put("version_code", u[3]).put("message", u[4]));
            for (String line : lines.subList(1, lines.size())) {
                String[] a = line.split("\t");
                data.put(new JSONObject().put("name", a[0]).put("url", a[1]).put("logo", url(base, a[2]))
                        .put("description", a[3]).put("rating", a[4]));
            }
        } else {
            boolean music = endpoint.equals("Get_Music");
            File[] files = dir.listFiles((d, n) -> n.endsWith(music ? ".mp3" : ".zip"));
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName().substring(0, files[i].getName().lastIndexOf('.'));
                JSONObject item = new JSONObject().put("title", name).put("assets", url(base, files[i].getName()))
                        .put("assets_size", files[i].length());
                if (music) {
                    long seconds = Math.round(seconds(files[i]));
                    item.put("id", i + 1).put("duration", String.format("%02d:%02d", seconds / 60, seconds % 60));
                } else {
                    item.put("thumbnail", url(base, name + ".png"));
                }
                data.put(item);
            }
        }
        return json.put("data", data);
    }

    private static String url(String base, String name) throws Exception {
        URI b = URI.create(base);
        return new URI(b.getScheme(), b.getAuthority(), b.getPath() + name, null).toASCIIString();
    }

    /** The length ffprobe reads from the file. */
    private static double seconds(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        p.waitFor();
        return Double.parseDouble(out);
    }
}
