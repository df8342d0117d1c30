/*
 * Menu screen that wires one button, which opens VerPlacasActivity and passes on every extra this
 * screen received, so the plate list knows the user.
 */
package com.lanbefen.application.sapa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        //VER PLACAS CON LOS DATOS DE USUARIO
        Button btnVerPlacas = findViewById(R.id.btmVerPlacas);
        btnVerPlacas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, VerPlacasActivity.class);
                // RecorridoTest relies on this copy: the menu reached at the end must still hold
                // all five user-data extras.
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
    }
}
