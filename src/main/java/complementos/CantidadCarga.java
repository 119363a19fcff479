/*
 * Builds a status text for one driver by counting PedidosEntrega rows, read through Conectarse,
 * that are either not yet delivered or flagged as pending.
 */
package complementos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import conectarse.Conectarse;

public class CantidadCarga {


    public String devPedidos (Context appContext, String p_cedula){

        String cantidad;

        Conectarse con = new Conectarse(appContext) ;
        SQLiteDatabase db = con.getWritableDatabase();

            /*CONSULTAR CANTIDAD DE CARGA RECIBIDA EN CELULAR*/

        Cursor fila = db.rawQuery("select documento " +
                " from PedidosEntrega " +
                " where conductor=?" +
                " and (entregado<>'S' or pendiente='S')" , new String[]{String.valueOf(p_cedula)});

        // moveToFirst is false only on an empty result, so a shown count is always at least 1 and
        // zero rows give the fixed "Sin Carga" text.
        if (fila.moveToFirst()){
            cantidad = "Con Carga Pendiente: " + fila.getCount() + " Pedidos" ;
        } else {
            cantidad="Sin Carga" ;

        }


        // Each call opens its own connection and closes it here before returning.
        fila.close();
        db.close();
        con.close();

        return cantidad;

    }
}
