/*
 * Reads up to ten delivered, untransmitted pickups without an order for one driver from
 * RecojosSinPedido and returns them as XML. The layout matches the with-order variant: a <pripl>
 * header with the first row's conductor, then one <data> element per row carrying NumRecojo,
 * Estado_s, Novedad_s, the date and the coordinates.
 */
package sysaNor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import conectarse.Conectarse;

public class RecojosaTransmitirS {

	public String Consulta(Context context, Integer NOcedula) {
		Conectarse admin = new Conectarse(context);
		SQLiteDatabase bd = admin.getWritableDatabase();
		// The driver number is concatenated into the query text instead of bound, so a null
		// Integer gives Conductor_s=null and no rows.
		Cursor fila = bd.rawQuery(
				"select NumRecojo, Conductor_s, Estado_s, Novedad_s, Fecha_ingreso_s, Latitud_s,Longitud_s FROM RecojosSinPedido  WHERE Entregado_s='S' and Trasmitido_s<>'S' and Conductor_s="
						+ NOcedula + " limit 10", null);

		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<recojos>");

		if (fila.moveToFirst()) {

			xmlBuilder.append("<pripl>");
			xmlBuilder.append("<con>" + fila.getString(1) + "</con>");
			xmlBuilder.append("</pripl>");

			do {
				xmlBuilder.append("<data>");
				xmlBuilder.append("<doc>" + fila.getString(0) + "</doc>");
				xmlBuilder.append("<cau>" + fila.getString(2) + "</cau>");
				xmlBuilder.append("<nov>" + fila.getString(3) + "</nov>");
				xmlBuilder.append("<fec>" + fila.getString(4) + "</fec>");
				xmlBuilder.append("<lat>" + fila.getString(5) + "</lat>");
				xmlBuilder.append("<lon>" + fila.getString(6) + "</lon>");
				xmlBuilder.append("</data>");

			} while (fila.moveToNext());

			xmlBuilder.append("</recojos>");

			Log.i("IOL",
					"------LLENA XML CON PEDIDOS A TRANSMITIR----------");

		} else {
			Log.i("IOL",
					"------XML VACIO SIN PEDIDOS A TRANSMITIR----------");
		}

		// The closing tag is appended only inside the found branch, so an empty result is just
		// "<recojos>".
		fila.close();
		bd.close();
		return xmlBuilder.toString();

	}
}
