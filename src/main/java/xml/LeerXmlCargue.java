/*
 * Parses an XML reply. When the trans value of its first cond element is not "0", the server date
 * and the device time are stamped into FechaServidor, and each datos element becomes a new
 * PedidosEntrega row unless its documento is already stored. PasoDatoDB calls RegistrarFecha once,
 * before any insert, so the date is written even when nothing is added. The returned string
 * reports the outcome: "1" after the loop, "0" when trans is "0", or whatever var_cadena held when
 * an exception was caught.
 */
package xml;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

public class LeerXmlCargue {

  /**
   * Example: trans "0" leaves var_cadena as "0" and nothing is written. Trans "5" with two new
   * documents inserts two rows and returns "1". If parsing fails before any assignment, the
   * initial "343" is returned.
   */
  public String PasoDatoDB (String dato, Context ctx) {
    String var_cadena="343";
    String var_fechaServidor="";
    try {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

      InputSource s = new InputSource(new StringReader(dato));
      Document doc = dBuilder.parse(s);
      doc.getDocumentElement().normalize();
      NodeList nList = doc.getElementsByTagName("cond");
      // Only the first cond element is read, and its trans value both gates the import and serves
      // as the early return value.
      Node nNode = nList.item(0);

      if (nNode.getNodeType() == Node.ELEMENT_NODE) {
        Element eElement = (Element) nNode;

        //Datos a tener en cuenta ]
        var_cadena=eElement.getElementsByTagName("trans").item(0).getTextContent();
        var_fechaServidor=eElement.getElementsByTagName("dateser").item(0).getTextContent();
      }

      if(!var_cadena.equals("0"))
      {
        nList=doc.getElementsByTagName("datos");
        Conectarse admin = new Conectarse(ctx);
        // Stamped before the loop, so it runs even when the datos list is empty.
        RegistrarFecha(var_fechaServidor,ctx);
        //Guardamos en DB
        for (int temp = 0; temp < nList.getLength(); temp++) {
          Node nNode2 = nList.item(temp);

          if (nNode2.getNodeType() == Node.ELEMENT_NODE) {
            Element eElement = (Element) nNode2;

            //Datos a tener en cuenta ]
            var_cadena=eElement.getElementsByTagName("documento").item(0).getTextContent();
            SQLiteDatabase bd = admin.getWritableDatabase();
            if(bd!=null)
            {
              Cursor fila2= bd.rawQuery("SELECT documento FROM PedidosEntrega WHERE documento = ?", new String[]{var_cadena});
              // No matching row means the documento is new. Existing rows are left untouched, so
              // loading the same XML twice adds nothing.
              if(fila2.moveToFirst() != true)
              {
                  ContentValues registro = new ContentValues();
                  registro.put("documento",eElement.getElementsByTagName("documento").item(0).getTextContent());
                  registro.put("conductor", eElement.getElementsByTagName("conductor").item(0).getTextContent());
                  registro.put("id_envio",eElement.getElementsByTagName("idenvio").item(0).getTextContent());
                  registro.put("nombre", eElement.getElementsByTagName("nombre").item(0).getTextContent());
                  registro.put("direccion",eElement.getElementsByTagName("direccion").item(0).getTextContent());
                  registro.put("telefono", eElement.getElementsByTagName("telefono").item(0).getTextContent());
                  // Status, position, image and inventory-state columns start as empty strings
                  // rather than null.
                  registro.put("entregado", "");
                  registro.put("trasmitido", "");
                  registro.put("pendiente","");
                  registro.put("latitud", "");
                  registro.put("longitud", "");
                  registro.put("rutaimg1", "");
                  registro.put("rutaimg2", "");
                  registro.put("rutaimg3", "");
                  registro.put("img1_64","");
                  registro.put("img2_64", "");
                  registro.put("img3_64", "");
                  registro.put("enrutador",eElement.getElementsByTagName("enrutador").item(0).getTextContent());
                  registro.put("ent_cliente",eElement.getElementsByTagName("cli").item(0).getTextContent());
                  registro.put("ind_inventario",eElement.getElementsByTagName("inv").item(0).getTextContent());
                  registro.put("est_inventario","");
                  bd.insert("PedidosEntrega", null, registro);
              }
              fila2.close();
            }
              admin.close();
          }
        }
        // Reached only when every datos element was handled without an exception.
        var_cadena="1";

      }

      return var_cadena;
    } catch (Exception e) {
      e.printStackTrace();
      return var_cadena;
    }
  }
  /**
   * Overwrites the FechaServidor row with id 1 with the server date from the XML and the current
   * time formatted as yyyy-MM-dd HH:mm:ss. If no row has id 1, the update changes nothing.
   */
  public void RegistrarFecha(String var_fechaServidor,Context ctx)
  {
    Conectarse admin2 = new Conectarse(ctx);
    SQLiteDatabase bd2 = admin2.getWritableDatabase();

    //Obtener fecha Equipo
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/Bogota"));
    SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //Fecha Actual
    String var_fecha=fecha.format(cal.getTime());//Tenemos la fecha actual

    ContentValues registro = new ContentValues();
    registro.put("fechaServidor",var_fechaServidor);
    registro.put("fechaEquipo", var_fecha);
    bd2.update("FechaServidor",registro,"id=1",null);
    admin2.close();

  }

}
