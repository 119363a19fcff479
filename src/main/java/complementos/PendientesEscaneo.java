/*
 * Reports how many PendientesEscaneo rows remain for each tipo, 'pedido' or 'recojo', as a status
 * text. Both methods follow the same steps: open through Conectarse, query, count the cursor,
 * close everything, and return the message.
 */
package complementos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import conectarse.Conectarse;

public class PendientesEscaneo {


    public String PendientesPedidos(Context appContext){
        Conectarse con = new Conectarse(appContext) ;
        SQLiteDatabase db = con.getWritableDatabase();

        String mensaje;

        Cursor fila = db.rawQuery("SELECT numero FROM PendientesEscaneo WHERE tipo='pedido'" , null);

        // getCount is read only after moveToFirst succeeds, so a shown number starts at 1; no
        // matching rows give the "Sin boletas" message instead.
        if (fila.moveToFirst()){
            mensaje = "Pendientes por Escanear: " + fila.getCount() + " Pedidos";
        } else{
            mensaje = "Sin boletas de pedidos pendientes por escanear";
        }

        fila.close();
        db.close();
        con.close();

        return mensaje;
    }

    public String PendientesRecojos(Context appContext){

        String mensaje;

        Conectarse con = new Conectarse(appContext) ;
        SQLiteDatabase db = con.getWritableDatabase();

        // Identical steps to PendientesPedidos; only the tipo filter and the wording differ.
        Cursor fila = db.rawQuery("SELECT numero FROM PendientesEscaneo WHERE tipo='recojo'" , null);

        if (fila.moveToFirst()){
            mensaje = "Pendientes por Escanear: " + fila.getCount() + " Recojos";
        } else{
            mensaje = "Sin boletas de recojos pendientes por escanear";
        }

        fila.close();
        db.close();
        con.close();

        return mensaje;
    }
}
