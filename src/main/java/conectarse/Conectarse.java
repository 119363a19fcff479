/*
 * SQLiteOpenHelper for the local database IolApp_db.db, which the complementos classes open to
 * read PedidosEntrega, PendientesEscaneo and FechaServidor. The schema is kept as paired CREATE
 * and DROP strings. onCreate runs the creates and seeds one FechaServidor row. onUpgrade drops and
 * recreates every table, so a version change discards all local data.
 */
package conectarse;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Conectarse extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "IolApp_db.db";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which empties every
     * table.
     */
    public static final int DATABASE_VERSION = 24;

    /**
     * IF EXISTS lets each drop run even on a database where that table was never created.
     */
    String dropUsuarios = "DROP TABLE IF EXISTS Usuarios";
    String dropPedidosEntrega = "DROP TABLE IF EXISTS PedidosEntrega";
    String dropEstados = "DROP TABLE IF EXISTS Estados";
    String dropRecojosDetalle = "DROP TABLE IF EXISTS RecojosDetalle";
    String dropRecojosConPedido = "DROP TABLE IF EXISTS RecojosConPedido";
    String dropRecojosSinPedido = "DROP TABLE IF EXISTS RecojosSinPedido";
    String dropAsignaInventario = "DROP TABLE IF EXISTS AsignaInventario";
    String dropFechaServidor = "DROP TABLE IF EXISTS FechaServidor";
    String dropPendientesEscaneo = "DROP TABLE IF EXISTS PendientesEscaneo";

    String createUsuarios = "CREATE TABLE Usuarios (Id Integer PRIMARY KEY, usuario TEXT(100),clave TEXT(50),perfil INTEGER,cedula INTEGER)";
    /**
     * entregado, trasmitido and pendiente are NOT NULL, so every insert must supply them; the
     * counters compare them with 'S'.
     */
    String createPedidosEntrega = "CREATE TABLE PedidosEntrega (Id Integer PRIMARY KEY,id_envio Integer, documento TEXT(50), conductor TEXT(20), nombre TEXT(200),direccion TEXT(200),telefono TEXT(20), causal TEXT(2),novedad TEXT(2),observacion TEXT(255), fecha_ingreso TIMESTAMP,latitud TEXT(50) not null,longitud TEXT(50) not null,rutaimg1 TEXT(2) not null,rutaimg2 TEXT(2) not null,rutaimg3 TEXT(2) not null,entregado TEXT(2)  not null, trasmitido TEXT(2) not null,pendiente TEXT(2) not null,enrutador Integer,ent_cliente Integer, img1_64 TEXT not null, img2_64 TEXT not null, img3_64 TEXT not null, ind_inventario TEXT(2) not null, est_inventario TEXT(2) not null)";
    String createEstados = "CREATE TABLE Estados (est_cod TEXT(2), tipo TEXT(50), nombre TEXT(150), orden Integer,est_primario TEXT(2), cliente Integer)";
    String createRecojosDetalle = "CREATE TABLE RecojosDetalle (Id Integer PRIMARY KEY, NCPedido TEXT(20), NSPedido Integer, Descripcion TEXT(255), Cantidad Integer, Cargado TEXT(2) )";
    String createRecojosConPedido = "CREATE TABLE RecojosConPedido (Id Integer PRIMARY KEY, NPedido TEXT(20), NumRecojo Integer, Entregado_c TEXT(2) not null, Trasmitido_c TEXT(2) not null, Pendiente_c TEXT(2) not null, Conductor_c TEXT(20), Estado_c TEXT(5), Novedad_c TEXT(5), Fecha_ingreso_c TIMESTAMP, Latitud_c TEXT(50) not null, Longitud_c TEXT(50) not null)";
    String createRecojosSinPedido = "CREATE TABLE RecojosSinPedido (Id Integer PRIMARY KEY, NumRecojo Integer,Cedula Integer, Nombre TEXT(150), Telefono_s TEXT(20), Direccion_s TEXT(200), Entregado_s TEXT(2) not null, Trasmitido_s TEXT(2) not null, Pendiente_s TEXT(2) not null, Conductor_s TEXT(20), Estado_s TEXT(5), Novedad_s TEXT(5), Fecha_ingreso_s TIMESTAMP, Latitud_s TEXT(50) not null, Longitud_s TEXT(50) not null)";
    String createAsignaInventario = "CREATE TABLE AsignaInventario (Id Integer PRIMARY KEY, documento TEXT(50),cantidad Integer, descripcion TEXT(500))";
    /**
     * SQLite does not enforce the declared length, so full 19-character timestamps fit in these
     * TEXT(15) columns.
     */
    String createFechaServidor = "CREATE TABLE FechaServidor (Id Integer PRIMARY KEY, fechaServidor TEXT(15), fechaEquipo TEXT(15) )";
    String createPendientesEscaneo = "CREATE TABLE PendientesEscaneo (Id Integer PRIMARY KEY, tipo TEXT(15), numero TEXT(15), campana TEXT(15), zona TEXT(15), seccion TEXT(15) )";

    /**
     * Android creates or upgrades the database on the first getWritableDatabase call, not in this
     * constructor.
     */
    public Conectarse(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("IOL", "*********Conexion");
        db.execSQL(createUsuarios);
        db.execSQL(createPedidosEntrega);
        db.execSQL(createEstados);
        db.execSQL(createRecojosDetalle);
        db.execSQL(createRecojosConPedido);
        db.execSQL(createRecojosSinPedido);
        db.execSQL(createAsignaInventario);
        db.execSQL(createFechaServidor);
        db.execSQL(createPendientesEscaneo);

        /*REGISTRO INICIAL DE FECHAS*/

        ContentValues registro = new ContentValues();
        // The seed values are year-only text that DiferenciaFechas cannot parse, so it reports the
        // device time until real dates replace them. On the empty table the row gets Id 1, which
        // is the id that the query in DiferenciaFechas selects.
        registro.put("fechaServidor", "2016");
        registro.put("fechaEquipo", "2017");
        db.insert("FechaServidor", null, registro);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any failure is only logged; because no exception leaves this method, the helper still
        // records the new version, even if the tables are only partly rebuilt.
        try{

            // Upgraded installs declare these columns as TIMESTAMP, while fresh installs built by
            // onCreate use TEXT(15).
            String sqlCreateadd = "CREATE TABLE FechaServidor (Id Integer PRIMARY KEY, fechaServidor TIMESTAMP, fechaEquipo TIMESTAMP )";

            // Each table is dropped and then recreated, and oldVersion and newVersion are not
            // consulted, so every upgrade path ends with empty tables.
            db.execSQL(dropUsuarios);
            db.execSQL(createUsuarios);
            db.execSQL(dropPedidosEntrega);
            db.execSQL(createPedidosEntrega);
            db.execSQL(dropEstados);
            db.execSQL(createEstados);
            db.execSQL(dropRecojosDetalle);
            db.execSQL(createRecojosDetalle);
            db.execSQL(dropRecojosConPedido);
            db.execSQL(createRecojosConPedido);
            db.execSQL(dropRecojosSinPedido);
            db.execSQL(createRecojosSinPedido);
            db.execSQL(dropAsignaInventario);
            db.execSQL(createAsignaInventario);
            db.execSQL(dropPendientesEscaneo);
            db.execSQL(createPendientesEscaneo);
            db.execSQL(dropFechaServidor);
            db.execSQL(sqlCreateadd);

            // This re-seeds the same row that onCreate inserts, so DiferenciaFechas still finds a
            // row with Id 1 after an upgrade.
            ContentValues registro = new ContentValues();
            registro.put("fechaServidor", "2016");
            registro.put("fechaEquipo", "2017");
            db.insert("FechaServidor", null, registro);

        } catch(Exception e){
            Log.i("Actualización de Tablas", "Error mientras actualizaba la base de datos.");
        }

    }
}
