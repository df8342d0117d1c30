package com.lanbefen.application.sapa;

//DIRECCION DEL SERVICIO WEB: LA PROPIEDAD sapa.servidor LA CAMBIA, SI NO EL SERVIDOR DE PLACAS
class Servidor {

    static String url(String servicio) {
        return System.getProperty("sapa.servidor", "https://www.servidor-placas.example/sapa/") + servicio;
    }
}
