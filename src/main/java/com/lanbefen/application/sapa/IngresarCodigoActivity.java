/*
 * Shows the verification-code form. Pressing the button either marks the empty field or opens
 * MenuActivity with the extras this screen was started with, so the user data keeps moving along
 * the chain of screens.
 */
package com.lanbefen.application.sapa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class IngresarCodigoActivity extends AppCompatActivity {

    private EditText codigoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingresar_codigo);
        codigoText = findViewById(R.id.editTextCodigo);

        Button btnIngresar = findViewById(R.id.btmIngresar);
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //VALIDAR CODIGO DE VERIFICACION
                if (TextUtils.isEmpty(codigoText.getText().toString())) {
                    // TextUtils.isEmpty is true only for null or zero length, so a field that
                    // holds only spaces counts as filled.
                    codigoText.setError(getString(R.string.error_field_required));
                    codigoText.requestFocus();
                } else {
                    //DATOS DE USUARIO AL MENU
                    Intent intent = new Intent(IngresarCodigoActivity.this, MenuActivity.class);
                    // Copies every extra of the starting intent; the typed code is not added to
                    // it.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                }
            }
        });
    }
}
