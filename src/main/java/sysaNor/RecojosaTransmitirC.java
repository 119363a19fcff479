/*
 * Builds XML for up to ten pickups with an order that a driver has delivered but not yet
 * transmitted, read from RecojosConPedido. Each row becomes a <data> element with NumRecojo as
 * doc, Estado_c as cau, plus the novedad, date and coordinates. The conductor from the first row
 * goes in the <pripl> header.
 */
package sysaNor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import conectarse.Conectarse;

public class RecojosaTransmitirC {

	public String Consulta(Context context, Integer NOcedula) {
		Conectarse admin = new Conectarse(context);
		SQLiteDatabase bd = admin.getWritableDatabase();
		// NOcedula is an Integer joined into the SQL text rather than bound; a null gives
		// Conductor_c=null, which matches no row.
		Cursor fila = bd.rawQuery(
				"select NumRecojo, Conductor_c, Estado_c, Novedad_c, Fecha_ingreso_c, Latitud_c,Longitud_c FROM RecojosConPedido  WHERE Entregado_c='S' and Trasmitido_c<>'S' and Conductor_c="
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

		// With no rows the result is only "<recojos>" with no closing tag; the cursor and database
		// are closed either way.
		fila.close();
		bd.close();
		return xmlBuilder.toString();

	}

}
