/*
 * Unlike ksoap2, debug has no effect here: no request or response dump is kept.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in for ksoap2's HttpTransportSE: posts the envelope to the URL over the JDK's
 * HttpURLConnection (which honours http.proxyHost and http.proxyPort) with the SOAPAction header.
 * An HTTP error or a SOAP fault throws.
 */
public class HttpTransportSE {

    private final String url;
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        SoapSerializationEnvelope sobre = (SoapSerializationEnvelope) envelope;
        byte[] pedido = sobre.escribir().getBytes("UTF-8");
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(20000);
        con.setReadTimeout(20000);
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        con.setFixedLengthStreamingMode(pedido.length);
        try {
            OutputStream salida = con.getOutputStream();
            salida.write(pedido);
            salida.close();
            int codigo = con.getResponseCode();
            if (codigo != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + codigo + " from " + url);
            }
            InputStream respuesta = con.getInputStream();
            sobre.leer(respuesta);
            respuesta.close();
        } finally {
            con.disconnect();
        }
    }
}
