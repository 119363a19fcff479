/*
 * Drives the driver screens under Robolectric to record deliveries and pickups, then presses
 * transmit and checks both what the local service received and the trasmitido flags left in the
 * device database. Each test gets a fresh Recorrido, starts its service, synchronizes as jperez
 * and stops the service afterwards. entregar is the shared step: it records one order with a photo
 * and returns that photo's Base64, so the tests can compare it with what the service stored.
 */
package com.solravel.iol.app;

import static com.solravel.iol.app.DescargaTest.sincronizar;
import static com.solravel.iol.app.Recorrido.*;
import static com.solravel.iol.app.ReporteTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transmit, after reports made through the screens, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class TransmisionTest {

    /**
     * The asserts read the service through recorrido.servicio; JUnit makes a new instance for each
     * test, so no data carries over between tests.
     */
    private final Recorrido recorrido = new Recorrido();
    private Activity conductor;

    @Before
    public void cargar() throws Exception {
        // The service is started before the synchronization below, so that the synchronization has
        // a service to reach.
        recorrido.conServicio();
        dispositivo();
        conductor = sincronizar("jperez", "clave1");
    }

    @After
    public void fin() {
        // In sinServicioNadaQuedaTransmitido the service was already stopped inside the test, so
        // detener is called twice there.
        recorrido.detener();
    }

    /** Reports the order with one photo; returns the photo's Base64. */
    private String entregar(String documento) throws Exception {
        Activity reporte = tocar(lista(conductor), documento);
        // The photo file is read back as bytes here, so the returned Base64 can be compared with
        // the con1 field the service keeps for the order.
        String foto = tomarFoto(reporte, R.id.ra2_img_foto1);
        String base64 = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(foto).toPath()));
        escribir(reporte, R.id.ra2_tv_observa, "Entregado a " + documento);
        // Only F1002 also gets an incomplete inventory (2 of Crema) and a saved pickups screen;
        // the transmit test expects einv "02" and des "Crema" for it.
        if (documento.equals("F1002")) {
            Activity inventario = inventario(reporte);
            pulsar(inventario, R.id.radio_incompleto);
            escribir(inventario, R.id.inv_tx_producto, "Crema");
            escribir(inventario, R.id.inv_tx_cantidad, "2");
            pulsar(inventario, R.id.inv_bt_agregar);
            confirmar(siguiente(inventario));

            pulsar(reporte, R.id.rep_bt_recojos);
            pulsar(siguiente(reporte), R.id.rep_bt_guardar);
        }
        pulsar(reporte, R.id.ra2_bt_guardar);
        // The toast is the only confirmation of the save, for example "Pedido N F1001
        // registrado.".
        assertEquals("Pedido N " + documento + " registrado.", toast());
        return base64;
    }

    @Test
    public void seTransmitenEntregasRecojosEInventario() throws Exception {
        String foto1 = entregar("F1001");
        String foto2 = entregar("F1002");
        // Saving 801 from the list is what puts key 801 into the service's recojosS once
        // transmitted.
        pulsar(tocar(lista(conductor), "801"), R.id.rep_bt_guardar);
        // Drops the activities queued by the steps above, so the next started activity checked
        // afterwards is the one that transmitting starts.
        shadowOf(conductor).clearNextStartedActivities();

        pulsar(conductor, R.string.ca_bt_transmitir);
        assertEquals("Respuesta: Datos Transmitidos", toast());
        assertEquals(foto1, recorrido.servicio.entregas.get("F1001").get("con1"));
        assertEquals("Entregado a F1001", recorrido.servicio.entregas.get("F1001").get("obs"));
        assertEquals(foto2, recorrido.servicio.entregas.get("F1002").get("con1"));
        assertEquals("02", recorrido.servicio.entregas.get("F1002").get("einv"));
        assertEquals("01", recorrido.servicio.recojosC.get("701").get("cau"));
        assertEquals("01", recorrido.servicio.recojosS.get("801").get("cau"));
        assertEquals("Crema", recorrido.servicio.inventario.get("F1002").get(0).get("des"));
        // F1003 was never delivered, so its trasmitido stays empty while F1001 and F1002 get S.
        assertEquals(Arrays.asList("F1001|S", "F1002|S", "F1003|"),
                filas("SELECT documento, trasmitido FROM PedidosEntrega ORDER BY documento"));
        assertEquals(Arrays.asList("S"), filas("SELECT Trasmitido_c FROM RecojosConPedido"));
        assertEquals(Arrays.asList("S"), filas("SELECT Trasmitido_s FROM RecojosSinPedido"));

        Activity otra = siguiente(conductor);
        assertTrue(otra instanceof Cond_Activity);
        assertTrue(conductor.isFinishing());
        assertEquals("Con Carga Pendiente: 1 Pedidos", texto(otra, R.id.tv_car_texto));
        assertEquals("Pendientes por Transmitir: 1 Pedidos", texto(otra, R.id.tv_car_transmitido));
    }

    @Test
    public void sinEntregasNoHayNadaQueTransmitir() {
        pulsar(conductor, R.string.ca_bt_transmitir);
        assertEquals("No tiene pedidos a transmitir", toast());
        assertTrue(recorrido.servicio.entregas.isEmpty());
    }

    @Test
    public void sinServicioNadaQuedaTransmitido() throws Exception {
        entregar("F1001");
        shadowOf(conductor).clearNextStartedActivities();
        // Stopping the service after the delivery makes transmit fail with the connection toast,
        // start no new screen and leave F1001 delivered but unflagged.
        recorrido.detener();
        pulsar(conductor, R.string.ca_bt_transmitir);
        assertEquals("No existe conexion al WS de Transportes Andinos", toast());
        assertNull(shadowOf(conductor).getNextStartedActivity());
        assertEquals(Arrays.asList("F1001|"), filas("SELECT documento, trasmitido FROM PedidosEntrega WHERE entregado='S'"));
    }

    @Test
    public void laSiguienteSincronizacionCierraLoQueElServicioYaTiene() throws Exception {
        entregar("F1001");
        pulsar(conductor, R.string.ca_bt_transmitir);
        Activity otra = siguiente(conductor);
        // as if the service's answer had been lost on the way
        sql("UPDATE PedidosEntrega SET trasmitido='' WHERE documento='F1001'");

        // F1001 must disappear on this sync because the service already holds it in entregas, even
        // though its local flag was cleared; F1002 and F1003 remain.
        pulsar(otra, R.string.ca_bt_sincroniza);
        assertEquals(Arrays.asList("F1002", "F1003"), filas("SELECT documento FROM PedidosEntrega ORDER BY documento"));
        assertEquals("Datos Cargados", toast());
    }
}
