package com.quavidex.cshine.standin;

import com.quavidex.cshine.http.HttpUrls;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app's update server (HttpUrls.HOST_URL_APKUPDATE): serves GET
 * /upgrade/update.json over HTTP on 127.0.0.1, on a free port, from the JSON file it is given
 * ({"updates":[{"project","versionCode","file"}]}), read anew for each request. The app asks it
 * when the system property cshine.update.host holds baseUrl() before the application starts.
 */
public class UpdateServerStandIn {
    private final HttpServer server;
    /** Update lists served so far. */
    public volatile int requests;

    public UpdateServerStandIn(Path list) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upgrade/" + HttpUrls.URL_APKUPDATE, exchange -> {
            byte[] body = Files.readAllBytes(list);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            requests++;
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade/";
    }

    public void stop() {
        server.stop(0);
    }
}
