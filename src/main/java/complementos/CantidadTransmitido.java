package complementos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import conectarse.Conectarse;

public class CantidadTransmitido {



    /**
     * Counts this driver's orders whose trasmitido flag is anything other than 'S' and returns a
     * readable label; "Sin Carga" means nothing is left to send.
     */
    public String devTransmitido (Context appContext, String p_cedula){

        String cantidad;


        Conectarse con2 = new Conectarse(appContext) ;
        SQLiteDatabase db2 = con2.getWritableDatabase();

            /*CONSULTAR CANTIDAD PENDIENTE DE TRANSMITIR*/

        Cursor fila2 = db2.rawQuery("select documento " +
                " from PedidosEntrega " +
                " where conductor=?" +
                " and trasmitido<>'S'" , new String[]{String.valueOf(p_cedula)});


        // getCount covers the whole result, not just the first row, so three unsent orders give
        // "Pendientes por Transmitir: 3 Pedidos".
        if (fila2.moveToFirst()){
            cantidad= "Pendientes por Transmitir: " + fila2.getCount() + " Pedidos" ;
        } else {
            cantidad="Sin Carga" ;
        }


        fila2.close();
        db2.close();
        con2.close();

        return cantidad;

    }
}
