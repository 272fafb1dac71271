/*
 * Holds a prediction for one match: a match id, four score values and a points value. The
 * constructor stores them and logs the four score values at debug level under the "AGON" tag.
 * Getters expose every field except points.
 */
package renvivex.agon.mesClasses;

import android.util.Log;

/**
 * Pronostic sur un match
 */

public class Pronostic {
    private int idMatch, miH, miV, finH, finV;
    private double points;

    // Constructeur
    public Pronostic(int idMatch, int miH, int miV, int finH, int finV, double points) {
        this.idMatch = idMatch;
        this.miH = miH;
        this.miV = miV;
        this.finH = finH;
        this.finV = finV;
        this.points = points;
        // Each constructor call writes four debug lines, one per score value.
        Log.d("AGON", "P.java > miH=" + String.valueOf(this.miH));
        Log.d("AGON", "P.java > miV=" + String.valueOf(this.miV));
        Log.d("AGON", "P.java > finH=" + String.valueOf(this.finH));
        Log.d("AGON", "P.java > finV=" + String.valueOf(this.finV));
    }

    // getters
    public int getMiH() {
        return miH;
    }

    public int getMiV() {
        return miV;
    }

    public int getFinH() {
        return finH;
    }

    public int getFinV() {
        return finV;
    }

    public int getIdMatch() {
        return idMatch;
    }
}
