/*
 * Builds a status text for one driver by counting the PedidosEntrega rows whose trasmitido flag is
 * anything other than 'S'.
 */
package complementos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import conectarse.Conectarse;

public class CantidadTransmitido {



    public String devTransmitido (Context appContext, String p_cedula){

        String cantidad;


        Conectarse con = new Conectarse(appContext) ;
        SQLiteDatabase db = con.getWritableDatabase();

            /*CONSULTAR CANTIDAD PENDIENTE DE TRANSMITIR*/

        Cursor fila = db.rawQuery("select documento " +
                " from PedidosEntrega " +
                " where conductor=?" +
                " and trasmitido<>'S'" , new String[]{String.valueOf(p_cedula)});


        // The count is read only after moveToFirst succeeds, so it starts at 1; for example, 3
        // untransmitted rows give "Pendientes por Transmitir: 3 Pedidos".
        if (fila.moveToFirst()){
            cantidad= "Pendientes por Transmitir: " + fila.getCount() + " Pedidos" ;
        } else {
            // An empty result returns the same "Sin Carga" text that CantidadCarga uses.
            cantidad="Sin Carga" ;
        }


        fila.close();
        db.close();
        con.close();

        return cantidad;

    }
}
