/*
 * Checks sign-in and the options menu from the launcher's screen, with no web service. Before each
 * test one driver is inserted straight into Usuarios; the admin signs in with no row there. Each
 * action goes through Recorrido, which opens whatever screen the tap starts.
 */
package com.solravel.iol.app;

import static com.solravel.iol.app.Recorrido.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign in and the menu, from the launcher's screen. */
@RunWith(RobolectricTestRunner.class)
public class IngresoTest {

    @Before
    public void usuario() {
        // clave holds the MD5 of "clave1"
        sql("INSERT INTO Usuarios (usuario, clave, perfil, cedula) VALUES (?, ?, 2, 1001)",
                "jperez", "a4a97ffc170ec7ab32b85b2129c69c50");
    }

    @Test
    public void unConductorIngresaYVeSusCuentas() {
        Activity conductor = ingresar("jperez", "clave1");
        assertTrue(conductor instanceof Cond_Activity);
        // Sign-in stores the driver's cedula under the "cedula" shared preferences.
        assertEquals("1001", app().getSharedPreferences("cedula", 0).getString("cedula", ""));
        // No sync has run, so each of the four labels shows its no-load text.
        assertEquals("Sin Carga", texto(conductor, R.id.tv_car_texto));
        assertEquals("Sin Carga", texto(conductor, R.id.tv_car_transmitido));
        assertEquals("Sin boletas de pedidos pendientes por escanear", texto(conductor, R.id.lbl_pedidos_escaneo));
        assertEquals("Sin boletas de recojos pendientes por escanear", texto(conductor, R.id.lbl_recojos_escaneo));
    }

    @Test
    public void unaClaveErradaOUnUsuarioDesconocidoNoIngresan() {
        // A wrong password and an unknown user give the same toast, and neither starts a screen.
        assertNull(ingresar("jperez", "otra"));
        assertEquals("No existe el usuario ingresado.", toast());
        assertNull(ingresar("nadie", "clave1"));
        assertEquals("No existe el usuario ingresado.", toast());
    }

    @Test
    public void adminAbreLaDescarga() {
        assertTrue(ingresar("admin", "1234") instanceof AdminActivity);
    }

    @Test
    public void elMenuMuestraLaVersionYVuelveAlIngreso() {
        MainActivity inicio = inicio();
        // item1 shows the version as a toast; item2 on the driver's screen starts the launcher's
        // screen again.
        assertTrue(shadowOf(inicio).clickMenuItem(R.id.item1));
        assertEquals("Inter Online Version 41", toast());

        Activity conductor = ingresar("jperez", "clave1");
        assertTrue(shadowOf(conductor).clickMenuItem(R.id.item2));
        assertTrue(siguiente(conductor) instanceof MainActivity);
    }
}
