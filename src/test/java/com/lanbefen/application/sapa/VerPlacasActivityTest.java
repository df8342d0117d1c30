/*
 * Tests the plate list screen against the local server. Before each test, two plates are
 * registered under the test cédula and one under another, the screen is opened with the user-data
 * extras, and the test waits for the list's adapter. The tests check which plates are listed and
 * how they are shown, and that a long press deletes a plate only after the positive button and
 * only when the server answers.
 */
package com.lanbefen.application.sapa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerPlacasActivityTest extends ConServidorSapa {

    private ListView lista;

    @Before
    public void abrirConDosPlacas() throws Exception {
        servidor.registrar(CEDULA, "ABC123", "auto", "Quito", "T1");
        servidor.registrar(CEDULA, "PBX1234", "auto", "Guayaquil", "");
        // This plate is registered under another cédula, so it must not be listed.
        servidor.registrar("0912345678", "GYE999", "auto", "Guayaquil", "");
        lista = abrir(conDatos(VerPlacasActivity.class)).findViewById(R.id.listPlacasView);
        // The adapter stays null until the server's answer is applied.
        esperar(() -> lista.getAdapter() != null);
    }

    @Test
    public void listaLasPlacasDeLaCedula() {
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Placa: ABC123 Tag: T1", lista.getAdapter().getItem(0));
        // An empty tag is expected to show as No registra.
        assertEquals("Placa: PBX1234 Tag: No registra", lista.getAdapter().getItem(1));
    }

    @Test
    public void eliminarSoloAlConfirmar() throws Exception {
        // Calls the listener directly; only the position matters, and position 0 is ABC123.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        AlertDialog dialogo = (AlertDialog) ultimoDialogo();
        assertEquals("¿ Desea Eliminar la Placa: ABC123 Tag: T1?", mensaje(dialogo));
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Nothing signals that no request went out, so a short pause gives a wrongly sent one time
        // to arrive before the server is checked.
        Thread.sleep(200);
        assertEquals(2, servidor.placas(CEDULA).size());

        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 0);
        ((AlertDialog) ultimoDialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> lista.getAdapter().getCount() == 1);
        assertEquals("Placa: ABC123 Tag: T1", lista.getAdapter().getItem(0));
        assertEquals("ABC123", servidor.placas(CEDULA).get(0).placa);
        assertEquals("Placa eliminada", ShadowToast.getTextOfLatestToast());

        //SIN SERVIDOR NO SE DA POR ELIMINADA
        servidor.detener();
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        ((AlertDialog) ultimoDialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pause lets the failed request end, and idle() runs its callback. The toast count
        // staying at 1 means no new toast appeared, and the list keeps its one item.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, lista.getAdapter().getCount());
    }
}
