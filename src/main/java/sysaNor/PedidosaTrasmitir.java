/*
 * Builds the XML for one delivered order that a driver has not yet transmitted, read from
 * PedidosEntrega. The query is limited to one row, so the result has at most one <data> element.
 * That element holds documento, causal, novedad, fecha_ingreso, the coordinates, observacion, the
 * three image paths, img1_64 to img3_64 and the two inventory columns. The observation first goes
 * through a character-replacement step.
 */
package sysaNor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import conectarse.Conectarse;

public class PedidosaTrasmitir {

	public String Consulta(Context context, String NOcedula) {
		Conectarse admin = new Conectarse(context);
		SQLiteDatabase bd = admin.getWritableDatabase();
		Cursor fila = bd.rawQuery(
				"select documento,conductor,causal,novedad,fecha_ingreso,id_envio,latitud,longitud,observacion,rutaimg1,rutaimg2,rutaimg3, img1_64, img2_64, img3_64, ind_inventario, est_inventario from PedidosEntrega where entregado='S' and trasmitido<>'S' and conductor=? limit 1",
				new String[] { String.valueOf(NOcedula) });
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<pedidos>");

		if (fila.moveToFirst()) {

			xmlBuilder.append("<pripl>");
			xmlBuilder.append("<con>" + fila.getString(1) + "</con>");
			xmlBuilder.append("</pripl>");

			do {
				// Each character of cad_original is replaced everywhere in the observation by the
				// character at the same index of cad_nueva; obs is the only field that passes
				// through this step.
				String str2 = fila.getString(8);// para caracteres especiales
				String cad_original = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdu\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
				String cad_nueva = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";
				for (int al = 0; al < cad_original.length(); al++) {
					// recorro el caracter a cambiar
					str2 = str2.replace(cad_original.charAt(al),
							cad_nueva.charAt(al));
				}

				xmlBuilder.append("<data>");
				// Tags map to select-list columns as follows: id is id_envio (5), doc is documento
				// (0), im1 to im3 are the rutaimg columns (9 to 11), and con1 to con3 are the _64
				// columns (12 to 14).
				xmlBuilder.append("<id>" + fila.getString(5) + "</id>");
				xmlBuilder.append("<doc>" + fila.getString(0) + "</doc>");
				xmlBuilder.append("<cau>" + fila.getString(2) + "</cau>");
				xmlBuilder.append("<nov>" + fila.getString(3) + "</nov>");
				xmlBuilder.append("<fec>" + fila.getString(4) + "</fec>");
				xmlBuilder.append("<lat>" + fila.getString(6) + "</lat>");
				xmlBuilder.append("<lon>" + fila.getString(7) + "</lon>");
				xmlBuilder.append("<obs>" + str2 + "</obs>");
				xmlBuilder.append("<im1>" + fila.getString(9) + "</im1>");
				xmlBuilder.append("<im2>" + fila.getString(10) + "</im2>");
				xmlBuilder.append("<im3>" + fila.getString(11) + "</im3>");
				xmlBuilder.append("<con1>" + fila.getString(12) + "</con1>");
				xmlBuilder.append("<con2>" + fila.getString(13) + "</con2>");
				xmlBuilder.append("<con3>" + fila.getString(14) + "</con3>");
				xmlBuilder.append("<inv>" + fila.getString(15) + "</inv>");
				xmlBuilder.append("<einv>" + fila.getString(16) + "</einv>");

				xmlBuilder.append("</data>");

			} while (fila.moveToNext());

			// The closing tag is added and the whole XML is logged only when a row was found;
			// otherwise "<pedidos>" alone is returned.
			xmlBuilder.append("</pedidos>");
			Log.i("IOL", "********************************************");
			Log.i("IOL", xmlBuilder.toString());
			Log.i("IOL", "------LLENA XML CON PEDIDOS A TRANSMITIR----------");

		} else {
			Log.i("IOL", "------XML VACIO SIN PEDIDOS A TRANSMITIR----------");
		}
		fila.close();
		bd.close();
		return xmlBuilder.toString();
	}
}
