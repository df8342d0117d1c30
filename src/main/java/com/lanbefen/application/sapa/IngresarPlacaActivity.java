/*
 * Collects a plate and its type. validar marks each empty field, and only when both hold text does
 * the click open VerificarPlacasActivity, with the incoming user data plus the extras placa and
 * tipo.
 */
package com.lanbefen.application.sapa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class IngresarPlacaActivity extends AppCompatActivity {

    private EditText placaText,tipoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingresar_placa);
        placaText = findViewById(R.id.editTextPlaca);
        tipoText  = findViewById(R.id.editTextTipo);

        Button btmSiguiente = findViewById(R.id.btmSiguiente);
        btmSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validar returns true when a check failed, so the negation means both fields are
                // filled.
                if (!validar()) {
                    //PLACA, TIPO Y DATOS DE USUARIO
                    Intent intent = new Intent(IngresarPlacaActivity.this, VerificarPlacasActivity.class);
                    intent.putExtras(getIntent());
                    // Values go as typed; RecorridoTest expects the next screen to show them in
                    // upper case.
                    intent.putExtra("placa", placaText.getText().toString());
                    intent.putExtra("tipo", tipoText.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    //VALIDACIÓN
    private boolean validar() {
        boolean cancel = false;
        View focusView = null;
        // Clears errors left by an earlier click, so a field fixed since then no longer shows one.
        placaText.setError(null);
        tipoText.setError(null);

        //VALIDAR PLACA
        if (TextUtils.isEmpty(placaText.getText().toString())) {
            placaText.setError(getString(R.string.error_field_required));
            focusView = placaText;
            cancel = true;
        }
        //VALIDAR TIPO
        if (TextUtils.isEmpty(tipoText.getText().toString())) {
            tipoText.setError(getString(R.string.error_field_required));
            // With both fields empty, both get an error, and focus ends on tipoText because it is
            // checked last.
            focusView = tipoText;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        }
        return cancel;
    }
}
