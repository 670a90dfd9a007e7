package com.welrovan.ilauncher.new_;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.ilauncher.new_.utils.ApiUrls;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** A loopback server for the app's requests, set as ApiUrls' base. */
class TestServer {
    /** Answers requests to path with reply(query). */
    static HttpServer start(String path, Function<String, String> reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, ex -> {
            byte[] body = reply.apply(ex.getRequestURI().getQuery()).getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static void stop(HttpServer server) {
        server.stop(0);
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
    }

    /** Waits up to 30 s for background work, running what it posts to the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
