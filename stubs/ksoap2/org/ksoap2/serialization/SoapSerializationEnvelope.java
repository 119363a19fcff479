/*
 * Builds the request XML itself and reads only the first value of the reply as text, unlike
 * ksoap2, which parses the reply into SoapObject or SoapPrimitive values.
 */
package org.ksoap2.serialization;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request from bodyOut and
 * reads the reply's first value into bodyIn. With dotNet the properties take the method's
 * namespace, as .NET services expect.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    /**
     * The version argument is ignored here; ksoap2 stores it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public Object getResponse() {
        return bodyIn;
    }

    /** The request as a SOAP 1.1 document. */
    public String escribir() {
        SoapObject pedido = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append('"');
        if (encodingStyle != null) {
            xml.append(" v:encodingStyle=\"").append(escapar(encodingStyle)).append('"');
        }
        xml.append("><v:Body><n0:").append(pedido.name).append(" xmlns:n0=\"")
                .append(escapar(pedido.namespace)).append("\">");
        String prefijo = dotNet ? "n0:" : "";
        for (Map.Entry<String, Object> p : pedido.properties.entrySet()) {
            xml.append('<').append(prefijo).append(p.getKey()).append('>')
                    .append(escapar(String.valueOf(p.getValue())))
                    .append("</").append(prefijo).append(p.getKey()).append('>');
        }
        return xml.append("</n0:").append(pedido.name).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads the reply: a Fault throws; otherwise bodyIn takes the text of the first value. */
    public void leer(InputStream respuesta) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setNamespaceAware(true);
        Document doc = fabrica.newDocumentBuilder().parse(respuesta);
        Element cuerpo = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        Element metodo = primerElemento(cuerpo);
        if (metodo == null) {
            throw new Exception("SOAP reply without a body");
        }
        if ("Fault".equals(metodo.getLocalName())) {
            throw new Exception("SOAP fault: " + metodo.getTextContent().trim());
        }
        Element valor = primerElemento(metodo);
        bodyIn = (valor != null ? valor : metodo).getTextContent();
    }

    private static Element primerElemento(Node padre) {
        for (Node n = padre == null ? null : padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
