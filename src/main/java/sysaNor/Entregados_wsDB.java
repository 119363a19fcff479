/*
 * Marks delivered orders and pickups as transmitted, and lists pending orders as XML. Each Edita
 * method parses a comma-separated list of quoted keys with valoresLista and builds one ?
 * placeholder per key with marcadores. It then runs an UPDATE that sets the transmitted flag to
 * 'S' only on rows already flagged delivered and not yet transmitted.
 */
package sysaNor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import conectarse.Conectarse;

import java.util.ArrayList;
import java.util.List;

public class Entregados_wsDB {

	public String Edita(Context context, String parame) {
		Conectarse admin = new Conectarse(context);
		SQLiteDatabase bd = admin.getWritableDatabase();
		ContentValues registro = new ContentValues();
		registro.put("trasmitido", "S");

		String[] valores = valoresLista(parame);
		// Rows whose trasmitido is NULL do not match trasmitido<>'S', because SQL comparisons with
		// NULL are never true. The method returns "1" however many rows changed.
		bd.update("PedidosEntrega", registro,
				"entregado='S' and trasmitido<>'S' and documento in("
						+ marcadores(valores.length) + ")", valores);
		bd.close();
		return "1";
	}

	public String EditaRecojoC(Context context, String parame) {
		Conectarse admin = new Conectarse(context);
		SQLiteDatabase bd = admin.getWritableDatabase();
		ContentValues registro = new ContentValues();
		registro.put("Trasmitido_c", "S");

		String[] valores = valoresLista(parame);
		bd.update("RecojosConPedido", registro,
				"Entregado_c='S' and Trasmitido_c<>'S' and NumRecojo in("
						+ marcadores(valores.length) + ")", valores);
		bd.close();
		return "1";
	}

	public String EditaRecojoS(Context context, String parame) {
		Conectarse admin = new Conectarse(context);
		SQLiteDatabase bd = admin.getWritableDatabase();
		ContentValues registro = new ContentValues();
		registro.put("Trasmitido_s", "S");

		String[] valores = valoresLista(parame);
		bd.update("RecojosSinPedido", registro,
				"Entregado_s='S' and Trasmitido_s<>'S' and NumRecojo in("
						+ marcadores(valores.length) + ")", valores);
		bd.close();
		return "1";
	}

	/**
	 * Splits on commas, trims each part, strips one pair of enclosing single quotes and turns
	 * doubled quotes into single ones; empty parts are skipped and unquoted parts kept as they
	 * are. For example, "'A1', 'O''B', ,C3" gives A1, O'B and C3, and a null list gives an empty
	 * array.
	 */
	private static String[] valoresLista(String lista) {
		List<String> valores = new ArrayList<String>();
		if (lista != null) {
			for (String parte : lista.split(",")) {
				String valor = parte.trim();
				if (valor.length() >= 2 && valor.startsWith("'")
						&& valor.endsWith("'")) {
					valor = valor.substring(1, valor.length() - 1).replace(
							"''", "'");
				} else if (valor.length() == 0) {
					continue;
				}
				valores.add(valor);
			}
		}
		return valores.toArray(new String[valores.size()]);
	}

	/**
	 * Returns cantidad question marks joined by commas; 3 gives "?,?,?" and 0 gives an empty
	 * string.
	 */
	private static String marcadores(int cantidad) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cantidad; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	public String BuscarPendienteTransmitir(Context context, String NOcedula) {
		Conectarse admin = new Conectarse(context);
		SQLiteDatabase bd = admin.getWritableDatabase();
		Cursor fila = bd.rawQuery(
				"select id, id_envio, documento, conductor from PedidosEntrega where trasmitido<>'S' and conductor=?",
				new String[] { String.valueOf(NOcedula) });
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<pedidos>");

		// Only id_envio is written per row, and the header's conductor comes from the first row.
		// Unlike the Edita methods, entregado is not checked here, and the closing tag is added
		// only when rows exist.
		if (fila.moveToFirst()) {

			xmlBuilder.append("<pripl>");
			xmlBuilder.append("<con>" + fila.getString(3) + "</con>");
			xmlBuilder.append("</pripl>");

			do {
				xmlBuilder.append("<data>");
				xmlBuilder.append("<id>" + fila.getString(1) + "</id>");
				xmlBuilder.append("</data>");

			} while (fila.moveToNext());

			xmlBuilder.append("</pedidos>");

		}
		fila.close();
		bd.close();
		return xmlBuilder.toString();
	}

}
