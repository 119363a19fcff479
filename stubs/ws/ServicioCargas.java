package ws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the app's SOAP web service (http://servicios.cargas.example/ws/...), which can't be
 * had here. It answers the twelve methods that the app's servicios.Serv_* call, whatever the path,
 * from the data in datos.xml beside this file and from what the app has transmitted, which it
 * keeps in memory. The app reaches it through the JVM's http.proxyHost and http.proxyPort.
 *
 * Alone: java stubs/ws/ServicioCargas.java [port] [data file]
 */
public class ServicioCargas {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Document datos;
    private final HttpServer servidor;

    /** What the app transmitted: deliveries by documento, pickups by NumRecojo. */
    public final Map<String, Map<String, String>> entregas = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> recojosC = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> recojosS = new ConcurrentHashMap<>();
    /** The missing items of an incomplete inventory, by documento; a new send replaces them. */
    public final Map<String, List<Map<String, String>>> inventario = new ConcurrentHashMap<>();

    public ServicioCargas(File archivoDatos, int puerto) throws Exception {
        datos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(archivoDatos);
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    public int puerto() {
        return servidor.getAddress().getPort();
    }

    public void detener() {
        servidor.stop(0);
    }

    private void atender(HttpExchange intercambio) throws IOException {
        int codigo = 200;
        String cuerpo;
        try {
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
            fabrica.setNamespaceAware(true);
            Document pedido = fabrica.newDocumentBuilder().parse(intercambio.getRequestBody());
            Element metodo = hijos((Element) pedido.getElementsByTagNameNS(ENV, "Body").item(0), null).get(0);
            Map<String, String> parametros = new LinkedHashMap<>();
            for (Element p : hijos(metodo, null)) {
                parametros.put(p.getLocalName(), p.getTextContent());
            }
            String respuesta = responder(metodo.getLocalName(), parametros);
            cuerpo = "<ns1:" + metodo.getLocalName() + "Response xmlns:ns1=\"" + metodo.getNamespaceURI()
                    + "\"><return>" + escapar(respuesta) + "</return></ns1:" + metodo.getLocalName() + "Response>";
        } catch (Exception e) {
            codigo = 500;
            cuerpo = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>"
                    + escapar(String.valueOf(e)) + "</faultstring></SOAP-ENV:Fault>";
        }
        byte[] salida = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
                + "\"><SOAP-ENV:Body>" + cuerpo + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        intercambio.sendResponseHeaders(codigo, salida.length);
        try (OutputStream os = intercambio.getResponseBody()) {
            os.write(salida);
        }
    }

    /** The text that the method answers: "0" where there is nothing to give. */
    String responder(String metodo, Map<String, String> p) throws Exception {
        switch (metodo) {
            case "getUsuarios":
            case "getEstados":
                return respuesta("", hijos(seccion(datos.getDocumentElement(), metodo), "datos"));
            case "CarguePedidos": {
                Element conductor = conductor(p.get("doc"));
                List<Element> pedidos = pendientes(conductor, metodo, "documento", entregas);
                if (pedidos.isEmpty()) return "0";
                SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formato.setTimeZone(TimeZone.getTimeZone("America/Bogota"));
                String fecha = formato.format(new Date());
                return respuesta("<cond><trans>" + conductor.getAttribute("trans") + "</trans><dateser>" + fecha
                        + "</dateser></cond>", pedidos);
            }
            case "RecojoConPedido":
            case "RecojoSinPedido": {
                List<Element> recojos = pendientes(conductor(p.get("doc")), metodo, "nrecojo",
                        metodo.equals("RecojoConPedido") ? recojosC : recojosS);
                return recojos.isEmpty() ? "0"
                        : respuesta("<general><ced>" + escapar(p.get("doc")) + "</ced></general>", recojos);
            }
            case "DetalleRecojo":
            case "PendientesEscaneo": {
                List<Element> filas = hijos(seccion(conductor(p.get("doc")), metodo), "datos");
                return filas.isEmpty() ? "0" : respuesta("", filas);
            }
            case "RecibeEntregas":
                return guardar(p.get("xml_pedidosentregados"), entregas);
            case "RecibeRecojosC":
                return guardar(p.get("xml_recojosentregados_c"), recojosC);
            case "RecibeRecojosS":
                return guardar(p.get("xml_recojosentregados_s"), recojosS);
            case "RecibeInventario":
                return guardarInventario(p.get("xml_inventario"));
            case "RecibePendiente":
                return yaRecibidos(p.get("xml_pedidospendiente"));
            default:
                throw new IllegalArgumentException("Unknown method " + metodo);
        }
    }

    /** Stores each <data> of a send by its <doc>; answers the docs stored, as 'A','B', or "N". */
    private String guardar(String xml, Map<String, Map<String, String>> destino) {
        StringBuilder aceptados = new StringBuilder();
        for (Map<String, String> fila : filas(xml)) {
            String doc = fila.get("doc");
            if (doc == null || doc.isEmpty()) continue;
            destino.put(doc, fila);
            aceptados.append(aceptados.length() == 0 ? "" : ",").append('\'').append(doc.replace("'", "''")).append('\'');
        }
        return aceptados.length() == 0 ? "N" : aceptados.toString();
    }

    private String guardarInventario(String xml) {
        Map<String, List<Map<String, String>>> recibido = new LinkedHashMap<>();
        List<Map<String, String>> filas = filas(xml);
        for (Map<String, String> fila : filas) {
            recibido.computeIfAbsent(fila.get("doc"), k -> new ArrayList<>()).add(fila);
        }
        inventario.putAll(recibido);
        return String.valueOf(filas.size());
    }

    /** Of the orders that the app has not seen transmitted, those whose delivery is held here. */
    private String yaRecibidos(String xml) throws Exception {
        Element conductor = null;
        StringBuilder recibidos = new StringBuilder();
        for (Map<String, String> fila : filas(xml)) {
            conductor = conductor == null ? conductor(fila.get("con")) : conductor;
            for (Element pedido : hijos(seccion(conductor, "CarguePedidos"), "datos")) {
                String documento = texto(pedido, "documento");
                if (texto(pedido, "idenvio").equals(fila.get("id")) && entregas.containsKey(documento)) {
                    recibidos.append("<datos><documento>").append(escapar(documento)).append("</documento></datos>");
                }
            }
        }
        return recibidos.length() == 0 ? "0"
                : "<respuesta><cond><trans>" + conductor.getAttribute("trans") + "</trans></cond>" + recibidos + "</respuesta>";
    }

    /**
     * The <data> rows of a send, each as its children's texts, with the <con> of its <pripl>
     * header; none when the send is empty or no XML.
     */
    private static List<Map<String, String>> filas(String xml) {
        List<Map<String, String>> filas = new ArrayList<>();
        try {
            Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            Element cabecera = seccion(raiz, "pripl");
            for (Element data : hijos(raiz, "data")) {
                Map<String, String> fila = new LinkedHashMap<>();
                fila.put("con", cabecera == null ? "" : texto(cabecera, "con"));
                for (Element campo : hijos(data, null)) {
                    fila.put(campo.getTagName(), campo.getTextContent());
                }
                filas.add(fila);
            }
        } catch (Exception e) {
            // an unclosed <pedidos>, <recojos> or <inventario>: nothing was sent
        }
        return filas;
    }

    /** The driver's rows of a method, less those whose key is already among what was received. */
    private static List<Element> pendientes(Element conductor, String metodo, String clave,
            Map<String, Map<String, String>> recibidos) {
        List<Element> filas = new ArrayList<>();
        for (Element fila : hijos(seccion(conductor, metodo), "datos")) {
            if (!recibidos.containsKey(texto(fila, clave))) filas.add(fila);
        }
        return filas;
    }

    private Element conductor(String doc) {
        for (Element c : hijos(datos.getDocumentElement(), "conductor")) {
            if (c.getAttribute("doc").equals(doc)) return c;
        }
        return null;
    }

    /** A reply of several elements, inside one root so that the app can parse it. */
    private static String respuesta(String cabecera, List<Element> filas) throws Exception {
        StringBuilder xml = new StringBuilder("<respuesta>").append(cabecera);
        for (Element fila : filas) {
            StringWriter texto = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(fila), new StreamResult(texto));
            xml.append(texto);
        }
        return xml.append("</respuesta>").toString();
    }

    private static Element seccion(Element padre, String nombre) {
        List<Element> encontrados = hijos(padre, nombre);
        return encontrados.isEmpty() ? null : encontrados.get(0);
    }

    private static String texto(Element padre, String nombre) {
        Element e = seccion(padre, nombre);
        return e == null ? "" : e.getTextContent();
    }

    /** The child elements, all of them or those of one name; none of a missing parent. */
    private static List<Element> hijos(Element padre, String nombre) {
        List<Element> lista = new ArrayList<>();
        for (Node n = padre == null ? null : padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && (nombre == null || nombre.equals(((Element) n).getTagName()))) {
                lista.add((Element) n);
            }
        }
        return lista;
    }

    private static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws Exception {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File archivo = new File(args.length > 1 ? args[1] : "stubs/ws/datos.xml");
        ServicioCargas servicio = new ServicioCargas(archivo, puerto);
        System.out.println("Stand-in web service on 127.0.0.1:" + servicio.puerto() + ", data " + archivo);
    }
}
