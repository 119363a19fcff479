package servicios;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls any SOAP method given its file path and name. It blocks on network I/O, so it must run off
 * the Android main thread.
 */
public class Serv_Generales {
    public String consumo(String xml_entregas, String ip, String rutaArchivo,String nomMetodo) {
        String NAMESPACE = "http://" + ip; // NAMESPACE = dirección del SERVIDOR
        String URL = "http://" + ip + rutaArchivo + ".php"; // URL = NAMESPACE + RUTA DEL ARCHIVO PHP DONDE VA EL SERVICIO
        String METHOD_NAME = nomMetodo; // NOMBRE DEL SERVICIO
        String SOAP_ACTION = "http://" + ip + rutaArchivo + "/" + nomMetodo; // SOAP_ACTION= NAMESPACE + RUTA + NOMBRE DEL SERVICIO

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // Se debe agregar un request.addProperty(literal,valor pasado al servidor) Estos son los valores que se envían para el servicio elegido
        request.addProperty("xml_pedidospendiente", xml_entregas);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); // Uso Version 11
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";

        HttpTransportSE androidHttpTransport;
        String res;
        try {
            androidHttpTransport = new HttpTransportSE(URL); //Se crea el objeto de Transporte para la conexión a la URL
            androidHttpTransport.debug = true; //La variable debug se pone en true para poder completar información
            androidHttpTransport.call(SOAP_ACTION, envelope); //Se envia la acción SOAP y la información de la peticion
            res = envelope.getResponse().toString(); // se convierte la respuesta XML a TEXTO
        } catch (Exception e) {

            Log.i("IOL","---------------------------- Serv_Generales");
            Log.i("IOL",String.valueOf(e.getMessage()));
            // The exception message is logged before returning "SR".
            res="SR";

        }
        return res;
    }
}
