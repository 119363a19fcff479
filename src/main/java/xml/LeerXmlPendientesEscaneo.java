/*
 * Replaces the PendientesEscaneo table with the datos elements of an XML reply, one row per
 * element with tipo, numero, campana, zona and seccion. PasoDatoDB returns "1" on success. After
 * an exception it returns the last numero read, or "" if none was read. RegistrarFecha is not
 * called by PasoDatoDB and works on its own: it writes the server date and the current device time
 * into the FechaServidor row with id 1.
 */
package xml;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import conectarse.Conectarse;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LeerXmlPendientesEscaneo {

    public String PasoDatoDB (String dato, Context ctx) {
        String var_cadena="";

        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

            InputSource s = new InputSource(new StringReader(dato));
            Document doc = dBuilder.parse(s);

            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("datos");


            SQLiteDatabase bd;
            //Se limpia la tabla donde se introducen los numeros
            Conectarse admin = new Conectarse(ctx);
            bd = admin.getWritableDatabase();
            // Cleared before loading so the table holds only the current list. With no datos
            // elements it ends empty and "1" is still returned.
            bd.delete("PendientesEscaneo", "", null);
            //Se cargan los numeros en la tabla
            for (int tem = 0; tem < nList.getLength(); tem++) {
                Node nNode = nList.item(tem);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    var_cadena=eElement.getElementsByTagName("numero").item(0).getTextContent();
                    // A missing tipo tag throws here, before the insert, ending the load with only
                    // the rows added so far.
                    Log.i("DESARROLLO",eElement.getElementsByTagName("tipo").item(0).getTextContent());

                    if(bd!=null) {
                        ContentValues registro = new ContentValues();
                        registro.put("tipo",eElement.getElementsByTagName("tipo").item(0).getTextContent());
                        registro.put("numero", eElement.getElementsByTagName("numero").item(0).getTextContent());
                        registro.put("campana", eElement.getElementsByTagName("campana").item(0).getTextContent());
                        registro.put("zona", eElement.getElementsByTagName("zona").item(0).getTextContent());
                        registro.put("seccion", eElement.getElementsByTagName("seccion").item(0).getTextContent());
                        // The numero read above and the value stored here come from the same tag,
                        // so var_cadena always names the last row attempted.
                        bd.insert("PendientesEscaneo", null, registro);
                    }
                }
            }
            admin.close();
            var_cadena="1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return var_cadena;
    }

    /**
     * Updates only the row with id 1; if that row does not exist, nothing is written.
     */
    public void RegistrarFecha(String var_fechaServidor,Context ctx)
    {
        Conectarse admin2 = new Conectarse(ctx);
        SQLiteDatabase bd2 = admin2.getWritableDatabase();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/Bogota"));
        SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatted as yyyy-MM-dd HH:mm:ss.
        String var_fecha=fecha.format(cal.getTime());//Tenemos la fecha actual
        ContentValues registro = new ContentValues();
        registro.put("fechaServidor",var_fechaServidor);
        registro.put("fechaEquipo", var_fecha);
        bd2.update("FechaServidor",registro,"id=1",null);
        admin2.close();
    }

}
