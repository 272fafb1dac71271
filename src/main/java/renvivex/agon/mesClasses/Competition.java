/*
 * Describes a real-world competition: an id, a sport type, a year, a status, a name, a logo, start
 * and end dates, and optionally its MatchList. The dates arrive as "yyyy-MM-dd" strings and are
 * parsed into Date objects. getDebut and getFin turn them back into the same text form, while
 * quellesDates renders them for display. The class is Parcelable, so writeToParcel and the Parcel
 * constructor must keep one field order. In that order the dates travel as Serializable and the
 * match list uses MatchList's own encoding.
 */
package renvivex.agon.mesClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Competition between teams in real life
 */

public class Competition implements Parcelable {

    // Parcelables
    private int id;
    /**
     * CompetitionAdapter picks its image from this value.
     */
    private int type; // 1 pour Rugby
    private int annee;
    private String statut;
    private String name;
    private String logo;
    private Date debut;
    private Date fin;
    /**
     * This is null when built with the no-argument or eight-argument constructor. writeParcelable
     * then writes a null marker, and readParcelable returns null on the other side.
     */
    private MatchList matchs;
    /**
     * One pattern both parses constructor input and formats getDebut and getFin, so the text those
     * getters return can be fed back into a constructor.
     */
    private static SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    // Creator
    public static final Creator<Competition> CREATOR = new Creator<Competition>() {
        @Override
        public Competition createFromParcel(Parcel in) {
            return new Competition(in);
        }

        @Override
        public Competition[] newArray(int size) {
            return new Competition[size];
        }
    };

    // Getter
    public String getName() {
        return name;
    }
    public String getStatut() { return statut;   }
    public MatchList getMatchs() {
        return matchs;
    }

    // Constructors
    public Competition() {
    }

    /**
     * A ParseException is thrown if debut or fin does not match yyyy-MM-dd, and then no object is
     * built. matchs stays null.
     */
    public Competition(int id, int type, int annee, String statut, String name, String logo, String debut, String fin) throws ParseException {
        this.id = id;
        this.type = type;
        this.annee = annee;
        this.statut = statut;
        this.name = name;
        this.logo = logo;
        this.debut = FORMAT_DATE.parse(debut);
        this.fin = FORMAT_DATE.parse(fin);
    }

    public Competition(int id, int type, int annee, String statut, String name, String logo, String debut, String fin, MatchList matchs) throws ParseException {
        this.id = id;
        this.type = type;
        this.annee = annee;
        this.statut = statut;
        this.name = name;
        this.logo = logo;
        this.debut = FORMAT_DATE.parse(debut);
        this.fin = FORMAT_DATE.parse(fin);
        this.matchs = matchs;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Here name comes before
     * statut, which differs from the constructor's argument order.
     */
    public Competition(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        annee = in.readInt();
        name = in.readString();
        logo = in.readString();
        statut = in.readString();
        debut = (Date) in.readSerializable();
        fin = (Date) in.readSerializable();
        // The MatchList class loader lets Parcel find MatchList.CREATOR when it rebuilds the list.
        matchs = in.readParcelable(MatchList.class.getClassLoader());
    }

    /**
     * Affiche les dates de debut et de fin pour chaque competition
     * @return "Du " + debut + " au " + fin
     */
    public String quellesDates(){
        // Locale normalises "FR"/"fr" to the French language and country. MEDIUM style gives
        // abbreviated month names. debut and fin must be set, so a Competition from the
        // no-argument constructor cannot be formatted here.
        DateFormat date = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale ("FR", "fr"));
        return "Du " + date.format(debut) + " au " + date.format(fin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(annee);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(statut);
        // java.util.Date is Serializable, which is why it can travel with writeSerializable
        // instead of being split into primitive fields.
        dest.writeSerializable(debut);
        dest.writeSerializable(fin);
        dest.writeParcelable(matchs, flags);
    }

    // Accesseurs - Getters
    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * This is the inverse of the parse in the constructors and returns text in the same yyyy-MM-dd
     * form.
     */
    public String getDebut() {
        return FORMAT_DATE.format(debut);
    }

    public String getFin() {
        return FORMAT_DATE.format(fin);
    }

    public int getAnnee() {
        return annee;
    }
}
