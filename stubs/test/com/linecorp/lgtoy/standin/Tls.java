/*
 * The stand-ins' TLS: one certificate for 127.0.0.1 made at start, served by the HTTPS stand-ins
 * and trusted by this machine's HTTPS clients in place of a public certificate authority.
 */
package com.linecorp.lgtoy.standin;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class Tls {
    private static HeldCertificate certificate;

    public static synchronized SSLContext serverContext() {
        if (certificate == null) {
            certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
            HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                    .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        }
        return new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext();
    }
}
