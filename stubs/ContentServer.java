/*
 * Stand-in for the servers the app reads from (s3-eu-west-1.amazonaws.com, assets.example,
 * festival-app.example), which can't be reached here. It serves stored files over HTTP on
 * 127.0.0.1, one folder per host (stubs/content holds sample content), and 404 for a file it
 * doesn't hold. A URL stream handler factory carries the app's own http and https URLs to it.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public final class ContentServer {

    /** Serves the folder root from now on; the server and the factory start once per JVM. */
    public static void serve(File root) throws IOException {
        System.setProperty("stubs.root", root.getAbsolutePath());
        // A JVM takes one factory, and each Robolectric sandbox loads this class anew.
        if (System.getProperty("stubs.port") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(System.getProperty("stubs.root"), exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("stubs.port", Integer.toString(port));
        // Made before the factory, so URLs resolved against it keep the JDK's own http handler.
        final URL local = new URL("http", "127.0.0.1", port, "/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL(local, "/" + url.getHost() + url.getFile()).openConnection();
            }
        });
    }
}
