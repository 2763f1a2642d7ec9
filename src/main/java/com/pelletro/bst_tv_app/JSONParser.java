package com.pelletro.bst_tv_app;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Fetches the API's answers for MovieList. The request runs on a worker thread, as Android allows
 * no network on the main thread, and the caller waits for it; https uses the platform's TLS.
 */
public class JSONParser {

    /**
     * Returns the body of a GET of url as UTF-8 text. A failed connection or an HTTP error status
     * ends in an IOException.
     */
    public String getJSONFromUrl(String url) throws CertificateException, InterruptedException,
            UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException {
        // The lambda is a Callable, so the IOException it may throw reaches get() wrapped in an
        // ExecutionException.
        FutureTask<String> request = new FutureTask<>(() -> {
            try (InputStream in = new URL(url).openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        });
        // Each call starts a new thread, and the caller blocks in get() until the body is read. An
        // interrupt while waiting comes out as InterruptedException.
        new Thread(request).start();
        try {
            return request.get();
        } catch (ExecutionException e) {
            // Callers see the IOException itself. Any other failure is wrapped in a new
            // IOException.
            throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
        }
    }
}
