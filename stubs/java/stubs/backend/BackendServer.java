package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the flash-sale backend: a loopback HTTP server taking POST /api?functionId=...
 * with a JSON body and answering {code, message, data} from FlashSaleData. A refused remind is
 * sent with HTTP 403, so the client reports it through onError; other codes come with 200.
 * Run: java stubs.backend.BackendServer [port] (or -Dflashsale.port=...; 0 picks a free port).
 */
public final class BackendServer implements HttpHandler {
    private final HttpServer server;
    private final FlashSaleData data;
    private final Map<String, JSONObject> lastParams = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        data = FlashSaleData.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", this);
        server.start();
    }

    /**
     * Each started server has its own clock base and reminders.
     */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("flashsale.port", 8990);
        System.out.println("flash-sale backend on localhost:" + start(port).port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The params of the latest request for functionId as the server parsed them, or null.
     */
    public JSONObject lastParams(String functionId) {
        return lastParams.get(functionId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String functionId = query == null ? "" : query.replaceFirst("^(?:.*&)?functionId=([^&]*).*$", "$1");
        JSONObject answer;
        int status = 200;
        try {
            JSONObject params = JSON.parseObject(read(exchange.getRequestBody()));
            params = params == null ? new JSONObject() : params;
            lastParams.put(functionId, params);
            answer = data.answer(functionId, params);
            if (answer.getIntValue("code") == FlashSaleData.REFUSED) {
                status = 403;
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = FlashSaleData.result(400, String.valueOf(e.getMessage()), null);
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
