/*
 * Walks the whole app in one test: from the launcher screen through the password, menu, plate
 * list, plate entry, plate verification and code screens back to the menu. At each form it first
 * checks that an empty required field blocks navigation, and at the end it checks that the user
 * data survived every hop.
 */
package com.lanbefen.application.sapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecorridoTest extends ConServidorSapa {

    //UN CAMPO OBLIGATORIO VACIO: ERROR EN EL CAMPO Y NO SE ABRE NADA
    private static void exigido(Activity activity, int campo, int boton) {
        activity.findViewById(boton).performClick();
        assertEquals(activity.getString(R.string.error_field_required),
                ((EditText) activity.findViewById(campo)).getError().toString());
        // getNextStartedActivity removes what it returns, so null here means this click started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void delLanzadorAlMenuPorCadaPantalla() throws Exception {
        // Starts from whatever screen the manifest marks as launcher; the test treats it as the
        // user-data form.
        Activity usuario = abrir(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanbefen.application.sapa"));
        escribir(usuario, R.id.editTextCedula, CEDULA);
        escribir(usuario, R.id.editTextNombre, "Ana");
        escribir(usuario, R.id.editTextCelular, "0991234567");
        escribir(usuario, R.id.editTextCorreo, "ana@correo.ec");
        // Apellido is left empty last, so the required-field check hits it while the other four
        // fields are filled.
        exigido(usuario, R.id.editTextApellido, R.id.btmIngresarDatos);
        escribir(usuario, R.id.editTextApellido, "Paz");
        usuario.findViewById(R.id.btmIngresarDatos).performClick();
        assertEquals("Enviado Datos...", ShadowToast.getTextOfLatestToast());

        Activity contrasenna = abrirSiguiente(usuario);
        exigido(contrasenna, R.id.editTextContrasenna, R.id.btmIngresar);
        escribir(contrasenna, R.id.editTextContrasenna, "clave");
        contrasenna.findViewById(R.id.btmIngresar).performClick();

        Activity menu = abrirSiguiente(contrasenna);
        menu.findViewById(R.id.btmVerPlacas).performClick();
        Activity placas = abrirSiguiente(menu);
        pulsar(placas, "Regresar");
        // Regresar must start MenuActivity. Checking it consumes that intent, and then Agregar
        // placa is pressed on the same list screen.
        assertTrue(abrirSiguiente(placas) instanceof MenuActivity);
        pulsar(placas, "Agregar placa");

        Activity ingresarPlaca = abrirSiguiente(placas);
        // Both plate fields are still empty here; validar flags both, and the check looks at
        // tipo's error.
        exigido(ingresarPlaca, R.id.editTextTipo, R.id.btmSiguiente);
        escribir(ingresarPlaca, R.id.editTextPlaca, "abc123");
        escribir(ingresarPlaca, R.id.editTextTipo, "auto");
        ingresarPlaca.findViewById(R.id.btmSiguiente).performClick();

        Activity verificar = abrirSiguiente(ingresarPlaca);
        // The screen is expected to show the plate and type upper-cased, and to prefill celular
        // and correo from the extras.
        assertEquals("AUTO", texto(verificar, R.id.textTipo));
        assertEquals("ABC123", texto(verificar, R.id.cajaTextoPlaca));
        assertEquals("0991234567", texto(verificar, R.id.cajaTextoCelular));
        assertEquals("ana@correo.ec", texto(verificar, R.id.cajaTextoCorreo));
        escribir(verificar, R.id.cajaTextoCiudad, "Quito");
        // The click is followed by a dialog whose positive button opens the code screen.
        verificar.findViewById(R.id.btmSiguiente).performClick();
        ((AlertDialog) ultimoDialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity codigo = abrirSiguiente(verificar);
        exigido(codigo, R.id.editTextCodigo, R.id.btmIngresar);
        escribir(codigo, R.id.editTextCodigo, "123456");
        codigo.findViewById(R.id.btmIngresar).performClick();

        Activity menuFinal = abrirSiguiente(codigo);
        assertTrue(menuFinal instanceof MenuActivity);
        // Each of the five keys must equal what conDatos gives, showing that the data typed on the
        // first screen survived every putExtras hop.
        for (String dato : new String[]{"id", "nombre", "apellido", "celular", "correo"}) {
            assertEquals(conDatos(MenuActivity.class).getStringExtra(dato), menuFinal.getIntent().getStringExtra(dato));
        }
    }
}
