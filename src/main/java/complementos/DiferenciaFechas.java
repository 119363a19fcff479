/*
 * Turns a device timestamp into an estimated server timestamp. FechaReportar reads the stored
 * server and device times from FechaServidor row 1, measures how far the given device time has
 * moved past the stored device time, truncates that gap to the unit chosen by caso, and adds it to
 * the stored server time. All three dates are parsed and formatted with the pattern yyyy-MM-dd
 * HH:mm:ss.
 */
package complementos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import conectarse.Conectarse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DiferenciaFechas {


    /**
     * caso 1 to 4 picks seconds, minutes, hours or days; any other value leaves the amount at 0
     * minutes, so the stored server time comes back unchanged.
     */
    public String FechaReportar (String _fechaActualEquipo, Context context, Integer caso){

        Date fechaServidor = null;
        Date fechaInicialEquipo = null;
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date fechaActualEquipo = null;

        try{
            Conectarse con = new Conectarse(context);
            SQLiteDatabase db = con.getWritableDatabase();

            Cursor fila = db.rawQuery("select fechaServidor, fechaEquipo from FechaServidor where Id = 1" , null);

            // With no row, or with dates that do not parse, the device time is reported as it is.
            if (fila.moveToFirst()) {

                // The seed row from Conectarse holds "2016" and "2017", which do not match the
                // pattern, so parsing throws and the device time is returned until that row is
                // overwritten.
                fechaServidor = formato.parse(fila.getString(0));
                fechaInicialEquipo = formato.parse(fila.getString(1));
                fechaActualEquipo = formato.parse(_fechaActualEquipo);

            }

            fila.close();
            db.close();

        }catch (ParseException e) {
           e.printStackTrace();
        }
        if (fechaServidor == null || fechaInicialEquipo == null || fechaActualEquipo == null)
            return _fechaActualEquipo;


        Calendar calEquipoInicial = Calendar.getInstance(TimeZone.getTimeZone("America/Bogota"));
        Calendar calEquipoActual = Calendar.getInstance(TimeZone.getTimeZone("America/Bogota"));
        Calendar calServidor = Calendar.getInstance(TimeZone.getTimeZone("America/Bogota"));


        calEquipoInicial.setTime(fechaInicialEquipo);
        calEquipoActual.setTime(fechaActualEquipo);

        long milis1 = calEquipoInicial.getTimeInMillis();
        long milis2 = calEquipoActual.getTimeInMillis();

        // For example, a stored device time of 10:00:00 and a current one of 10:05:30 give 330000
        // ms; caso 2 turns that into 5 minutes, so a server time of 08:00:00 becomes 08:05:00 and
        // the 30 seconds are dropped. A device clock set behind its stored value gives a negative
        // gap, which moves the server time backwards.
        long diff = milis2 - milis1;

        int diffTiempo = 0;
        int unidad = Calendar.MINUTE;

        switch (caso) {
            case 1:
                diffTiempo = (int) (diff / 1000);
                unidad = Calendar.SECOND;
                break;

            case 2:
                diffTiempo = (int) (diff / (60 * 1000));
                break;

            case 3:
                diffTiempo = (int) (diff / (60 * 60 * 1000));
                unidad = Calendar.HOUR;
                break;

            case 4:
                diffTiempo = (int) (diff / (24 * 60 * 60 * 1000));
                unidad = Calendar.DATE;
                break;

            default:
                break;
        }

        calServidor.setTime(fechaServidor);
        // The computed amount is added in the unit that caso selected.
        calServidor.add(unidad,diffTiempo);

        return formato.format(calServidor.getTime());
    }
}
