/*
 * A spinner entry's display name and drawable resource id, read by
 * CondicionGeometriaSpinnerAdapter.
 */
package com.acme.algebralineal_1_new;

public class CondicionGeometria {
    private String name;
    private int icon;

    CondicionGeometria(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public int getIcono() {
        return icon;
    }

    public String getNombre() {
        return name;
    }

    public void setIcono(int icon) {
        this.icon = icon;
    }

    public void setNombre(String name) {
        this.name = name;
    }
}
