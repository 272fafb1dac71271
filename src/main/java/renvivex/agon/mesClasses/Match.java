/*
 * Describes a fixture between two Team objects: its kick-off date and time, venue, phase, two
 * pairs of score values, and host and visitor ids. Status and displayed score are not stored;
 * getStatut derives them from the current clock on every call, and getScore and getVainqueur build
 * on that. writeToParcel and the Parcel constructor carry every field. MatchList instead uses its
 * own shorter encoding and rebuilds matches through the public constructor.
 */
package renvivex.agon.mesClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Match between 2 teams
 */

public class Match implements Parcelable {
    private int id;
    private int idCompetition;
    private Date jour;
    private String heure;
    private String lieu;
    private String phase;
    private Team eDomicile;
    private Team eExterieur;
    private int miH;
    private int miV;
    /**
     * getVainqueur and getScore treat finH as the home side's figure and finV as the away side's.
     */
    private int finH;
    private int finV;
    /**
     * idHote and idVisiteur, like heure, are filled only by the Parcel constructor. The other
     * constructors leave them at 0 or null.
     */
    private int idHote;
    private int idVisiteur;
    /**
     * A literal 'h' sits between hours and minutes. getJour formats with this same pattern, so its
     * output can be parsed back by the constructor.
     */
    private static SimpleDateFormat FORMAT_DATE_WS = new SimpleDateFormat("yyyy-MM-dd HH'h'mm");
    /**
     * For display, day and time are joined by a literal "à", with an 'h' between hours and
     * minutes.
     */
    private static SimpleDateFormat FORMAT_DATE_PRINT = new SimpleDateFormat("dd/MM/yyyy 'à' HH'h'mm");

    public int getIdHote() {
        return idHote;
    }
    public int getIdVisiteur() {
        return idVisiteur;
    }
    public String getLieu() {
        return lieu;
    }
    public Team geteDomicile() {
        return eDomicile;
    }
    public Team geteExterieur() {
        return eExterieur;
    }
    public int getId() { return id;    }
    public int getIdCompetition() { return idCompetition;}
    public String getJour() {
        return FORMAT_DATE_WS.format(jour);
    }

    public Date getDateHeure() {
        return jour;
    }

    /**
     * The status depends on the moment of the call, so a row may change status between refreshes.
     */
    public String getStatut() {
        // A jour exactly equal to now is not "after", so it falls through to the elapsed-time
        // check.
        if (jour.after(new Date())) return "A venir";
        else {
            // 7,200,000 ms is two hours. A kick-off 90 minutes ago gives 5,400,000, which is "En
            // cours". At two hours or more the match is "Terminé".
            if (((new Date()).getTime() - jour.getTime()) < 7200000) return "En cours";
            else return "Terminé";
        }
    }
    public String getHeure() {
        return heure;
    }
    public String getPhase() { return phase; }

    // Creator
    public static final Parcelable.Creator<Match> CREATOR = new Parcelable.Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel source) {
            return new Match(source);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }

    };

    // Constructors
    public Match() {
    }

    /**
     * jour must match the "yyyy-MM-dd HH'h'mm" pattern, or a ParseException is thrown.
     */
    public Match(int id, int idCompetition, String jour, String lieu, String phase, Team eDomicile, Team eExterieur, int miH, int miV, int finH, int finV) throws ParseException {
        this.id = id;
        this.idCompetition = idCompetition;
        this.jour = FORMAT_DATE_WS.parse(jour);
        this.lieu = lieu;
        this.phase = phase;
        this.eDomicile = eDomicile;
        this.eExterieur = eExterieur;
        this.miH = miH;
        this.miV = miV;
        this.finH = finH;
        this.finV = finV;
    }
    /**
     * The read order must mirror writeToParcel: id, idCompetition, jour, heure, lieu, phase,
     * eDomicile, eExterieur, miH, miV, finH, finV, idHote, idVisiteur. Team must be Serializable
     * for the teams to be read back.
     */
    public Match(Parcel in) {
        id = in.readInt();
        idCompetition = in.readInt();
        jour = (Date) in.readSerializable();
        heure = in.readString();
        lieu = in.readString();
        phase = in.readString();
        eDomicile = (Team) in.readSerializable();
        eExterieur = (Team) in.readSerializable();
        miH = in.readInt();
        miV = in.readInt();
        finH = in.readInt();
        finV = in.readInt();
        idHote = in.readInt();
        idVisiteur = in.readInt();

    }

    /**
     * This uses the display pattern, unlike getJour, which returns the input pattern.
     */
    public String dateMatch(){
        return FORMAT_DATE_PRINT.format(jour);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(idCompetition);
        dest.writeSerializable(jour);
        dest.writeString(heure);
        dest.writeString(lieu);
        dest.writeString(phase);
        dest.writeSerializable(eDomicile);
        dest.writeSerializable(eExterieur);
        dest.writeInt(miH);
        dest.writeInt(miV);
        dest.writeInt(finH);
        dest.writeInt(finV);
        dest.writeInt(idHote);
        dest.writeInt(idVisiteur);
    }

    /**
     * The score shows only once getStatut reports "Terminé", two hours after kick-off. For
     * example, finH 3 and finV 1 give "3 - 1". Before that, "VS" is returned.
     */
    public String getScore() {
        if (getStatut().equals("Terminé")) {
            return Integer.toString(finH) + " - " + Integer.toString(finV);
        }
        else return "VS";
    }

    /**
     * Equal values, including the default 0 and 0, return null. The returned reference is the
     * stored Team itself, which MatchAdapter compares by identity.
     */
    public Team getVainqueur() {
        if (finH > finV) return eDomicile;
        if (finV > finH) return eExterieur;
        else return null;
    }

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
}
