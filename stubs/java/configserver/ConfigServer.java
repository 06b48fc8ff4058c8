package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the sign-in configuration server that SignInConfigRepository asks for a domain's
 * IMAP/SMTP settings. It listens on 127.0.0.1 and answers GET /configs?domain=D from a properties
 * file of lines D.imap_host, D.imap_port, D.smtp_host, D.smtp_port, D.smtp_start_tls:
 * {"data":{...}} for a domain in the file, {"message":"..."} for any other, 400 without a domain.
 * Run: java stubs/java/configserver/ConfigServer.java stubs/configserver/configs.properties 8089
 */
public class ConfigServer {

    private static final String[] KEYS = {"imap_host", "imap_port", "smtp_host", "smtp_port", "smtp_start_tls"};

    public static HttpServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/configs", exchange -> answer(exchange, dataFile));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File dataFile) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String domain = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("domain=")) {
                domain = URLDecoder.decode(pair.substring(7), "UTF-8").toLowerCase();
            }
        }
        int status = 200;
        String body;
        Properties configs = new Properties();
        try (InputStream in = new FileInputStream(dataFile)) {
            configs.load(in);
        }
        if (domain == null || domain.isEmpty()) {
            status = 400;
            body = "{\"message\":\"domain missing\"}";
        } else if (configs.getProperty(domain + ".imap_host") == null) {
            body = "{\"message\":\"No server settings known for " + quote(domain) + "\"}";
        } else {
            StringBuilder data = new StringBuilder();
            for (String key : KEYS) {
                data.append(data.length() == 0 ? "" : ",").append('"').append(key).append("\":\"")
                        .append(quote(configs.getProperty(domain + "." + key, ""))).append('"');
            }
            body = "{\"data\":{" + data + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(port, new File(args.length > 0 ? args[0] : "stubs/configserver/configs.properties"));
        System.out.println("config server on 127.0.0.1:" + port);
    }
}
