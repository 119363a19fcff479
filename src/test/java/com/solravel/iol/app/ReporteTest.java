/*
 * Drives a driver's reporting after a sync: the list of open orders and pickups, the delivery
 * report with its state, novelty, observation, photo and position, the inventory screens, and both
 * kinds of pickup. Before each test a new ServicioCargas starts, dispositivo turns on network
 * location and the media store, and cedula 1001 syncs three orders F1001–F1003, pickup 701 under
 * F1002 and pickup 801 with no order. Helpers open the list, tap a row by its number, pick spinner
 * positions, send a location and take a photo. Most tests then compare stored columns with filas.
 */
package com.solravel.iol.app;

import static com.solravel.iol.app.DescargaTest.sincronizar;
import static com.solravel.iol.app.Recorrido.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Delivery list, delivery report, inventory and pickups, after a sync from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReporteTest {

    private final Recorrido recorrido = new Recorrido();
    /**
     * The driver's screen after the sync; each call to lista starts a new list from it.
     */
    private Activity conductor;

    @Before
    public void cargar() throws Exception {
        recorrido.conServicio();
        // Location and the media store are set up before any screen that uses them opens.
        dispositivo();
        conductor = sincronizar("jperez", "clave1");
    }

    @After
    public void fin() {
        recorrido.detener();
    }

    static Activity lista(Activity conductor) {
        // The report button is found by its text.
        pulsar(conductor, R.string.ca_bt_reporta);
        return siguiente(conductor);
    }

    /** Taps the row of the list that shows this number, and returns the screen that it opens. */
    static Activity tocar(Activity lista, String numero) {
        ListView filas = (ListView) lista.findViewById(R.id.lv_pedidos);
        // The rows exist as children only after populateItems.
        shadowOf(filas).populateItems();
        for (int i = 0; i < filas.getChildCount(); i++) {
            // The row is matched on the number shown in rec_tv_descripcion; the first match is
            // clicked, and the screen it starts is opened.
            if (texto(filas.getChildAt(i), R.id.rec_tv_descripcion).equals(numero)) {
                filas.getChildAt(i).performClick();
                return siguiente(lista);
            }
        }
        throw new AssertionError("no row " + numero);
    }

    static void elegir(Activity pantalla, int spinner, int posicion) {
        ((Spinner) pantalla.findViewById(spinner)).setSelection(posicion);
        // Idling lets the work that the selection listener posts run before the test reads
        // anything.
        idle();
    }

    /** The network fix that the location manager hands the listeners. */
    static void posicion(double latitud, double longitud) {
        // The network provider is the only one that dispositivo turns on.
        Location fijo = new Location(LocationManager.NETWORK_PROVIDER);
        fijo.setLatitude(latitud);
        fijo.setLongitude(longitud);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fijo);
        // Listeners may post their work, so the idle lets it finish before the database is read.
        idle();
    }

    @Test
    public void laListaTraeLosPedidosYRecojosAbiertos() {
        Activity lista = lista(conductor);
        ListView filas = (ListView) lista.findViewById(R.id.lv_pedidos);
        shadowOf(filas).populateItems();
        // The orders come in document order, then the pickup with no order; F1002, the order that
        // carries pickup 701, shows a different third text than "Pedido".
        String[] esperadas = {"F1001|Ana Ruiz|Pedido", "F1002|Luis Gomez| - Recojo - Auditoria",
                "F1003|Marta Diaz|Pedido", "801|Sofia Vargas|Recojo sin Pedido"};
        assertEquals(esperadas.length, filas.getChildCount());
        for (int i = 0; i < esperadas.length; i++) {
            View fila = filas.getChildAt(i);
            assertEquals(esperadas[i], texto(fila, R.id.rec_tv_descripcion) + "|" + texto(fila, R.id.rec_tv_cantidad)
                    + "|" + texto(fila, R.id.textView_inferior4));
            // Before any report, every row uses the pedido drawable.
            assertEquals(R.drawable.pedido, shadowOf(((ImageView) fila.findViewById(R.id.imageView_imagen))
                    .getDrawable()).getCreatedFromResId());
        }
        // Of F1001, F1002, F1003 and 801, only 801 contains "80".
        escribir(lista, R.id.ra_et_buscador, "80");
        assertEquals(1, filas.getAdapter().getCount());
        // Clearing the filter brings all rows back, so tocar can find both numbers.
        escribir(lista, R.id.ra_et_buscador, "");
        // An order opens Reporta2_Activity, while a pickup with no order opens
        // Reporta3_SinPedido_Activity.
        assertTrue(tocar(lista, "F1001") instanceof Reporta2_Activity);
        assertTrue(tocar(lista, "801") instanceof Reporta3_SinPedido_Activity);
    }

    /**
     * Takes a photo with the button: the camera writes a 1600x1200 JPEG at the path that the app
     * gave it, and the app makes it smaller. Returns the photo's path.
     */
    static String tomarFoto(Activity reporte, int boton) throws Exception {
        pulsar(reporte, boton);
        // The photo button starts the camera for a result, and the EXTRA_OUTPUT Uri's path is
        // where the app looks for the file.
        Intent camara = shadowOf(reporte).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        File foto = new File(((Uri) camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The pattern x*7 ^ y*13 gives every pixel a varied colour, so the JPEG keeps real detail
        // to shrink.
        BufferedImage imagen = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 1200; y++) {
            for (int x = 0; x < 1600; x++) imagen.setRGB(x, y, x * 7 ^ y * 13);
        }
        // The file is written before the result arrives, as a camera would have written it by
        // then.
        ImageIO.write(imagen, "jpg", foto);
        long tomada = foto.length();
        // A downscale to at most 640 pixels, as in RedimensionarImagen, takes 1600x1200 by the
        // scale 640/1600 = 0.4 to 640x480.
        shadowOf(reporte).receiveResult(camara, Activity.RESULT_OK, null);
        idle();
        // Both checks must hold: the file got smaller on disk, and its width is now at most 640.
        assertTrue(foto.length() < tomada);
        assertTrue(ImageIO.read(foto).getWidth() <= 640);
        return foto.getPath();
    }

    @Test
    public void unaEntregaGuardaEstadoFotoYPosicion() throws Exception {
        Activity reporte = tocar(lista(conductor), "F1001");
        // F1001 opens with state code 01.
        assertEquals("01", texto(reporte, R.id.ra2_tv_codestado));
        // Position 2 gives code 3, the third novelty under state 01 in DescargaTest's list.
        elegir(reporte, R.id.ra2_sp_novedad, 2);
        assertEquals("3", texto(reporte, R.id.ra2_tv_codnovedad));

        File foto = new File(tomarFoto(reporte, R.id.ra2_img_foto1));
        // The expected img1_64 is the Base64 of the file after downscaling, read before saving
        // deletes it.
        String base64 = Base64.getEncoder().encodeToString(Files.readAllBytes(foto.toPath()));

        escribir(reporte, R.id.ra2_tv_observa, "Recibe el vecino");
        // Saving with a photo stores it, deletes the file and returns to the driver's screen.
        pulsar(reporte, R.id.ra2_bt_guardar);
        assertEquals("Pedido N F1001 registrado.", toast());
        assertFalse(foto.exists());
        // The expected fecha_ingreso is read back from FechaServidor rather than written out here.
        String fecha = filas("SELECT fechaServidor FROM FechaServidor WHERE Id=1").get(0);
        // The expected columns are causal 01, novedad 3, the typed observation, that date,
        // entregado S, rutaimg1 S, an empty pendiente, est_inventario 03 and the photo's Base64.
        assertEquals(Arrays.asList("01|3|Recibe el vecino|" + fecha + "|S|S||03|" + base64),
                filas("SELECT causal, novedad, observacion, fecha_ingreso, entregado, rutaimg1, pendiente,"
                        + " est_inventario, img1_64 FROM PedidosEntrega WHERE documento='F1001'"));
        assertTrue(siguiente(reporte) instanceof Cond_Activity);

        // The position arrives after the save and is written onto the order just saved.
        posicion(4.6097, -74.0817);
        assertEquals(Arrays.asList("4.6097|-74.0817"),
                filas("SELECT latitud, longitud FROM PedidosEntrega WHERE documento='F1001'"));
    }

    @Test
    public void unaObservacionVaciaSoloPasaConEntregaSinNovedad() throws Exception {
        Activity reporte = tocar(lista(conductor), "F1003");
        File foto = new File(tomarFoto(reporte, R.id.ra2_img_foto1));
        // State position 1 with an empty observation is refused; entregado stays empty and the
        // photo file is kept.
        elegir(reporte, R.id.ra2_sp_estados, 1);
        pulsar(reporte, R.id.ra2_bt_guardar);
        assertEquals("El campo Observación no puede estar vacio", toast());
        assertEquals(Arrays.asList(""), filas("SELECT entregado FROM PedidosEntrega WHERE documento='F1003'"));
        assertTrue(foto.exists());

        // Back at state 0 and novelty 0, the one with code 1, an empty observation passes.
        elegir(reporte, R.id.ra2_sp_estados, 0);
        elegir(reporte, R.id.ra2_sp_novedad, 0);
        pulsar(reporte, R.id.ra2_bt_guardar);
        assertEquals("Pedido N F1003 registrado.", toast());
        assertEquals(Arrays.asList("01|1|S|S"), filas("SELECT causal, novedad, entregado, rutaimg1 FROM PedidosEntrega WHERE documento='F1003'"));
        assertFalse(foto.exists());
    }

    @Test
    public void unClienteSinEstadosAbreSuReporte() {
        // Client 99 has no downloaded states, yet its report still opens, with an empty state
        // spinner.
        sql("UPDATE PedidosEntrega SET ent_cliente=99 WHERE documento='F1003'");
        Activity reporte = tocar(lista(conductor), "F1003");
        assertEquals(0, ((Spinner) reporte.findViewById(R.id.ra2_sp_estados)).getCount());
    }

    /**
     * Chooses the second state. Robolectric's spinner calls its listener on setSelection even with
     * no items, which Android does not, and then once more when idle: the novelty spinner's
     * listener goes before each of these calls.
     */
    private static void sinNovedades(Activity pantalla, int novedades, int estados) {
        Spinner novedad = (Spinner) pantalla.findViewById(novedades);
        novedad.setOnItemSelectedListener(null);
        ((Spinner) pantalla.findViewById(estados)).setSelection(1);
        // The listener is cleared again because choosing a state sets the novelty spinner's
        // listener anew.
        novedad.setOnItemSelectedListener(null);
        idle();
    }

    @Test
    public void unEstadoSinNovedadesNoGuardaLaAnterior() {
        // Removing the CAU and CAR rows under primary state 02 leaves the second state with no
        // novelties.
        sql("DELETE FROM Estados WHERE tipo IN ('CAU', 'CAR') AND est_primario='02'");
        Activity recojo = tocar(lista(conductor), "801");
        sinNovedades(recojo, R.id.rep_sp_novedad, R.id.rep_sp_cumple);
        pulsar(recojo, R.id.rep_bt_guardar);
        // Novedad_s is stored empty rather than as the value left from the previous state.
        assertEquals(Arrays.asList("02|"), filas("SELECT Estado_s, Novedad_s FROM RecojosSinPedido WHERE NumRecojo=801"));

        Activity reporte = tocar(lista(conductor), "F1003");
        sinNovedades(reporte, R.id.ra2_sp_novedad, R.id.ra2_sp_estados);
        // The report screen also shows no novelty code for that state.
        assertEquals("", texto(reporte, R.id.ra2_tv_codnovedad));
    }

    @Test
    public void unaNovedadQuedaPendienteYEncabezaLaLista() {
        Activity reporte = tocar(lista(conductor), "F1003");
        // State position 1, code 02, preselects novelty 5.
        elegir(reporte, R.id.ra2_sp_estados, 1);
        assertEquals("5", texto(reporte, R.id.ra2_tv_codnovedad));
        escribir(reporte, R.id.ra2_tv_observa, "No hay nadie");
        pulsar(reporte, R.id.ra2_bt_guardar);
        // A report with a novelty stores pendiente S, where the plain delivery above left it
        // empty.
        assertEquals(Arrays.asList("02|5|S|S"), filas("SELECT causal, novedad, entregado, pendiente FROM PedidosEntrega WHERE documento='F1003'"));

        ListView filas = (ListView) lista(conductor).findViewById(R.id.lv_pedidos);
        shadowOf(filas).populateItems();
        // The pending order moves to the top of the list and uses the pendiente drawable.
        assertEquals("F1003", texto(filas.getChildAt(0), R.id.rec_tv_descripcion));
        assertEquals(R.drawable.pendiente, shadowOf(((ImageView) filas.getChildAt(0).findViewById(R.id.imageView_imagen))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void laFechaEsLaDelServidorMasLoQueCorrioElEquipo() {
        // the phone's clock, as the app writes it, has gone on 30 minutes since the sync
        java.text.SimpleDateFormat formato = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The server time is 08:00:00 and the phone's time at sync is 30 minutes back, so 08:00:00
        // plus 30:00 gives 08:30:00.
        sql("UPDATE FechaServidor SET fechaServidor='2026-01-05 08:00:00', fechaEquipo=? WHERE Id=1",
                formato.format(new java.util.Date(System.currentTimeMillis() - 30 * 60 * 1000)));
        Activity reporte = tocar(lista(conductor), "F1001");
        pulsar(reporte, R.id.ra2_bt_guardar);
        assertEquals(Arrays.asList("2026-01-05 08:30:00"), filas("SELECT fecha_ingreso FROM PedidosEntrega WHERE documento='F1001'"));

        // with the row as a new install seeds it, the phone's own date is reported
        sql("UPDATE FechaServidor SET fechaServidor='2016', fechaEquipo='2017' WHERE Id=1");
        // '2016' and '2017' are no full timestamps, so only today's date part is compared, since
        // the seconds may differ.
        pulsar(tocar(lista(conductor), "F1003"), R.id.ra2_bt_guardar);
        assertTrue(filas("SELECT fecha_ingreso FROM PedidosEntrega WHERE documento='F1003'").get(0)
                .startsWith(formato.format(new java.util.Date()).substring(0, 10)));
    }

    @Test
    public void lasNovedadesSinInventarioNoLoEsperan() {
        Activity reporte = tocar(lista(conductor), "F1002");
        // Novelty position 1, code 2, hides the inventory button, and the save stores
        // est_inventario 03 without waiting for one.
        elegir(reporte, R.id.ra2_sp_novedad, 1);
        assertEquals(View.INVISIBLE, reporte.findViewById(R.id.rep_bt_inventario).getVisibility());
        escribir(reporte, R.id.ra2_tv_observa, "Entrega parcial");
        pulsar(reporte, R.id.ra2_bt_guardar);
        assertEquals(Arrays.asList("2|S|03"), filas("SELECT novedad, entregado, est_inventario FROM PedidosEntrega WHERE documento='F1002'"));
    }

    /** Opens the inventory of the order from its report screen. */
    static Activity inventario(Activity reporte) {
        pulsar(reporte, R.id.rep_bt_inventario);
        return siguiente(reporte);
    }

    static void confirmar(Activity inventario) {
        pulsar(inventario, R.id.inv_bt_agregarCompleto);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void elPedidoConInventarioEsperaElInventario() throws Exception {
        Activity reporte = tocar(lista(conductor), "F1002");
        // Opening F1002 stores "1" under the ctlInventario shared preferences.
        assertEquals("1", app().getSharedPreferences("ctlInventario", 0).getString("ctlInventario", ""));
        tomarFoto(reporte, R.id.ra2_img_foto1);
        escribir(reporte, R.id.ra2_tv_observa, "Entrega con faltante");
        pulsar(reporte, R.id.ra2_bt_guardar);
        // With that flag set, the save is refused until the inventory is filled in, and entregado
        // stays empty.
        assertEquals("Diligencie la opción de inventario", toast());
        assertEquals(Arrays.asList(""), filas("SELECT entregado FROM PedidosEntrega WHERE documento='F1002'"));

        Activity inventario = inventario(reporte);
        pulsar(inventario, R.id.radio_incompleto);
        // Adding with empty product and quantity fields is refused.
        pulsar(inventario, R.id.inv_bt_agregar);
        assertEquals("Diligencie los campos de cantidad y producto", toast());
        escribir(inventario, R.id.inv_tx_producto, "Crema");
        escribir(inventario, R.id.inv_tx_cantidad, "2");
        // Each add starts the inventory screen anew, so siguiente follows it.
        pulsar(inventario, R.id.inv_bt_agregar);
        inventario = siguiente(inventario);
        escribir(inventario, R.id.inv_tx_producto, "Perfume");
        escribir(inventario, R.id.inv_tx_cantidad, "1");
        pulsar(inventario, R.id.inv_bt_agregar);
        inventario = siguiente(inventario);
        ListView items = (ListView) inventario.findViewById(R.id.inv_lst_inventario);
        shadowOf(items).populateItems();
        assertEquals(2, items.getChildCount());
        // Tapping the second row leaves only the first item in AsignaInventario.
        items.getChildAt(1).performClick();
        assertEquals(Arrays.asList("F1002|2|Crema"), filas("SELECT documento, cantidad, descripcion FROM AsignaInventario"));
        // confirmar taps the complete button and accepts the dialog; with missing units listed,
        // est_inventario becomes 02.
        confirmar(inventario);
        assertEquals("Inventario Completo registrado", toast());
        assertEquals(Arrays.asList("02"), filas("SELECT est_inventario FROM PedidosEntrega WHERE documento='F1002'"));

        // With the inventory filled in, the same save now passes.
        pulsar(reporte, R.id.ra2_bt_guardar);
        assertEquals("Pedido N F1002 registrado.", toast());
        assertEquals(Arrays.asList("S|02|S"), filas("SELECT entregado, est_inventario, rutaimg1 FROM PedidosEntrega WHERE documento='F1002'"));
    }

    @Test
    public void unInventarioCompletoBorraLosFaltantes() {
        Activity reporte = tocar(lista(conductor), "F1002");
        Activity inventario = inventario(reporte);
        pulsar(inventario, R.id.radio_incompleto);
        // An incomplete inventory with no missing units is refused; the screen stays open and
        // est_inventario stays empty.
        pulsar(inventario, R.id.inv_bt_agregarCompleto);
        assertEquals("Debe realizar el registro de las unidades faltantes para el inventario incompleto.", toast());
        assertFalse(inventario.isFinishing());
        assertEquals(Arrays.asList(""), filas("SELECT est_inventario FROM PedidosEntrega WHERE documento='F1002'"));

        escribir(inventario, R.id.inv_tx_producto, "Crema");
        escribir(inventario, R.id.inv_tx_cantidad, "2");
        pulsar(inventario, R.id.inv_bt_agregar);
        inventario = siguiente(inventario);
        // Switching to complete after an item was added stores 01 and empties AsignaInventario.
        pulsar(inventario, R.id.radio_completo);
        confirmar(inventario);
        assertEquals(Arrays.asList("01"), filas("SELECT est_inventario FROM PedidosEntrega WHERE documento='F1002'"));
        assertEquals("0", filas("SELECT count(*) FROM AsignaInventario").get(0));
    }

    @Test
    public void unRecojoConPedidoSeReportaDesdeSuPedido() {
        Activity reporte = tocar(lista(conductor), "F1002");
        // The pickup button shows because pickup 701 hangs off F1002.
        assertEquals(View.VISIBLE, reporte.findViewById(R.id.rep_bt_recojos).getVisibility());
        pulsar(reporte, R.id.rep_bt_recojos);
        Activity recojo = siguiente(reporte);
        ListView items = (ListView) recojo.findViewById(R.id.lv_recojos);
        shadowOf(items).populateItems();
        assertEquals(1, items.getChildCount());
        assertEquals("Caja de devolucion", texto(items.getChildAt(0), R.id.rec_tv_descripcion));
        // The quantity text starts with a space, and the toast below ends with one.
        assertEquals(" Cantidad: 2", texto(items.getChildAt(0), R.id.rec_tv_cantidad));

        pulsar(recojo, R.id.rep_bt_guardar);
        assertEquals("Recojo N F1002 registrado. ", toast());
        posicion(4.61, -74.08);
        // The position arrives after the save; Pendiente_c stays empty here, while the pickup with
        // no order below stores S.
        assertEquals(Arrays.asList("01|1|S||4.61|-74.08"), filas("SELECT Estado_c, Novedad_c, Entregado_c, Pendiente_c,"
                + " Latitud_c, Longitud_c FROM RecojosConPedido WHERE NumRecojo=701"));
        // Fecha_ingreso_c is set to a date that starts with "2".
        assertEquals(1, filas("SELECT Id FROM RecojosConPedido WHERE Fecha_ingreso_c LIKE '2%'").size());
    }

    @Test
    public void unRecojoSinPedidoSeReportaDesdeLaLista() {
        Activity recojo = tocar(lista(conductor), "801");
        ListView items = (ListView) recojo.findViewById(R.id.lv_recojos);
        shadowOf(items).populateItems();
        assertEquals("Bolsa de cambio", texto(items.getChildAt(0), R.id.rec_tv_descripcion));

        // Position 1 on the compliance spinner stores state 02 with novelty 2, and both
        // Entregado_s and Pendiente_s become S.
        elegir(recojo, R.id.rep_sp_cumple, 1);
        pulsar(recojo, R.id.rep_bt_guardar);
        posicion(4.62, -74.09);
        assertEquals(Arrays.asList("02|2|S|S|4.62|-74.09"), filas("SELECT Estado_s, Novedad_s, Entregado_s, Pendiente_s,"
                + " Latitud_s, Longitud_s FROM RecojosSinPedido WHERE NumRecojo=801"));
        // The report writes only RecojosSinPedido; the row with an order keeps empty state and
        // delivered columns, which filas joins as "|".
        assertEquals(Arrays.asList("|"), filas("SELECT Estado_c, Entregado_c FROM RecojosConPedido"));
    }
}
