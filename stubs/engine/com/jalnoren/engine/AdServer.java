package com.jalnoren.engine;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stand-in for the ad server, which can't be had: a tiny HTTP server on this machine. A GET with
 * type=TYPE answers that type's list from stubs/ad-lists.properties, and 404 for a type it has no
 * list for.
 */
public class AdServer {

    /** Serves at the app's ad server address (a localhost URL) until stopped. */
    public static HttpServer start(String address) throws IOException {
        Properties lists = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/ad-lists.properties"), StandardCharsets.UTF_8)) {
            lists.load(reader);
        }
        Uri uri = Uri.parse(address);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            String type = Uri.parse(exchange.getRequestURI().toString()).getQueryParameter("type");
            String list = type == null ? null : lists.getProperty(type);
            byte[] body = (list == null ? "no list for " + type : list).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(list == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
