/*
 * Serializable value for a team: the three-argument constructor sets id, nom and logo once, the
 * getters only read them, and the empty constructor leaves 0 and nulls.
 */
package renvivex.agon.mesClasses;

import java.io.Serializable;

/**
 * Team taking part in a match
 */

public class Team implements Serializable {
    private int id;
    private String nom;
    private String logo;

    // Constructors
    public Team() {
    }

    public Team(int id, String nom, String logo) {
        this.id = id;
        this.nom = nom;
        this.logo = logo;
    }

    // Getters
    public int getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public String getLogo() {
        return logo;
    }
}
