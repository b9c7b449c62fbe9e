/*
 * Stand-in for the app's server, https://api.nursing.example/v6/ (which can't be had): a small HTTPS
 * server on the JDK's com.sun.net.httpserver. It listens on port 443 of the address that
 * api.nursing.example resolves to (-Djdk.net.hosts.file), with the key and certificate of the
 * default TLS context (-Djavax.net.ssl.keyStore=stubs/api.p12), reads the params of a request from its
 * query and its body (form or multipart), hands them to ApiState, which keeps the data, and answers
 * {"code":200,"msg":"...","data":...}, or another code with a message for a refused call.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class ApiServer implements HttpHandler {
    public static final String HOST = "api.nursing.example";

    private final ApiState state;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer server;
    private boolean verbose;

    /** A server holding the seed's data. */
    public ApiServer() {
        this.state = new ApiState();
    }

    public ApiState getState() {
        return state;
    }

    /** The last SMS code sent to the mobile, or null. */
    public String getLastSmsCode(String mobile) {
        return state.lastSmsCode(mobile);
    }

    /** Binds port 443 of the address api.nursing.example resolves to (127.0.0.1 if it doesn't). */
    public ApiServer start() throws IOException {
        InetAddress address;
        try {
            address = InetAddress.getByName(HOST);
        } catch (IOException e) {
            address = InetAddress.getByName("127.0.0.1");
        }
        // Port 443 is below 1024, so on most Unix systems binding it needs extra rights. Binding
        // the address the API host name resolves to, not a fixed one, is what lets a hosts-file
        // entry send the app's requests here.
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 16);
        try {
            // The certificate is whatever the JVM's default TLS context loads from the key store
            // named by javax.net.ssl.keyStore, so the app connects only if it trusts that
            // certificate for the API host name.
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        server = https;
        server.createContext("/", this);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public InetSocketAddress getAddress() {
        return server.getAddress();
    }

    /** One request and its params: query, then form or multipart body (files apart). */
    static class Req {
        String method;
        String[] path; // the segments after /v6/
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();

        String get(String name) {
            return params.get(name);
        }

        String id() {
            return path.length > 1 ? path[1] : null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Req req = read(exchange);
            String uri = exchange.getRequestURI().getRawPath();
            Object reply;
            synchronized (state) {
                reply = state.serve(req);
            }
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = uri.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                JsonObject out = new JsonObject();
                out.addProperty("code", 200);
                out.addProperty("msg", reply instanceof ApiState.Msg ? ((ApiState.Msg) reply).msg : "成功");
                out.add("data", gson.toJsonTree(reply instanceof ApiState.Msg ? ((ApiState.Msg) reply).data : reply));
                body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiState.Refused e) {
            if (e.code == 404 && e.getMessage() == null) {
                status = 404;
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", e.code);
            out.addProperty("msg", e.getMessage() == null ? "没有这个接口" : e.getMessage());
            body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject out = new JsonObject();
            out.addProperty("code", 500);
            out.addProperty("msg", "服务器错误");
            body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        if (verbose) {
            System.out.println("[api] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                    + new String(body, 0, Math.min(body.length, 160), StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        if (!path.startsWith("/v6/")) {
            throw new ApiState.Refused(404, null);
        }
        req.path = path.substring(4).split("/");
        for (int i = 0; i < req.path.length; i++) {
            req.path[i] = URLDecoder.decode(req.path[i], "UTF-8");
        }
        parseForm(exchange.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body at its boundary: fields go to params, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, content);
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = headers.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length();
        String value = headers.substring(from, headers.indexOf('"', from));
        return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server from the seed and prints where it listens and, later, each call. */
    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer();
        api.verbose = true;
        api.start();
        InetSocketAddress at = api.getAddress();
        System.out.println("API server stand-in listening on https://" + HOST + "/v6/ ("
                + at.getAddress().getHostAddress() + ":" + at.getPort() + ")");
    }
}
