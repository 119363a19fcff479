/*
 * Parses an XML reply and adds each datos element to RecojosSinPedido as a pickup with its own
 * number, customer cedula, name, address and phone, skipping any NumRecojo already stored. The ced
 * value of the first general element is read once and copied into Conductor_s of every new row.
 * Returns "1" on success. After an exception it returns the last nrecojo read, or the initial
 * "343" if none was read.
 */
package xml;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import conectarse.Conectarse;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LeerXmlSinPedido{

  public String PasoDatoDB (String dato, Context ctx) {
    String var_cadena="343";
    String cedula="";
    try {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

      InputSource s = new InputSource(new StringReader(dato));
      Document doc = dBuilder.parse(s);
      doc.getDocumentElement().normalize();
      NodeList nList = doc.getElementsByTagName("general");
      Node nNode = nList.item(0);

      // With no general element, item(0) is null and this call throws, so "343" is returned before
      // any row is written.
      if (nNode.getNodeType() == Node.ELEMENT_NODE) {
        Element eElement = (Element) nNode;

        //Datos a tener en cuenta ]
        cedula=eElement.getElementsByTagName("ced").item(0).getTextContent();

      }

      nList=doc.getElementsByTagName("datos");
      Conectarse admin = new Conectarse(ctx);

      //Guardamos en DB
      for (int temp = 0; temp < nList.getLength(); temp++) {
        Node nNode2 = nList.item(temp);

        if (nNode2.getNodeType() == Node.ELEMENT_NODE) {
          Element eElement = (Element) nNode2;

          //Datos a tener en cuenta ]
          var_cadena=eElement.getElementsByTagName("nrecojo").item(0).getTextContent();
          SQLiteDatabase bd = admin.getWritableDatabase();
          if(bd!=null)
          {
            Cursor fila2= bd.rawQuery("select NumRecojo from RecojosSinPedido where NumRecojo=?", new String[]{var_cadena});
            if(fila2.moveToFirst() != true)
            {
              ContentValues registro = new ContentValues();
              registro.put("NumRecojo",eElement.getElementsByTagName("nrecojo").item(0).getTextContent());
              // This cedula comes from each datos element and is separate from the general ced
              // stored in Conductor_s.
              registro.put("Cedula", eElement.getElementsByTagName("cedula").item(0).getTextContent());
              registro.put("Nombre", eElement.getElementsByTagName("nombre").item(0).getTextContent());
              registro.put("Direccion_s", eElement.getElementsByTagName("dir").item(0).getTextContent());
              registro.put("Telefono_s", eElement.getElementsByTagName("tel").item(0).getTextContent());
              // Status, novelty, date and position columns begin as empty strings.
              registro.put("Entregado_s", "");
              registro.put("Trasmitido_s","");
              registro.put("Pendiente_s","");
              registro.put("Conductor_s",cedula);//Cedula del que inicie sesion la que viene en el xml ;)
              registro.put("Estado_s","");
              registro.put("Novedad_s","");
              registro.put("Fecha_Ingreso_s", "");
              registro.put("Latitud_s", "");
              registro.put("Longitud_s", "");
              bd.insert("RecojosSinPedido", null, registro);
              Log.i("IMPORTANTE","sin Pedido "+var_cadena);
            }
            fila2.close();
          }//fin condicion bd
          admin.close();
        }//Fin If2
      }//Fin For
      // There is no trans gate here: an empty datos list still yields "1".
      var_cadena="1";

    } catch (Exception e) {
      e.printStackTrace();
    }
    return var_cadena;

  }

}
