/*
 * Stand-in for the two speed-test servers that DActivity names, which can't be reached here: an
 * HTTP server on 127.0.0.1 port 80. A GET gets a 4 MB body with its Content-Length; a POST body is
 * read to its end before the 200. The tests' hosts file points both host names at this machine.
 */
package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SpeedTestServer {
    private static final int DOWNLOAD_SIZE = 4 * 1024 * 1024;

    /**
     * Serves until the returned server is stopped.
     */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestMethod().equals("POST")) {
                    InputStream in = exchange.getRequestBody();
                    byte[] buffer = new byte[64 * 1024];
                    while (in.read(buffer) != -1) {
                        // the body is only counted by the client
                    }
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, DOWNLOAD_SIZE);
                    OutputStream out = exchange.getResponseBody();
                    byte[] chunk = new byte[64 * 1024];
                    for (int sent = 0; sent < DOWNLOAD_SIZE; sent += chunk.length) {
                        out.write(chunk);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
