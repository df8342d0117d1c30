/*
 * Before each test, starts a ServidorSapa on a loopback port and points Servidor.url at it through
 * the sapa.servidor property; after each test, clears the property and stops the server. Static
 * helpers open screens from intents, follow the intent a screen just started, fill and read views,
 * click buttons by their text, and pump the main looper until a condition holds or time runs out.
 */
package com.lanbefen.application.sapa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import sapa.ServidorSapa;

//PRUEBAS CON EL SUSTITUTO DEL SERVICIO WEB EN 127.0.0.1 Y LA APLICACION APUNTANDO A EL
public abstract class ConServidorSapa {

    static final String CEDULA = "1712345678";
    protected ServidorSapa servidor;

    @Before
    public void iniciarServidor() throws IOException {
        // Port 0 lets the system choose a free port; url() then reports the port actually bound.
        servidor = new ServidorSapa(0);
        // Servidor.url reads this property on each call, so setting it before any screen is built
        // sends every request of the test to this server.
        System.setProperty("sapa.servidor", servidor.url());
    }

    @After
    public void detenerServidor() {
        System.clearProperty("sapa.servidor");
        servidor.detener();
    }

    //DATOS DE USUARIO COMO LOS PASA CADA PANTALLA
    static Intent conDatos(Class<? extends Activity> pantalla) {
        // The key names match what the screens pass along; RecorridoTest compares the final menu's
        // extras against a fresh intent from here.
        return new Intent(RuntimeEnvironment.getApplication(), pantalla).putExtra("id", CEDULA)
                .putExtra("nombre", "Ana").putExtra("apellido", "Paz")
                .putExtra("celular", "0991234567").putExtra("correo", "ana@correo.ec");
    }

    static Activity abrir(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, since the class is looked up from it;
        // setup() then takes the activity through create, start and resume.
        Class<? extends Activity> pantalla = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    //LA PANTALLA QUE actual ACABA DE ABRIR
    static Activity abrirSiguiente(Activity actual) throws ClassNotFoundException {
        // Running queued main-thread work first lets a start posted from a callback happen;
        // getNextStartedActivity then removes the intent it returns, so each intent is followed
        // only once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(actual).getNextStartedActivity();
        assertNotNull("no se abrió ninguna pantalla", intent);
        return abrir(intent);
    }

    static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    //PULSA EL BOTON CON ESE TEXTO, COMO SU android:onClick
    static void pulsar(Activity activity, String texto) {
        ArrayList<View> botones = new ArrayList<>();
        // The search ignores case and matches any view whose text contains the string; the first
        // match is clicked, and no match at all throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(botones, texto, View.FIND_VIEWS_WITH_TEXT);
        botones.get(0).performClick();
    }

    static String mensaje(Dialog dialogo) {
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    //EL ULTIMO DIALOGO, CUANDO YA SE MUESTRA
    static Dialog ultimoDialogo() throws InterruptedException {
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    //CORRE EL HILO PRINCIPAL, DONDE VOLLEY ENTREGA LAS RESPUESTAS, HASTA QUE SE CUMPLA LA CONDICION
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // The deadline is 10000 ms; with 20 ms pauses, that allows at most about 500 rounds before
        // the assertion fails.
        long limite = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so a condition met on the last round
            // still passes.
            if (condicion.getAsBoolean()) {
                return;
            }
            assertTrue("tiempo agotado", System.currentTimeMillis() < limite);
            Thread.sleep(20);
        }
    }
}
