package complementos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import conectarse.Conectarse;

public class PendientesEscaneo {


    /**
     * Counts scan slips of type 'pedido' in PendientesEscaneo. It returns either a count label or
     * a fixed message when there are none.
     */
    public String PendientesPedidos(Context appContext){
        Conectarse con3 = new Conectarse(appContext) ;
        SQLiteDatabase db3 = con3.getWritableDatabase();

        String mensaje;

        Cursor fila2 = db3.rawQuery("SELECT numero FROM PendientesEscaneo WHERE tipo='pedido'" , null);

        // Any row makes the count at least 1. An empty table gives the "Sin boletas" message
        // instead of a zero count.
        if (fila2.moveToFirst()){
            mensaje = "Pendientes por Escanear: " + fila2.getCount() + " Pedidos";
        } else{
            mensaje = "Sin boletas de pedidos pendientes por escanear";
        }

        fila2.close();
        db3.close();
        con3.close();

        return mensaje;
    }

    /**
     * Same count as PendientesPedidos, but for rows of type 'recojo'.
     */
    public String PendientesRecojos(Context appContext){

        String mensaje;

        Conectarse con3 = new Conectarse(appContext) ;
        SQLiteDatabase db3 = con3.getWritableDatabase();

        Cursor fila2 = db3.rawQuery("SELECT numero FROM PendientesEscaneo WHERE tipo='recojo'" , null);

        if (fila2.moveToFirst()){
            mensaje = "Pendientes por Escanear: " + fila2.getCount() + " Recojos";
        } else{
            mensaje = "Sin boletas de recojos pendientes por escanear";
        }

        fila2.close();
        db3.close();
        con3.close();

        return mensaje;
    }
}
