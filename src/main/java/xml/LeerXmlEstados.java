/*
 * Replaces the whole Estados table with the datos elements of an XML reply, one row per element
 * holding code, type, name, order, primary flag and client. The delete runs before the loop, so a
 * failure part-way leaves only the rows inserted up to that point. Returns the nombre of the last
 * element handled, or null when there are no elements or parsing fails first.
 */
package xml;

import android.content.ContentValues;
import android.content.Context;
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

public class LeerXmlEstados {

  public String RecibeEstados (String dato, Context ctx) {
    String res_interna=null;
    try {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

      InputSource s = new InputSource(new StringReader(dato));
      Document doc = dBuilder.parse(s);
      doc.getDocumentElement().normalize();
      Log.i("IOL", "Root element :" + doc.getDocumentElement().getNodeName());
      NodeList nList = doc.getElementsByTagName("datos");
      Log.i("IOL", "----------------------------" + nList.getLength());

      Conectarse admin = new Conectarse(ctx);
      SQLiteDatabase bd = admin.getWritableDatabase();
      // An empty where clause deletes every row.
      bd.delete("Estados", "", null);
      for (int tem = 0; tem < nList.getLength(); tem++) {
        Node nNode = nList.item(tem);

        if (nNode.getNodeType() == Node.ELEMENT_NODE) {

          Element eElement = (Element) nNode;
          // Read before the insert. If a later tag is missing, the catch returns this name even
          // though its row was not added.
          res_interna=eElement.getElementsByTagName("nombre").item(0).getTextContent();

          if(bd!=null) {
            ContentValues registro = new ContentValues();
            registro.put("est_cod", eElement.getElementsByTagName("cod").item(0).getTextContent());
            registro.put("tipo",eElement.getElementsByTagName("tipo").item(0).getTextContent());
            registro.put("nombre", eElement.getElementsByTagName("nombre").item(0).getTextContent());
            registro.put("orden", eElement.getElementsByTagName("orden").item(0).getTextContent());
            registro.put("est_primario",eElement.getElementsByTagName("est_pri").item(0).getTextContent());
            registro.put("cliente", eElement.getElementsByTagName("cliente").item(0).getTextContent());
            bd.insert("Estados", null, registro);
          }
        }
      }
      admin.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res_interna;
  }
  }
