package com.solravel.iol.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import conectarse.Conectarse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ws.ServicioCargas;

/** Drives the app as its user does: from the launcher's intent, through the screens' views. */
class Recorrido {

    ServicioCargas servicio;

    /** Starts the stand-in web service and points the app at it through the JVM's proxy setting. */
    void conServicio() throws Exception {
        // The port is read back with puerto() and not fixed here.
        servicio = new ServicioCargas(new File("stubs/ws/datos.xml"), 0);
        // HTTP requests go through a proxy at 127.0.0.1. This lets the app reach this service
        // while keeping its own service URL.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servicio.puerto()));
        // each AsyncTask's doInBackground runs when it is started; onPostExecute when idle() runs
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The stand-in stops; the proxy setting still points at its closed port. */
    void detener() {
        // The proxy setting stays, so later requests fail to connect, and the no-service tests
        // rely on that.
        servicio.detener();
    }

    /**
     * The phone's side: network location on, and a media store that gives a camera's file:// Uri
     * back as it is (Android hands such a Uri to MediaStore.scanFile for apps targeting SDK 22).
     */
    static void dispositivo() {
        LocationManager ubicacion = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(ubicacion).setLocationEnabled(true);
        shadowOf(ubicacion).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Medios is registered under the MediaStore authority, so the app's media store calls
        // reach it.
        Robolectric.setupContentProvider(Medios.class, MediaStore.AUTHORITY);
    }

    public static class Medios extends ContentProvider {
        @Override
        public Bundle call(String metodo, String ruta, Bundle extras) {
            Bundle salida = new Bundle();
            salida.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(ruta)));
            return salida;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity inicio() {
        // The launch intent comes from the manifest, so this is the same first screen that the
        // launcher opens.
        return (MainActivity) abrir(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    static Activity abrir(Intent intent) {
        try {
            // The class is taken from the intent's component, so only explicit intents can be
            // opened here.
            Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the screen through create, start and resume, and idle then runs what
            // those steps posted.
            Activity pantalla = Robolectric.buildActivity(clase, intent).setup().get();
            idle();
            return pantalla;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the given one started last. */
    static Activity siguiente(Activity pantalla) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one or null.
        Intent intent = shadowOf(pantalla).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return abrir(intent);
    }

    /** Signs in from the launcher's screen; returns the screen that opened, or null. */
    static Activity ingresar(String usuario, String clave) {
        MainActivity inicio = inicio();
        escribir(inicio, R.id.ma_et_usuario, usuario);
        escribir(inicio, R.id.ma_et_clave, clave);
        pulsar(inicio, R.string.ma_bt_Ingresar);
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        // A refused sign-in starts nothing, and null is returned.
        return intent == null ? null : abrir(intent);
    }

    static void escribir(Activity pantalla, int id, String texto) {
        ((EditText) pantalla.findViewById(id)).setText(texto);
        // Idling after each change lets the work the app posts in response, such as a list filter,
        // finish before the next step.
        idle();
    }

    /** Clicks the view with this id, or else the one that shows this string. */
    static void pulsar(Activity pantalla, int id) {
        View vista = pantalla.findViewById(id);
        if (vista == null) {
            // A string id matches no view, so the search looks for the view whose text equals that
            // string.
            vista = conTexto(pantalla.getWindow().getDecorView(), pantalla.getString(id));
        }
        assertNotNull("nothing to click", vista);
        vista.performClick();
        idle();
    }

    private static View conTexto(View vista, String texto) {
        // The search is depth first, and the first match in child order wins.
        if (vista instanceof TextView && texto.contentEquals(((TextView) vista).getText())) {
            return vista;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View encontrada = conTexto(((ViewGroup) vista).getChildAt(i), texto);
                if (encontrada != null) return encontrada;
            }
        }
        return null;
    }

    static String texto(Activity pantalla, int id) {
        return texto(pantalla.getWindow().getDecorView(), id);
    }

    static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        // This runs everything posted to the main looper, including the AsyncTasks' onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sql(String sql, Object... valores) {
        // The app's own database helper is used, so rows land in the tables that the screens read.
        new Conectarse(app()).getWritableDatabase().execSQL(sql, valores);
    }

    /** The rows of a query, each as its columns joined by "|". */
    static List<String> filas(String sql, String... valores) {
        List<String> filas = new ArrayList<>();
        Cursor c = new Conectarse(app()).getWritableDatabase().rawQuery(sql, valores);
        while (c.moveToNext()) {
            StringBuilder fila = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // getString gives null for a NULL column, which is appended as "null". The first
                // column has no leading bar, as in "01|3".
                fila.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            filas.add(fila.toString());
        }
        c.close();
        return filas;
    }
}
