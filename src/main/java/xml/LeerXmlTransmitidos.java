/*
 * Marks deliveries as transmitted. When the trans value of the first cond element is not "0", each
 * datos documento that already exists in PedidosEntrega gets trasmitido set to "S". Unknown
 * documents are skipped, not inserted. Returns "2" when trans is "0" and "1" after the loop. After
 * an exception it returns the value held at that moment, starting from "343".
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

public class LeerXmlTransmitidos {

  public String PasoDatoDB (String dato, Context ctx) {
    String var_doc="343";

    try {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

      InputSource s = new InputSource(new StringReader(dato));
      Document doc = dBuilder.parse(s);
      doc.getDocumentElement().normalize();
      NodeList nList = doc.getElementsByTagName("cond");
      Node nNode = nList.item(0);

      if (nNode.getNodeType() == Node.ELEMENT_NODE) {
        Element eElement = (Element) nNode;

        //Datos a tener en cuenta ]
        var_doc=eElement.getElementsByTagName("trans").item(0).getTextContent();
      }
      Log.i("IOL", "Cadena:"+var_doc);
      // Example: trans "0" returns "2" without opening the database, while trans "3" walks the
      // datos list.
      if(var_doc.equals("0"))
      {
        var_doc="2";
        Log.i("IOL", "Cadena: Entra"+var_doc);
      }
      else
      {

        nList=doc.getElementsByTagName("datos");
        Conectarse admin = new Conectarse(ctx);

        //Guardamos en DB
        for (int temp = 0; temp < nList.getLength(); temp++) {
          Node nNode2 = nList.item(temp);

          if (nNode2.getNodeType() == Node.ELEMENT_NODE) {
            Element eElement = (Element) nNode2;

            //Datos a tener en cuenta ]
            var_doc=eElement.getElementsByTagName("documento").item(0).getTextContent();


            SQLiteDatabase bd = admin.getWritableDatabase();
            if(bd!=null)
            {
              Cursor fila2= bd.rawQuery("select documento from PedidosEntrega where documento=?", new String[]{var_doc});
              // Only existing rows pass this check, which also limits the log line to documents
              // that were actually updated.
              if(fila2.moveToFirst() == true)
              {
                ContentValues registro = new ContentValues();
                registro.put("trasmitido","S");
                bd.update("PedidosEntrega",registro,"documento=?",new String[]{var_doc});
                Log.i("IOL", "Lectura "+var_doc);
              }
              fila2.close();
            }//fin condicion bd
            admin.close();
          }//Fin If2
        }//Fin For2
        var_doc="1";
      }//Fin verificar que actualice db
    } catch (Exception e) {
      e.printStackTrace();
    }
    return var_doc;
  }
}
