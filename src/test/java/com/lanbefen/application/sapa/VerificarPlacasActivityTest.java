/*
 * Tests the verification screen, opened with the user-data extras plus a plate and a type.
 * Registering with a city must send the plate to the server as typed and show a dialog. An empty
 * celular or correo must block sending. Each update button must send only its own field.
 */
package com.lanbefen.application.sapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sapa.ServidorSapa;

@RunWith(RobolectricTestRunner.class)
public class VerificarPlacasActivityTest extends ConServidorSapa {

    private Activity abrirPlaca() throws Exception {
        // Uses the same extra keys that IngresarPlacaActivity sets, in lower case as a user might
        // type them.
        return abrir(conDatos(VerificarPlacasActivity.class).putExtra("placa", "abc123").putExtra("tipo", "auto"));
    }

    @Test
    public void registrarPlacaConTipoYCiudad() throws Exception {
        Activity activity = abrirPlaca();
        escribir(activity, R.id.cajaTextoCiudad, "Quito");
        activity.findViewById(R.id.btmSiguiente).performClick();

        // Checked right after the click, before any answer, so the progress bar must show while
        // the request runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.placas_progress).getVisibility());
        assertTrue(mensaje(ultimoDialogo()).startsWith("Se envió un código de verificación"));
        esperar(() -> !servidor.placas(CEDULA).isEmpty());
        ServidorSapa.Registro registro = servidor.placas(CEDULA).get(0);
        // Worked case: the stored record joins to abc123 auto Quito plus a trailing space, meaning
        // the plate is kept in lower case and the tag is empty.
        assertEquals("abc123 auto Quito ", registro.placa + " " + registro.tipo + " " + registro.ciudad + " " + registro.tag);

        ListView lista = abrir(conDatos(VerPlacasActivity.class)).findViewById(R.id.listPlacasView);
        esperar(() -> lista.getAdapter() != null);
        assertEquals("Placa: abc123 Tag: No registra", lista.getAdapter().getItem(0));
    }

    @Test
    public void celularOCorreoVacioNoEnviaNada() throws Exception {
        // Each round opens a fresh screen and clears only one field; the other field keeps the
        // value prefilled from the extras.
        for (int campo : new int[]{R.id.cajaTextoCelular, R.id.cajaTextoCorreo}) {
            Activity activity = abrirPlaca();
            escribir(activity, R.id.cajaTextoCiudad, "Quito");
            escribir(activity, campo, "");
            activity.findViewById(R.id.btmSiguiente).performClick();
            assertEquals(activity.getString(R.string.error_field_required),
                    ((EditText) activity.findViewById(campo)).getError().toString());
            // The progress bar staying GONE shows that no request was started.
            assertEquals(View.GONE, activity.findViewById(R.id.placas_progress).getVisibility());
        }
        Thread.sleep(200);
        assertTrue(servidor.placas(CEDULA).isEmpty());
    }

    @Test
    public void actualizarCelular() throws Exception {
        Activity activity = abrirPlaca();
        escribir(activity, R.id.cajaTextoCelular, "0987654321");
        pulsar(activity, "Actualizar celular");
        assertEquals("Número de celular actualizado: 0987654321", mensaje(ultimoDialogo()));
        // Only celular changes on the server; correo stays null because nothing set it.
        esperar(() -> "0987654321".equals(servidor.celular(CEDULA)));
        assertNull(servidor.correo(CEDULA));
    }

    @Test
    public void actualizarCorreo() throws Exception {
        Activity activity = abrirPlaca();
        escribir(activity, R.id.cajaTextoCorreo, "ana.paz@correo.ec");
        pulsar(activity, "Actualizar correo");
        // The expected text has two spaces after the colon and must match exactly.
        assertEquals("Correo electrónico actualizado:  ana.paz@correo.ec", mensaje(ultimoDialogo()));
        esperar(() -> "ana.paz@correo.ec".equals(servidor.correo(CEDULA)));
        assertNull(servidor.celular(CEDULA));
    }
}
