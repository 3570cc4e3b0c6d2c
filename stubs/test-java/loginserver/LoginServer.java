// Stand-in for the game's login server (a game's server is not rebuilt here): an HTTP server on
// 127.0.0.1 that answers each GET of .../Home/Login/login with JSON echoing the query's sid, plat
// and sign. start() points the JVM's HTTP proxy at it, so the game's URLs stay as written and
// nothing leaves this machine; the original host stays in the request line.
package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class LoginServer {
    /** Every request URI received, in order. */
    public final List<URI> requests = new CopyOnWriteArrayList<>();
    /** Hosts that get no answer (503), as a server that is down. */
    public final Set<String> downHosts = new CopyOnWriteArraySet<>();
    private HttpServer server;

    public static Map<String, String> query(URI uri) {
        Map<String, String> params = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public LoginServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                System.out.println("LoginServer: " + exchange.getRequestMethod() + " " + uri);
                requests.add(uri);
                String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
                byte[] body;
                int status;
                if (downHosts.contains(host)) {
                    status = 503;
                    body = new byte[0];
                } else if (uri.getPath().endsWith("/Home/Login/login")) {
                    Map<String, String> q = query(uri);
                    status = 200;
                    body = ("{\"code\":0,\"sid\":\"" + q.get("sid") + "\",\"plat\":\"" + q.get("plat")
                            + "\",\"sign\":\"" + q.get("sign") + "\"}").getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 404;
                    body = new byte[0];
                }
                exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
