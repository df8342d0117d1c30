// STAND-IN for the app's web service (sapa/*.php), which can't be had here: a small working
// replacement on the JDK's HTTP server, keeping in memory the plates registered under each cédula
// and each person's phone and e-mail. It serves the five paths and parameters that the app calls.
// Start on its own: java stubs/sapa/ServidorSapa.java [port]; tests start it on port 0.
package sapa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidorSapa {

    //PLACA REGISTRADA
    public static class Registro {
        public final String placa, tipo, ciudad, tag;

        Registro(String placa, String tipo, String ciudad, String tag) {
            this.placa = placa;
            this.tipo = tipo;
            this.ciudad = ciudad;
            this.tag = tag;
        }
    }

    private final Map<String, List<Registro>> placas = new HashMap<>();   //POR CEDULA
    private final Map<String, String> celulares = new HashMap<>(), correos = new HashMap<>();
    private final HttpServer server;

    public ServidorSapa(int puerto) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        server.createContext("/sapa/", this::atender);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ServidorSapa servidor = new ServidorSapa(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("-Dsapa.servidor=" + servidor.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sapa/";
    }

    public void detener() {
        server.stop(0);
    }

    public synchronized List<Registro> placas(String cedula) {
        return new ArrayList<>(placas.getOrDefault(cedula, new ArrayList<>()));
    }

    public synchronized String celular(String cedula) {
        return celulares.get(cedula);
    }

    public synchronized String correo(String cedula) {
        return correos.get(cedula);
    }

    //REGISTRA LA PLACA SI LA CEDULA AUN NO LA TIENE
    public synchronized boolean registrar(String cedula, String placa, String tipo, String ciudad, String tag) {
        List<Registro> lista = placas.computeIfAbsent(cedula, c -> new ArrayList<>());
        if (buscar(lista, placa) != null) {
            return false;
        }
        return lista.add(new Registro(placa, tipo, ciudad, tag));
    }

    private static Registro buscar(List<Registro> lista, String placa) {
        for (Registro registro : lista) {
            if (registro.placa.equals(placa)) {
                return registro;
            }
        }
        return null;
    }

    //RESPUESTA DE UN SERVICIO, null SI NO EXISTE; SIN UN PARAMETRO: IllegalArgumentException
    private synchronized String responder(String servicio, Map<String, String> p) {
        switch (servicio) {
            case "obtenerPlaca.php": {
                String cedula = valor(p, "id_usuario"), separador = "";
                StringBuilder json = new StringBuilder("{\"datos\":[");
                for (Registro r : placas(cedula)) {
                    json.append(separador).append("{\"id_usuario\":").append(texto(cedula))
                            .append(",\"placa\":").append(texto(r.placa))
                            .append(",\"tag\":").append(texto(r.tag)).append('}');
                    separador = ",";
                }
                return json.append("]}").toString();
            }
            case "registrarPlaca.php":
                return registrar(valor(p, "id_usuario"), valor(p, "placa"), valor(p, "tipo"), valor(p, "ciudad"),
                        valor(p, "tag")) ? "Placa registrada" : "La placa ya está registrada";
            case "eliminarPlaca.php": {
                List<Registro> lista = placas.getOrDefault(valor(p, "id_usuario"), new ArrayList<>());
                return lista.remove(buscar(lista, valor(p, "placa"))) ? "Placa eliminada" : "Placa no registrada";
            }
            case "actualizarCelular.php":
                celulares.put(valor(p, "id"), valor(p, "celular"));
                return "Celular actualizado";
            case "actualizarCorreo.php":
                correos.put(valor(p, "id"), valor(p, "correo"));
                return "Correo actualizado";
            default:
                return null;
        }
    }

    private static String valor(Map<String, String> parametros, String nombre) {
        String valor = parametros.get(nombre);
        if (valor == null) {
            throw new IllegalArgumentException("Falta el parámetro " + nombre);
        }
        return valor;
    }

    private void atender(HttpExchange exchange) throws IOException {
        Map<String, String> parametros = new HashMap<>();
        leer(exchange.getRequestURI().getRawQuery(), parametros);
        leer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), parametros);
        String servicio = exchange.getRequestURI().getPath().substring("/sapa/".length());
        String respuesta;
        int estado = 200;
        try {
            respuesta = responder(servicio, parametros);
            if (respuesta == null) {
                respuesta = "Servicio no encontrado: " + servicio;
                estado = 404;
            }
        } catch (IllegalArgumentException e) {
            respuesta = e.getMessage();
            estado = 400;
        }
        byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (respuesta.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream salida = exchange.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    //PARAMETROS DE UN FORMULARIO O CONSULTA: nombre=valor&...
    private static void leer(String datos, Map<String, String> parametros) {
        if (datos == null || datos.isEmpty()) {
            return;
        }
        for (String par : datos.split("&")) {
            int igual = par.indexOf('=');
            parametros.put(URLDecoder.decode(igual < 0 ? par : par.substring(0, igual), StandardCharsets.UTF_8),
                    igual < 0 ? "" : URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
        }
    }

    private static String texto(String valor) {
        return "\"" + valor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
