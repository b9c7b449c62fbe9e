/*
 * Stand-in for the helper library com.qoo.common: the one dispatcher of the app. post() runs a
 * request on a worker thread over HTTP (its method; its params as the query for GET and DELETE, as a
 * form body for POST and PUT), hands the reply's body to parseResponse, and delivers the same object
 * on the main thread to every registered subscriber. A failed connection gives ResultCode.ERROR.
 */
package com.qoo.common.event;

import android.os.Handler;
import android.os.Looper;

import com.qoo.common.net.HttpMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(EventHandler handler) {
        handlers.remove(handler);
    }

    public void post(final Event request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request.parseResponse(execute(request));
                } catch (Exception e) {
                    request.setResultCode(ResultCode.ERROR);
                    request.setMessage("网络不给力，请稍后再试");
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(request);
                    }
                });
            }
        });
    }

    private void deliver(Event event) {
        for (EventHandler handler : new ArrayList<EventHandler>(handlers)) {
            handler.onResponse(event);
        }
    }

    private static String execute(Event request) throws Exception {
        HttpMethod method = request.getMethod();
        String query = encode(request.getParams());
        String url = request.getUrl();
        boolean inUrl = method == HttpMethod.GET || method == HttpMethod.DELETE;
        if (inUrl && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        if (!inUrl) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        conn.disconnect();
        return body.toString("UTF-8");
    }

    private static String encode(List<? extends NameValuePair> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (pair.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
