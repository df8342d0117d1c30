/*
 * Lists the vehicle plates registered to one user and lets the user delete one by long-pressing
 * it. onCreate reads the user's data from the launching intent and, when the id is non-empty,
 * cargarWebService fetches the plates with a GET and rebuilds the list. A confirmed long press
 * calls webServiceEliminarPlaca, whose success handler calls cargarWebService again so the list
 * reflects the deletion. Each request gets its own Volley queue, which is stopped once its single
 * request finishes. The two button handlers pass the same six user extras on to the next screen.
 */
package com.lanbefen.application.sapa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerPlacasActivity extends AppCompatActivity {

    /**
     * User data copied from the intent extras; cedula is the user key sent to both web services,
     * and selectedItem holds the text of the last long-pressed row.
     */
    private String nombre,apellido,celular,correo,ciudad,cedula,placa,tag,selectedItem;
    ListView listPlacasView;
    private TextView textPlaca,textTag;
    private ArrayAdapter<String> adaptador1;
    /**
     * Rebuilt from scratch on every load, so it only ever holds the server's latest answer.
     */
    ArrayList<String> listaPlacas;
    /**
     * Replaced by a new queue on every request; the finished listeners read this field to clear
     * the cache.
     */
    RequestQueue requestQueue;
    JsonObjectRequest jsonObjectRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_placas);
        listPlacasView = findViewById(R.id.listPlacasView);

        //OBTENER DATOS DE USUARIO
        cedula     = getIntent().getStringExtra("id");
        nombre     = getIntent().getStringExtra("nombre");
        apellido   = getIntent().getStringExtra("apellido");
        celular    = getIntent().getStringExtra("celular");
        correo     = getIntent().getStringExtra("correo");
        ciudad     = getIntent().getStringExtra("ciudad");


        // Plates are only loaded for a non-empty id; otherwise the list is left without an
        // adapter.
        if(!cedula.isEmpty()) {           //SI LA CEDULA ESTA INGRESADA
            cargarWebService();
        }

        //OPCION PARA ELIMINAR PLACA CON LISTVIEW
        listPlacasView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectedItem= adapterView.getItemAtPosition(position).toString();
                // Rows have the form "Placa: <plate> Tag: <tag>", so the plate is the text between
                // index 7, just past "Placa: ", and the start of " Tag: "; for "Placa: ABC123 Tag:
                // No registra" this yields "ABC123".
                final String   placa= selectedItem.trim().substring(7,selectedItem.trim().indexOf(" Tag: "));
                AlertDialog.Builder builder= new AlertDialog.Builder(VerPlacasActivity.this);
                builder.setIcon(R.drawable.btmeliminar);
                builder.setTitle("Importante");
                builder.setMessage("¿ Desea Eliminar la "+selectedItem.toString()+"?");
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the plate parsed from the row and the user id read in onCreate.
                        webServiceEliminarPlaca(cedula,placa);

                    }
                });
                // Cancel does nothing beyond the dialog's own dismissal.
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }


    //METODO PARA ELIMINAR REGISTRO PLACA
    private void webServiceEliminarPlaca(final String cedula,final String placa){
        String URL=Servidor.url("eliminarPlaca.php");
        // Spaces in the built URL are escaped as %20 before sending.
        URL= URL.replace(" ", "%20");
        // POST form parameters come from getParams; the response body is not inspected, so any
        // success response counts as a deletion and triggers a reload.
        StringRequest stringRequest= new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getApplicationContext(),"Placa eliminada",Toast.LENGTH_SHORT).show();
                cargarWebService();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list is left as it was.
                Log.i("ERROR",error.toString());

            }
        }){
            //PARAMETROS A ENVIAR
            protected Map<String, String> getParams(){
                Map<String,String> parametros= new HashMap <>();
                parametros.put("id_usuario",cedula);
                parametros.put("placa",placa);
                return parametros;
            }
        };

        // A new queue per call; when the request finishes, the listener clears the cache of the
        // queue currently in the field and then stops this call's own queue, so each queue handles
        // exactly one request.
        requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        RequestQueue finalRequestQueue = requestQueue;
        finalRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>(){
            @Override public void onRequestFinished(Request<Object> request){
                VerPlacasActivity.this.requestQueue.getCache().clear();
                finalRequestQueue.stop();
            }
        });
    }
    //METODO PARA MOSTRAR PLACAS REGISTRADAS POR USUARIO
    private void cargarWebService(){

        // The user id is appended as the query value for id_usuario.
        String URL=Servidor.url("obtenerPlaca.php?id_usuario=")+cedula.toString();
        URL= URL.replace(" ", "%20");
        jsonObjectRequest= new JsonObjectRequest(Request.Method.GET, URL, (String) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Placa placa = null;

                try {
                    listaPlacas = new ArrayList<>();
                    // Expects an object with a "datos" array; each element supplies id_usuario,
                    // placa and tag, read with opt methods so missing keys give 0 or an empty
                    // string.
                    JSONArray jsonArray = response.optJSONArray("datos");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        placa = new Placa();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        placa.setId_usuario(jsonObject.optInt("id_usuario"));
                        placa.setPlaca(jsonObject.optString("placa"));
                        placa.setTag(jsonObject.optString("tag"));

                        // An empty tag is shown as "No registra"; both branches produce the same
                        // row format that the long-press handler parses.
                        if(placa.getTag().isEmpty()){
                            placa.setTag("No registra");
                            listaPlacas.add("Placa: " + placa.getPlaca()+ " Tag: " + placa.getTag());
                        }else{
                            listaPlacas.add("Placa: " + placa.getPlaca()+ " Tag: " + placa.getTag());
                        }
                    }

                    // A new adapter replaces the old one on each load, so a deleted plate
                    // disappears without clearing the view by hand.
                    ArrayAdapter<String>adapter= new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1,listaPlacas);
                    listPlacasView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection failures are shown to the user with the error text and also logged.
                Toast.makeText(getApplicationContext(),"No se pudo estableces conexion con el servidor..."+ error.toString(),Toast.LENGTH_SHORT).show();
                Log.i("ERROR",error.toString());

            }
        });

        requestQueue = Volley.newRequestQueue(this);
        // Caching is turned off so a reload after a deletion fetches the current list instead of a
        // stored response.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);

        RequestQueue finalRequestQueue = requestQueue;
        finalRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>(){
            @Override public void onRequestFinished(Request<Object> request){
                VerPlacasActivity.this.requestQueue.getCache().clear();
                finalRequestQueue.stop();
            }
        });

     }

    /**
     * Opens the add-plate screen with the user extras; public with a single View argument, the
     * signature a layout's onClick attribute requires.
     */
    public void onClickAgregarPlaca(View view){
        Intent intent= new Intent(VerPlacasActivity.this,IngresarPlacaActivity.class);
        intent.putExtra("id",cedula);
        intent.putExtra("nombre",nombre);
        intent.putExtra("apellido",apellido);
        intent.putExtra("celular",celular);
        intent.putExtra("correo",correo);
        intent.putExtra("ciudad",ciudad);
        startActivity(intent);
    }
    //SALIR
    public void onClickRegresar(View view){
        // Returns to the menu, forwarding the same extras so that screen has the user's data
        // again.
        Intent intent= new Intent(VerPlacasActivity.this,MenuActivity.class);
        intent.putExtra("id",cedula);
        intent.putExtra("nombre",nombre);
        intent.putExtra("apellido",apellido);
        intent.putExtra("celular",celular);
        intent.putExtra("correo",correo);
        intent.putExtra("ciudad",ciudad);
        startActivity(intent);
    }

}
