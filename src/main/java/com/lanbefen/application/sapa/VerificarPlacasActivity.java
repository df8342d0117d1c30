/*
 * Shows the plate and vehicle type passed in together with the user's phone and e-mail, lets the
 * user update those two contact fields, and registers the plate. onCreate fills the screen from
 * the intent extras; pressing Siguiente rereads the city box, runs validar and, when nothing is
 * missing, cargarWebService posts the plate. Its success handler hides the progress view and shows
 * the dialog built by mensaje, which leads to the code entry screen. onClickCelular and
 * onClickCorreo post the edited phone or e-mail on their own and confirm with a dialog. validar
 * turns the progress view on, and only the register request's handlers turn it off.
 */
package com.lanbefen.application.sapa;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class VerificarPlacasActivity extends AppCompatActivity {


    /**
     * Values from the intent extras, except ciudad, which is read from the city box; celular and
     * correo keep their intent values even after the boxes are edited.
     */
    private String cedula, placas, nombre,apellido,tipo,celular,correo,ciudad,tipoVehiculo;
    /**
     * Indicator shown while a plate registration is in flight, toggled by showProgress.
     */
    private View mProgressView;                                //PROGRESO DE PANTALLA
    private EditText getCelular, getCorreo,getCiudad;         //CAMPOS EDITABLES
    private TextView putPlacas,putTipo,getTipoVehiculo;
    /**
     * Overwritten by each request method with a fresh queue.
     */
    RequestQueue requestQueue;             //COLA DE SOLICITUDES



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificar_placas);
        mProgressView = findViewById(R.id.placas_progress);

        //OBTENER DATOS DE USUARIO
        placas         =  getIntent().getStringExtra("placa");
        tipo           =  getIntent().getStringExtra("tipo");
        celular        =  getIntent().getStringExtra("celular");
        correo         =  getIntent().getStringExtra("correo");
        cedula         =  getIntent().getStringExtra("id");
        nombre         =  getIntent().getStringExtra("nombre");
        apellido       =  getIntent().getStringExtra("apellido");



        //MUESTRA DATOS
        putTipo =findViewById(R.id.textTipo);
        // Type and plate are upper-cased only for display; the raw extras are what gets sent to
        // the server.
        putTipo.setText(tipo.toString().toUpperCase());

        getCelular = findViewById(R.id.cajaTextoCelular);
        getCelular.setText(celular.toString());
        getCorreo = findViewById(R.id.cajaTextoCorreo);
        getCorreo.setText(correo.toString());
        getCiudad = findViewById(R.id.cajaTextoCiudad);
        // Read once here from the box as laid out; the click handler reads it again so typed text
        // is picked up.
        ciudad = getCiudad.getText().toString();
        putPlacas = findViewById(R.id.cajaTextoPlaca);
        putPlacas.setText(placas.toString().toUpperCase());

        //ACCIONES AL PULSAR BOTON SIGUIENTE
        Button btmSiguiente = findViewById(R.id.btmSiguiente);
        btmSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-reads the city box at click time, so the value sent is whatever is typed when
                // Siguiente is pressed.
                getCiudad = findViewById(R.id.cajaTextoCiudad);
                ciudad = getCiudad.getText().toString();

                // validar returns true when a field is missing, so the request goes out only on
                // false, by which point the progress view is already showing.
                if (!validar()) {
                    cargarWebService(cedula,placas,ciudad,tipo);
                }

            }
        });
    }

    //METODO PARA INGRESAR REGISTRO PLACA
    private void cargarWebService(final String cedula,final String placa,final String ciudad,final String tipo){
        // Registers the plate for this user under the given type and city.
        String URL=Servidor.url("registrarPlaca.php");
        URL= URL.replace(" ", "%20");
        // Any success response, whatever its body, hides the progress view and opens the
        // verification dialog.
        StringRequest stringRequest= new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showProgress(false);
                // Here cedula and ciudad are this method's parameters while nombre, apellido,
                // celular and correo are the activity fields, so the dialog forwards the intent's
                // phone and e-mail rather than the edited boxes.
                AlertDialog alertDialog= mensaje(cedula,nombre,apellido,celular,correo,ciudad);
                alertDialog.show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the progress view is hidden and the error is only logged, leaving the
                // user on this screen.
                showProgress(false);
                Log.i("ERROR",error.toString());

            }
        }){
            //PARAMETROS A ENVIAR
            protected Map<String, String> getParams(){
                Map<String,String> parametros= new HashMap <>();
                parametros.put("id_usuario",cedula);
                parametros.put("placa",placa);
                parametros.put("tipo",tipo);
                parametros.put("ciudad",ciudad);
                // The tag is always sent empty at registration; the plate list shows such a plate
                // as "No registra".
                parametros.put("tag","");
                return parametros;
            }
        };

        // One queue per request: the finished listener clears the cache of the queue in the field
        // and stops this one.
        requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        RequestQueue finalRequestQueue = requestQueue;
        finalRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>(){
            @Override public void onRequestFinished(Request<Object> request){
                VerificarPlacasActivity.this.requestQueue.getCache().clear();
                finalRequestQueue.stop();
            }
        });
    }
    //METODO PARA ACTUALIZAR NUMERO DE CELULAR
    private void webServiceActualizarCelular(final String cedula, final String celular){
        // Posts the new phone number; this endpoint takes the user key as "id", unlike the
        // register call's "id_usuario".
        String URL=Servidor.url("actualizarCelular.php");
        URL= URL.replace(" ", "%20");
        StringRequest stringRequest= new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success shows a confirmation with the number that was sent; the celular field
                // keeps its earlier value.
                AlertDialog alertDialog=   mensajeCelular(celular);
                alertDialog.show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the user sees no message.
                Log.i("ERROR",error.toString());

            }
        }){
            //PARAMETROS A ENVIAR
            protected Map<String, String> getParams(){
                Map<String,String> parametros= new HashMap<>();
                parametros.put("id",cedula);
                parametros.put("celular",celular);

                return parametros;
            }
        };

        requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        RequestQueue finalRequestQueue = requestQueue;
        finalRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>(){
            @Override public void onRequestFinished(Request<Object> request){
                VerificarPlacasActivity.this.requestQueue.getCache().clear();
                finalRequestQueue.stop();
            }
        });
    }
    //METODO PARA ACTUALIZAR CORREO
    private void webServiceActualizarCorreo(final String cedula, final String correo){
        // Same flow as the phone update, for the e-mail address under the "correo" key.
        String URL=Servidor.url("actualizarCorreo.php");
        URL= URL.replace(" ", "%20");
        StringRequest stringRequest= new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The confirmation echoes the address that was sent, not anything read from the
                // response.
                AlertDialog alertDialog=   mensajeCorreo(correo);
                alertDialog.show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("ERROR",error.toString());

            }
        }){
            //PARAMETROS A ENVIAR
            protected Map<String, String> getParams(){
                Map<String,String> parametros= new HashMap<>();
                parametros.put("id",cedula);
                parametros.put("correo",correo);

                return parametros;
            }
        };

        requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        RequestQueue finalRequestQueue = requestQueue;
        finalRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>(){
            @Override public void onRequestFinished(Request<Object> request){
                VerificarPlacasActivity.this.requestQueue.getCache().clear();
                finalRequestQueue.stop();
            }
        });
    }


    //VALIDACIÓN
    public boolean validar(){
        // Checks only the phone and e-mail boxes for emptiness; city, plate and type are not
        // checked. Returns true when at least one is empty, marking each empty box with the
        // required-field error.
        boolean cancel=false;
        View focusView=null;
        // Old errors are cleared first so a box fixed since the last press loses its mark.
        getCelular.setError(null);
        getCorreo.setError(null);

        String getcel   =getCelular.getText().toString();
        String getemail   =getCorreo.getText().toString();


        //VALIDAR CELULAR
        if (TextUtils.isEmpty(getcel)){
            getCelular.setError(getString(R.string.error_field_required));
            focusView=getCelular;
            cancel=true;
        }
        //VALIDAR CORREO
        if (TextUtils.isEmpty(getemail)){
            // Checked last, so when both boxes are empty focus goes to the e-mail box.
            getCorreo.setError(getString(R.string.error_field_required));
            focusView=getCorreo;
            cancel=true;
        }

        if (cancel){
            focusView.requestFocus();
        }else{
            // On success validar also starts the progress indicator, so callers must end it;
            // cargarWebService's two handlers do so.
            showProgress(true);
        }
        return cancel;
    }
    //BOTON ACTUALIZAR CORREO
    public void onClickCorreo(View view){
        // Looks the box up again and sends its current text without validation, so an empty value
        // is posted too.
        getCorreo = findViewById(R.id.cajaTextoCorreo);
        String correo=getCorreo.getText().toString();
        webServiceActualizarCorreo(cedula,correo);
    }
    //BOTON ACTUALIZAR CELULAR
    public void onClickCelular(View view){
        // Same as the e-mail handler: the current phone text is sent unchecked.
        getCelular = findViewById(R.id.cajaTextoCelular);
        String celular=getCelular.getText().toString();
        webServiceActualizarCelular(cedula,celular);
    }

    //MENSAJE DE VERIFICACION AL REGISTRAR PLACA
    public AlertDialog mensaje( final String cedula, final String nombre, final String apellido, final String celular, final String correo, final String ciudad) {
        // Builds the dialog without showing it; the caller shows it. "Ingresar Código" opens
        // IngresarCodigoActivity with the six values passed in, and CANCELAR only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Verificar").setIcon(R.drawable.verificaricon)
                .setMessage("Se envió un código de verificación al celular y correo registrados  ")
                .setPositiveButton("Ingresar Código ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(VerificarPlacasActivity.this, IngresarCodigoActivity.class);
                        intent.putExtra("id", cedula);
                        intent.putExtra("nombre", nombre);
                        intent.putExtra("apellido", apellido);
                        intent.putExtra("celular", celular);
                        intent.putExtra("correo", correo);
                        intent.putExtra("ciudad", ciudad);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }

    //MENSAJE AL EDITAR CELULAR
    public AlertDialog mensajeCelular(String celular) {
        // Confirmation for the phone update; both buttons only close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Actualizar Celular").setIcon(R.drawable.verificaricon)
                .setMessage("Número de celular actualizado: "+ celular)
                .setPositiveButton("Ok ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }
    //MENSAJE AL EDITAR CORREO
    public AlertDialog mensajeCorreo(String correo) {
        // Confirmation for the e-mail update; both buttons only close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Actualizar Correo").setIcon(R.drawable.verificaricon)
                .setMessage("Correo electrónico actualizado:  "+ correo)
                .setPositiveButton("Ok ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // From API 13 up the progress view fades in or out over the platform's short animation
        // time; below that its visibility is switched directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade so a shown view is visible while its alpha rises,
            // and set again when the animation ends.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
