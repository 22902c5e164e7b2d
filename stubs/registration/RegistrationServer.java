/*
 * Stand-in for the registration server that FileUtils.isServerReachable and registerUser post to.
 * It is a licence server, so this stand-in always refuses: it never hands out a licence.
 * Start it with `java stubs/registration/RegistrationServer.java <port>`; it listens on 127.0.0.1,
 * and the program reaches it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>).
 */
package registration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RegistrationServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", RegistrationServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.endsWith("/controllConnect.php")) {
            body = "ok\n";
        } else if (path.endsWith("/register.php")) {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            // Line 0 is the licence date: 0 lies outside the client's five-day window, so the
            // client rejects it. Lines 1 and 2 are the licence level and its extra; line 4 a new code.
            body = "0\n0\n0\nRegistration refused: the code " + form.getOrDefault("codice", "")
                    + " sent for " + form.getOrDefault("mail", "") + " is not valid.\n\n";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        System.err.println("RegistrationServer: " + path + " answered");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java stubs/registration/RegistrationServer.java <port>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]));
        System.err.println("RegistrationServer: listening on 127.0.0.1:" + args[0]);
    }
}
