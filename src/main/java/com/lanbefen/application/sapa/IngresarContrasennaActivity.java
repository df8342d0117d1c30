/*
 * Shows the password form and, once the field holds any text, opens MenuActivity carrying the
 * extras it was started with; RecorridoTest reaches it right after the user-data form.
 */
package com.lanbefen.application.sapa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class IngresarContrasennaActivity extends AppCompatActivity {

    private EditText contrasennaText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingresar_contrasenna);
        contrasennaText = findViewById(R.id.editTextContrasenna);

        Button btnIngresar = findViewById(R.id.btmIngresar);
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //VALIDAR CONTRASEÑA
                if (TextUtils.isEmpty(contrasennaText.getText().toString())) {
                    // An empty field gets the shared required-field message and takes focus, and
                    // no screen is started; RecorridoTest checks both.
                    contrasennaText.setError(getString(R.string.error_field_required));
                    contrasennaText.requestFocus();
                } else {
                    //DATOS DE USUARIO AL MENU
                    Intent intent = new Intent(IngresarContrasennaActivity.this, MenuActivity.class);
                    // Forwards the incoming user data unchanged; the password itself is not passed
                    // on.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                }
            }
        });
    }
}
