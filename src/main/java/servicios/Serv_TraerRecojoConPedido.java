package servicios;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches pickups tied to an order for one document number. It blocks on network I/O, so it must
 * run off the Android main thread.
 */
public class Serv_TraerRecojoConPedido {
    public String RecojoConPedido(String cedula, String ip){
        String NAMESPACE = "http://"+ip; // NAMESPACE = dirección del SERVIDOR
        String URL = "http://"+ip+"/ws/ws_app_recojo_conpedido/servicio_recojo_conpedido26.php"; // URL = NAMESPACE + NOMBRE DE LA CARPETA DEL PROYECTO + NOMBRE DEL ARCHIVO PHP DONDE VA EL SERVICIO
        String METHOD_NAME = "RecojoConPedido"; // NOMBRE DEL SERVICIO
        // The action is URL + "/" + method, with .php kept. Change both together.
        String SOAP_ACTION = "http://"+ip+"/ws/ws_app_recojo_conpedido/servicio_recojo_conpedido26.php/RecojoConPedido"; // SOAP_ACTION= URL + NOMBRE DEL SERVICIO

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // Se debe agregar un request.addProperty(literal,valor pasado al servidor) Estos son los valores que se envían para el servicio elegido
        request.addProperty("doc", cedula);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); // Uso Version 11
        envelope.bodyOut = request;
        // dotNet is true, as in the other "doc" queries. It changes how ksoap2 writes the request.
        envelope.dotNet = true;
        envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";

        HttpTransportSE androidHttpTransport;
        String res;
        try {
            androidHttpTransport = new HttpTransportSE(URL); //Se crea el objeto de Transporte para la conexión a la URL
            androidHttpTransport.debug = true; //La variable debug se pone en true para poder completar información
            androidHttpTransport.call(SOAP_ACTION, envelope); //Se envia la acción SOAP y la información de la peticion
            res = envelope.getResponse().toString(); // se convierte la respuesta XML a TEXTO
            Log.i("IOL","---------------ENTRA SERVICIO RECOJOS---------------");
            // The whole response text is logged on success.
            Log.i("IOL",res);
        } catch (Exception e) {
            Log.i("IOL","----------------------------");
            Log.i("IOL",String.valueOf(e.getMessage()));
            // Any exception in the call or in reading the response returns "Sin Conexion".
            res="Sin Conexion";
        }
        return res;
    }
}
