/*
 * Collects a new user's id, name, surname, phone and e-mail, checks that none is empty, and passes
 * them as extras to IngresarContrasennaActivity. The button handler calls validarDatos and opens
 * the next screen only when it reports no missing field.
 */
package com.lanbefen.application.sapa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class VerificarUsuarioActivity extends AppCompatActivity {

    /**
     * The five input boxes, read afresh on each button press.
     */
    private EditText cedulaText,nombreText,apellidoText,celuarText,correoText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificar_usuario);

        cedulaText =findViewById(R.id.editTextCedula);
        nombreText =findViewById(R.id.editTextNombre);
        apellidoText =findViewById(R.id.editTextApellido);
        celuarText =findViewById(R.id.editTextCelular);
        correoText=findViewById(R.id.editTextCorreo);


        Button btnDatos=findViewById(R.id.btmIngresarDatos);
        btnDatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validarDatos returns true when something is missing, so the next screen opens
                // only on false.
                if (!validarDatos()) {
                    String cedula   = cedulaText.getText().toString();
                    String nombre   = nombreText.getText().toString();
                    String apellido = apellidoText.getText().toString();
                    String celular  = celuarText.getText().toString();
                    String correo   = correoText.getText().toString();

                    // City is not collected here, so no "ciudad" extra is sent; the other keys
                    // match those the later screens read.
                    Intent intent =new Intent(VerificarUsuarioActivity.this,IngresarContrasennaActivity.class);
                    intent.putExtra("id",cedula);
                    intent.putExtra("nombre",nombre);
                    intent.putExtra("apellido",apellido);
                    intent.putExtra("celular",celular);
                    intent.putExtra("correo",correo);
                    startActivity(intent);
                    // The toast is shown after startActivity has been called.
                    Toast.makeText(getApplicationContext(),"Enviado Datos...",Toast.LENGTH_SHORT).show();
                }
            }
        });



    }
    /**
     * Marks every empty box with the required-field error and returns true if any was empty.
     * Checks run from cedula to correo and each failure overwrites focusView, so focus lands on
     * the last empty box; with only nombre and celular empty, both get errors and focus goes to
     * celular.
     */
    private boolean validarDatos() {
        boolean cancel = false;
        View focusView = null;

        // Reset errors.
        cedulaText.setError(null);
        // Errors are cleared first so boxes filled since the last press lose their marks.
        nombreText.setError(null);
        apellidoText.setError(null);
        celuarText.setError(null);
        correoText.setError(null);

        String getCedula   =cedulaText.getText().toString();
        String getNombre    =nombreText.getText().toString();
        String getApellido  =apellidoText.getText().toString();
        String getCelular   =celuarText.getText().toString();
        String getCorreo   =correoText.getText().toString();

        //VALIDAR CEDULA
        if (TextUtils.isEmpty(getCedula)) {
            cedulaText.setError(getString(R.string.error_field_required));
            focusView= cedulaText;
            cancel = true;
        }
        //VALIDAR NOMBRE
        if (TextUtils.isEmpty(getNombre)) {
            nombreText.setError(getString(R.string.error_field_required));
            focusView= nombreText;
            cancel = true;
        }
        //VALIDAR APELLIDO
        if (TextUtils.isEmpty(getApellido)) {
            apellidoText.setError(getString(R.string.error_field_required));
            focusView= apellidoText;
            cancel = true;
        }
        //VALIDAR CELULAR
        if (TextUtils.isEmpty(getCelular)) {
            celuarText.setError(getString(R.string.error_field_required));
            focusView= celuarText;
            cancel = true;
        }
        //VALIDAR CORREO
        if (TextUtils.isEmpty(getCorreo)) {
            correoText.setError(getString(R.string.error_field_required));
            focusView= correoText;
            cancel = true;
        }
        // focusView is set whenever cancel is true, so there is always a view to focus here.
        if (cancel) {
            focusView.requestFocus();
        }

        return cancel;
    }
}
