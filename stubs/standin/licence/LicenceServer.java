// Stand-in for the record SDK's licence server (POST {base}/sdk/auth, {base}/services/upload/getOssInfoByAppKey): always refuses.
package standin.licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server on 127.0.0.1 that answers every licence and storage request of the record
 * SDK with a refusal in the SDK's result form: HTTP 200 and {"code":"403","msg":...}. No key
 * passes. Each request (path and body) is kept for whoever started the server.
 */
public class LicenceServer {
    public static final String REFUSED = "403";

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public LicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** the base URL the SDK's requests are built on, e.g. http://127.0.0.1:port/cloud */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cloud";
    }

    /** "path body" of each request received, in order */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        requests.add(path + " " + body);
        int status = 404;
        byte[] reply = new byte[0];
        if ("POST".equals(exchange.getRequestMethod())
                && (path.endsWith("/sdk/auth") || path.endsWith("/services/upload/getOssInfoByAppKey"))) {
            status = 200;
            reply = ("{\"code\":\"" + REFUSED + "\",\"msg\":\"appKey is not licensed\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
