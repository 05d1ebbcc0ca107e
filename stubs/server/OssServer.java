/*
 * Stand-in for the Alibaba Cloud OSS object store (outside the app, can't be had): a small HTTP server on
 * 127.0.0.1 that keeps each object PUT to /<bucket>/<object key> in memory and gives it back on GET. The app
 * reaches it through the "endpoint" of its login setting "sts_conf" (see AliOssHelper): http://127.0.0.1:PORT.
 * The backend stand-in keeps the files the app uploads to it (uploadMessageMedia) here too, under /media/.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private HttpServer http;

    /** starts on 127.0.0.1:port (0 = a free port) and returns the port */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** keeps an object that the backend stand-in was handed (a file uploaded to it, a voice note, a log); its path */
    String put(String path, byte[] data) {
        objects.put(path, data);
        return path;
    }

    /** the path (/bucket/key) of the object stored under that key, or null */
    String find(String key) {
        for (String path : objects.keySet()) {
            if (!key.isEmpty() && path.endsWith("/" + key)) {
                return path;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] data = new byte[0];
        int status = 200;
        // Every method but PUT reads the object here, DELETE included, unlike OSS, where a DELETE
        // removes the object.
        if ("PUT".equals(ex.getRequestMethod())) {
            objects.put(path, ex.getRequestBody().readAllBytes());
        } else if (objects.containsKey(path)) {
            data = objects.get(path);
        } else {
            status = 404;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
