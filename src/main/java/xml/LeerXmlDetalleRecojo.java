/*
 * Loads RecojosDetalle item lines keyed by the ncrec and nsrec pair from each datos element, then
 * marks the new lines as loaded. Rows are inserted with Cargado 'T'. After the loop, one update
 * switches every 'T' row to '1', so the duplicate check only sees lines promoted by earlier calls.
 * Returns "1" on success; otherwise it returns the last ncrec read or "343".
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

public class LeerXmlDetalleRecojo {
  public String PasoDatoDB (String dato, Context ctx) {
    String var_cadena="343";
    Integer var_numeros=0;

    try {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

      InputSource s = new InputSource(new StringReader(dato));
      Document doc = dBuilder.parse(s);

      doc.getDocumentElement().normalize();

      NodeList nList=doc.getElementsByTagName("datos");
      Conectarse admin = new Conectarse(ctx);

      //Guardamos en DB
      for (int temp = 0; temp < nList.getLength(); temp++) {
        Node nNode2 = nList.item(temp);

        if (nNode2.getNodeType() == Node.ELEMENT_NODE) {
          Element eElement = (Element) nNode2;

          //Datos a tener en cuenta ]
          var_cadena=eElement.getElementsByTagName("ncrec").item(0).getTextContent();
          String var_cadena2=eElement.getElementsByTagName("nsrec").item(0).getTextContent();


          SQLiteDatabase bd = admin.getWritableDatabase();
          if(bd!=null)
          {
            // The condition reduces to Cargado = '1'. A pair inserted earlier in this same call
            // still carries 'T', so a pair repeated within one XML is inserted again.
            Cursor fila2= bd.rawQuery("select NCPedido from RecojosDetalle where NCPedido=? AND NSPedido=? AND (Cargado = '1' AND Cargado <> 'T') ", new String[]{var_cadena, var_cadena2});
            if(fila2.moveToFirst() != true)
            {
              ContentValues registro = new ContentValues();
              registro.put("NCPedido",var_cadena);
              Log.i("IMPORTANTE","Registrado DETALLE CON PEDIDO "+var_cadena);
              registro.put("NSPedido", eElement.getElementsByTagName("nsrec").item(0).getTextContent());
              registro.put("Descripcion", eElement.getElementsByTagName("descp").item(0).getTextContent());
              registro.put("Cantidad", eElement.getElementsByTagName("cant").item(0).getTextContent());
              // 'T' tags rows added in this run so the update below can find them.
              registro.put("Cargado","T");
              bd.insert("RecojosDetalle", null, registro);
            }
            fila2.close();
          }

        }//Fin If
      }//Fin For
      admin.close();

      //Actualizar Regisstros En DB Con valor T
      ContentValues registro2 = new ContentValues();
      registro2.put("Cargado","1");
      //Actualizamos
      SQLiteDatabase bd2 = admin.getWritableDatabase();
      // Runs only after the whole loop. If an exception stops the loop, the 'T' rows already
      // inserted stay 'T' until a later call completes.
      bd2.update("RecojosDetalle",registro2,"Cargado ='T'",null);
      admin.close();
      var_cadena="1";

    } catch (Exception e) {
      e.printStackTrace();
    }
    return var_cadena;

  }
}
