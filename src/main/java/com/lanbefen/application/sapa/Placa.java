/*
 * Holds one plate's text and tag, with getters and setters; the user id has only a setter.
 */
package com.lanbefen.application.sapa;

//PLACA REGISTRADA POR UN USUARIO
public class Placa {

    private int id_usuario;
    private String placa,tag;

    public void setId_usuario(int id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
