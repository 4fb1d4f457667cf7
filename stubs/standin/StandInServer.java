// Stand-in for the NextBus public JSON feed (webservices.nextbus.com) and the stop-database server
// (busmap.example), neither reachable here: it answers from the files in a folder, over http on
// 127.0.0.1:80 and https on 127.0.0.1:443. A feed request is answered by <command>/<stopId or r>.json,
// any other path by the file of that name; anything else is a 404.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {
    private static File folder;
    private static boolean started;

    /** Serves the given folder from now on; the servers start on the first call. */
    public static synchronized void serve(File dataFolder) throws Exception {
        folder = dataFolder;
        if (!started) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", new StandInServer());
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            https.createContext("/", new StandInServer());
            https.start();
            started = true;
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file;
        if (path.equals("/service/publicJSONFeed")) {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            // Only stopId, else r, picks the file; the agency and other parameters are ignored,
            // which the NextBus feed does not do.
            String key = query.containsKey("stopId") ? query.get("stopId") : query.get("r");
            file = new File(new File(folder, String.valueOf(query.get("command"))), key + ".json");
        } else {
            file = new File(folder, path);
        }
        if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
