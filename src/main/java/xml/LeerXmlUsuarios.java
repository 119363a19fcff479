/*
 * Replaces the local user table with the datos elements of an XML reply, storing username,
 * password, perfil and nit as usuario, clave, perfil and cedula. Returns the username of the last
 * element handled, or null when the list is empty or parsing fails first.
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

public class LeerXmlUsuarios {

  public String RecibeDato (String dato, Context ctx) {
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
      // SQLite table names are case-insensitive, so this delete and the insert into "usuarios"
      // address the same table. An empty where clause removes every row.
      bd.delete("Usuarios", "", null);
      for (int tem = 0; tem < nList.getLength(); tem++) {
        Node nNode = nList.item(tem);

        if (nNode.getNodeType() == Node.ELEMENT_NODE) {

          Element eElement = (Element) nNode;
          // Read before the insert. If a later tag is missing, the catch returns this name without
          // its row having been added.
          res_interna=eElement.getElementsByTagName("username").item(0).getTextContent();
          if(bd!=null)
          {
            ContentValues registro = new ContentValues();
            registro.put("usuario",eElement.getElementsByTagName("username").item(0).getTextContent());
            registro.put("clave", eElement.getElementsByTagName("password").item(0).getTextContent());
            registro.put("perfil", eElement.getElementsByTagName("perfil").item(0).getTextContent());
            registro.put("cedula", eElement.getElementsByTagName("nit").item(0).getTextContent());
            bd.insert("usuarios", null, registro);
          }
        }//Fin If
      }//Fin For
      admin.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res_interna;
  }
}
