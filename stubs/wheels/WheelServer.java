// Stand-in for the wheel server (outside the app): serves stubs/wheels/<name>.txt on localhost.
package wheels;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The wheel server's stand-in: serves stubs/wheels/<name>.txt at /apps/android/LottoWise/F/<name>.txt. */
public final class WheelServer {
    private static final String PATH = "/apps/android/LottoWise/F/";
    private static HttpServer server;

    /** Starts on a free local port and points the system property wheel.server at it. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, exchange -> {
            File file = new File("stubs/wheels", exchange.getRequestURI().getPath().substring(PATH.length()));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("wheel.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        System.clearProperty("wheel.server");
    }
}
