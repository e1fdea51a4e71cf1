package com.brivitec.apilib.apis.common;

import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpClient {
    public static final TrustManager[] platformTrustManagers = defaultTrustManagers();

    /**
     * A null KeyStore makes the factory use the platform's default trust store, so
     * platformTrustManagers holds the platform trust managers. A failure here is thrown during
     * class initialization.
     */
    private static TrustManager[] defaultTrustManagers() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        try {
            // Create an SSLSocketFactory backed by the platform trust store
            final SSLSocketFactory sslSocketFactory = getSslSocketFactory();

            // The first trust manager must be an X509TrustManager. Otherwise the cast throws
            // ClassCastException, which is rethrown as RuntimeException.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Set the SSLSocketFactory and the platform X509TrustManager
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) platformTrustManagers[0]);

            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static SSLSocketFactory getSslSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        // Set up the SSLSocketFactory to use the platform trust managers
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // A null key manager array means no client certificate is offered.
        sslContext.init(null, platformTrustManagers, new java.security.SecureRandom());

        return sslContext.getSocketFactory();
    }

    /**
     * Returns an {@link HttpsURLConnection} with extended timeouts.
     */
    public static HttpsURLConnection getUnsafeHttpsConnection(String urlString) throws IOException {
        // Replaces the process-wide default socket factory, so every HttpsURLConnection opened
        // afterwards uses it, not only this one.
        trustAllCertificates();
        URL url = new URL(urlString);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        // 120000 ms is two minutes, applied to both connect and read.
        connection.setConnectTimeout(120000);
        connection.setReadTimeout(120000);
        return connection;
    }

    public static void trustAllCertificates() {
        // Any failure is swallowed, so callers cannot tell whether the default changed.
        try {
            // Create an SSL context backed by the platform trust store
            SSLSocketFactory sslSocketFactory = getSslSocketFactory();
            // Set the default SSL socket factory
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
        } catch (Exception e) {
            // Ignored: the defaults stay unchanged
        }
    }
}
