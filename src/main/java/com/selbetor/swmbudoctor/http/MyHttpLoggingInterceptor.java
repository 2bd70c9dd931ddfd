/*
 * An OkHttp interceptor that logs each call twice through a java.util.logging Logger: once on the
 * way out with method and URL, and once on the way back with status, URL and elapsed milliseconds.
 * HEADERS adds both header sets, and BODY adds those and the bodies. NONE skips logging and only
 * passes the call on. The print and colour levels are plain fields that are read on every call.
 */
package com.selbetor.swmbudoctor.http;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its answer at the chosen detail level (BODY adds headers and bodies), through
 * java.util.logging at the colour level.
 */
public class MyHttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public MyHttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        // Relies on the enum order NONE < BASIC < HEADERS < BODY, so both HEADERS and BODY print
        // headers.
        boolean headers = printLevel.compareTo(Level.HEADERS) >= 0;
        boolean body = printLevel == Level.BODY;
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (headers) log.append('\n').append(request.headers());
        if (body && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log.append('\n').append(buffer.readUtf8());
        }
        logger.log(colorLevel, log.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        log = new StringBuilder("<-- ").append(response.code()).append(' ').append(request.url())
                .append(" (").append((System.nanoTime() - start) / 1000000).append("ms)");
        if (headers) log.append('\n').append(response.headers());
        if (body && response.body() != null) {
            MediaType type = response.body().contentType();
            // string() consumes the body, so a new body is rebuilt from the same text and content
            // type to replace it; otherwise the caller would find it already read.
            String text = response.body().string();
            log.append('\n').append(text);
            response = response.newBuilder().body(ResponseBody.create(type, text)).build();
        }
        logger.log(colorLevel, log.toString());
        return response;
    }
}
