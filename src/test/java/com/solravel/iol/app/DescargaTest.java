/*
 * Exercises the admin's download of users and states and a driver's sync against a ServicioCargas,
 * checking toasts, screen labels and the rows stored in the app's SQLite tables through
 * Recorrido's helpers. Each test gets a fresh service from the @Before method, and @After stops
 * it. Tests that need a failed connection stop the service early, so the next request meets the
 * closed port that the proxy setting still names. sincronizar runs the admin download before the
 * driver signs in, because the Usuarios table starts empty and holds the driver's account only
 * after that download.
 */
package com.solravel.iol.app;

import static com.solravel.iol.app.Recorrido.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Admin download, sync with the driver's counts, scan slips, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class DescargaTest {

    /**
     * Its servicio field is set by conServicio and used by detener, so detener needs conServicio
     * to have run first.
     */
    private final Recorrido recorrido = new Recorrido();

    @Before
    public void servicio() throws Exception {
        // Port 0 lets the service take any free port, which conServicio then writes into the
        // http.proxyPort property.
        recorrido.conServicio();
    }

    @After
    public void fin() {
        // Runs after each test, including the tests that already stopped the service themselves.
        recorrido.detener();
    }

    /**
     * Shared with ReporteTest through sincronizar: it signs in with the admin's credentials and
     * taps the download button.
     */
    static void descargarUsuarios() {
        Activity admin = ingresar("admin", "1234");
        pulsar(admin, R.id.aa_bt_cargar);
        // A finished admin screen counts as part of a good download here, while
        // descargarUsuariosSinCerrar leaves this check out for the failing case.
        assertTrue(admin.isFinishing());
    }

    @Test
    public void adminDescargaUsuariosYEstados() {
        descargarUsuarios();
        assertEquals("Respuesta: Datos Cargados al Dispositivo movil", toast());
        // Only cedulas below 1003 are compared, so rows for any other user in the service's data
        // do not change this list; clave arrives already as the MD5 hex that EncriptaClaves
        // produces.
        assertEquals(Arrays.asList("jperez|a4a97ffc170ec7ab32b85b2129c69c50|2|1001",
                "mlopez|10dea63031376352d413a8e530654b8b|2|1002"),
                filas("SELECT usuario, clave, perfil, cedula FROM Usuarios WHERE cedula < 1003 ORDER BY usuario"));
        // There are 14 states in all, and the next query keeps only those of type CAU under
        // primary state 01, in their orden order.
        assertEquals("14", filas("SELECT count(*) FROM Estados").get(0));
        assertEquals(Arrays.asList("1|Sin novedad", "2|Entrega parcial", "3|Recibe un tercero", "4|Devolucion parcial"),
                filas("SELECT est_cod, nombre FROM Estados WHERE tipo='CAU' AND est_primario='01' ORDER BY orden"));
        // Sign-in reaches the driver's screen only if the downloaded hash equals the MD5 of the
        // typed password.
        assertTrue(ingresar("jperez", "clave1") instanceof Cond_Activity);
    }

    @Test
    public void sinServicioLaDescargaNoEscribeNada() {
        // Stopping the service before the tap makes the download's connection fail.
        recorrido.detener();
        descargarUsuariosSinCerrar();
        assertEquals("No hubo conexion al servidor. Verifique conexion a internet ", toast());
        // Both tables stay empty, so a failed connection writes no users and no states.
        assertEquals("0", filas("SELECT count(*) FROM Usuarios").get(0));
        assertEquals("0", filas("SELECT count(*) FROM Estados").get(0));
    }

    private static void descargarUsuariosSinCerrar() {
        pulsar(ingresar("admin", "1234"), R.id.aa_bt_cargar);
    }

    /** Signs the driver in, syncs and returns the driver's screen. */
    static Activity sincronizar(String usuario, String clave) {
        // The download has to come first so that the driver's credentials exist on the device.
        descargarUsuarios();
        Activity conductor = ingresar(usuario, clave);
        // No view has this id, so pulsar falls back to the view whose text is this string.
        pulsar(conductor, R.string.ca_bt_sincroniza);
        return conductor;
    }

    @Test
    public void laSincronizacionTraeLaCargaDelConductor() {
        Activity conductor = sincronizar("jperez", "clave1");
        assertEquals("Datos Cargados", toast());
        // All three orders belong to cedula 1001, and only F1002 has ind_inventario S.
        assertEquals(Arrays.asList("F1001|1001|9001|10|N", "F1002|1001|9002|10|S", "F1003|1001|9003|10|N"),
                filas("SELECT documento, conductor, id_envio, ent_cliente, ind_inventario FROM PedidosEntrega ORDER BY documento"));
        // Pickup 701 is tied to order F1002 and pickup 801 has no order; in RecojosDetalle each
        // item fills NCPedido or NSPedido and puts 0 in the other.
        assertEquals(Arrays.asList("F1002|701|1001"), filas("SELECT NPedido, NumRecojo, Conductor_c FROM RecojosConPedido"));
        assertEquals(Arrays.asList("801|52000111|Sofia Vargas|1001"),
                filas("SELECT NumRecojo, Cedula, Nombre, Conductor_s FROM RecojosSinPedido"));
        assertEquals(Arrays.asList("F1002|0|Caja de devolucion|2|1", "0|801|Bolsa de cambio|1|1"),
                filas("SELECT NCPedido, NSPedido, Descripcion, Cantidad, Cargado FROM RecojosDetalle ORDER BY Id"));
        // The sync stores two order slips and one pickup slip still to scan.
        assertEquals(Arrays.asList("pedido|5001", "pedido|5002", "recojo|6001"),
                filas("SELECT tipo, numero FROM PendientesEscaneo ORDER BY numero"));
        // Only the format is checked, because the server's date is not fixed.
        assertTrue(filas("SELECT fechaServidor FROM FechaServidor WHERE Id=1").get(0)
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Right after the sync, both labels count all 3 of the driver's orders.
        assertEquals("Con Carga Pendiente: 3 Pedidos", texto(conductor, R.id.tv_car_texto));
        assertEquals("Pendientes por Transmitir: 3 Pedidos", texto(conductor, R.id.tv_car_transmitido));

        // The driver's screen, started again, counts the slips that the sync brought, and no
        // pending order of another driver
        sql("UPDATE PedidosEntrega SET conductor='1002', pendiente='S' WHERE documento='F1003'");
        // The screen opens again and recounts: 3 orders minus F1003, now on cedula 1002, gives 2.
        // The scan labels read 2 orders and 1 pickup, as in the PendientesEscaneo rows.
        Activity otra = ingresar("jperez", "clave1");
        assertEquals("Con Carga Pendiente: 2 Pedidos", texto(otra, R.id.tv_car_texto));
        assertEquals("Pendientes por Escanear: 2 Pedidos", texto(otra, R.id.lbl_pedidos_escaneo));
        assertEquals("Pendientes por Escanear: 1 Recojos", texto(otra, R.id.lbl_recojos_escaneo));
    }

    @Test
    public void unConductorSinCargaLoSabe() {
        // The second downloaded driver gets no load from the service.
        Activity conductor = sincronizar("mlopez", "clave2");
        assertEquals("Sin Carga Asignada", toast());
        assertEquals("Sin Carga", texto(conductor, R.id.tv_car_texto));
        assertEquals("Sin Pedidos Pendientes Por Escanear", texto(conductor, R.id.lbl_pedidos_escaneo));
        assertEquals("0", filas("SELECT count(*) FROM PedidosEntrega").get(0));
    }

    @Test
    public void unaRutaSinTerminarNoSeCarga() {
        // The service answers this driver with an unfinished route, and no order is stored.
        sincronizar("rgarcia", "clave3");
        assertEquals("Finalice el enrutamiento con la plataforma para poder sincronizar carga", toast());
        assertEquals("0", filas("SELECT count(*) FROM PedidosEntrega").get(0));
    }

    @Test
    public void sinServicioLaSincronizacionAvisa() {
        descargarUsuarios();
        Activity conductor = ingresar("jperez", "clave1");
        // The service stops after the sign-in, so only the sync request meets the closed port.
        recorrido.detener();
        pulsar(conductor, R.string.ca_bt_sincroniza);
        assertEquals("No hay Conexi\ufffdn a internet, intente mas tarde.", toast());
        assertEquals("0", filas("SELECT count(*) FROM PedidosEntrega").get(0));
    }

    @Test
    public void lasBoletasPendientesSeListanYFiltran() {
        Activity conductor = sincronizar("jperez", "clave1");
        pulsar(conductor, R.id.btn_pendientes_escaneo);
        Activity boletas = siguiente(conductor);
        ListView lista = (ListView) boletas.findViewById(R.id.lv_pedidos);
        // A ListView lays out no children here until populateItems builds them from the adapter.
        shadowOf(lista).populateItems();
        assertEquals(3, lista.getCount());
        assertEquals("Zona 3 - Seccion 4", texto(boletas, R.id.rec_tv_cantidad));
        // Typing "600" narrows the slips 5001, 5002 and 6001 to 6001, the only one that contains
        // it.
        escribir(boletas, R.id.ra_et_buscador, "600");
        assertEquals(1, lista.getCount());
        // getView builds the filtered adapter's first row, so the number it shows can be read.
        assertEquals("6001", texto(lista.getAdapter().getView(0, null, lista), R.id.rec_tv_descripcion));
    }
}
