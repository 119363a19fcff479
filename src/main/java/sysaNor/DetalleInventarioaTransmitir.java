/*
 * Builds the XML text of inventory lines waiting to be sent for one driver, read from the local
 * SQLite database. Consulta joins PedidosEntrega to AsignaInventario on documento and keeps rows
 * with est_inventario '02' for the given conductor. It writes a <pripl> header with the conductor
 * from the first row, then one <data> element per row.
 */
package sysaNor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import conectarse.Conectarse;

public class DetalleInventarioaTransmitir {
	
	public String Consulta(Context context, String NOcedula) {
		Conectarse admin = new Conectarse(context);
        SQLiteDatabase bd = admin.getWritableDatabase();
        // The conductor is bound as a parameter; String.valueOf turns a null NOcedula into the
        // text "null", which matches only a conductor stored as that word.
        Cursor fila = bd.rawQuery(
                "SELECT ai.documento, pe.conductor, ai.cantidad, ai.descripcion FROM PedidosEntrega AS pe INNER JOIN AsignaInventario AS ai ON pe.documento = ai.documento WHERE est_inventario='02' AND conductor = ?",
				new String[] { String.valueOf(NOcedula) });
        StringBuilder xmlBuilder = new StringBuilder();
        xmlBuilder.append("<inventario>");

        if (fila.moveToFirst()) {

            xmlBuilder.append("<pripl>");
            xmlBuilder.append("<con>" + fila.getString(1) + "</con>");
            xmlBuilder.append("</pripl>");

            do {
                String str2 = fila.getString(3);// para caracteres especiales
                String cad_original = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdu\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
                String cad_nueva = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";
                for (int al = 0; al < cad_original.length(); al++) {
                    // recorro el caracter a cambiar
                    str2 = str2.replace(cad_original.charAt(al),
                            cad_nueva.charAt(al));
                }
                // Column indexes follow the select list: 0 is documento, 1 is conductor, 2 is
                // cantidad and 3 is descripcion.
                xmlBuilder.append("<data>");
                xmlBuilder.append("<doc>" + fila.getString(0) + "</doc>");
                xmlBuilder.append("<can>" + fila.getString(2) + "</can>");
                xmlBuilder.append("<des>" + fila.getString(3)
                        + "</des>");
                xmlBuilder.append("</data>");

            } while (fila.moveToNext());

            // The closing tag is added only when rows were found; with no rows the method returns
            // just "<inventario>".
            xmlBuilder.append("</inventario>");
            Log.i("IOL", "********************************************");
            Log.i("IOL", xmlBuilder.toString());
                        Log.i("IOL",
                                "------LLENA XML CON INVENTARIO A TRANSMITIR----------");
        } else {
            Log.i("IOL",
                    "------XML VACIO SIN INVENTARIO A TRANSMITIR----------");
        }
        // The cursor and the database are closed before returning, whether or not rows were found.
        fila.close();
        bd.close();
        return xmlBuilder.toString();
    }
}
