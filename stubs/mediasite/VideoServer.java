// Stand-in for the video site's API, which can't be had here: answers the count of the given
// ids and a random one of them.
package mediasite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Random;

public class VideoServer {
    public static HttpServer start(List<String> ids) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/video/getvideocount", e -> reply(e, "{\"VideoCount\":" + ids.size() + "}"));
        server.createContext("/api/video/getrandomvideoid",
                e -> reply(e, "{\"VideoID\":\"" + ids.get(new Random().nextInt(ids.size())) + "\"}"));
        server.start();
        return server;
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
