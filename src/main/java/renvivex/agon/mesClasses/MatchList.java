/*
 * An ArrayList of Match that can be put into a Parcel. writeToParcel writes the element count,
 * then a fixed sequence of fields for each match. getFromParcel reads that sequence back in the
 * same order and rebuilds each match with Match's eleven-argument constructor. Competition uses
 * this encoding for its match list.
 */
package renvivex.agon.mesClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * MatchList defined for parcelable with Match.
 * Please refer to {@link java.util.ArrayList} for more information on basic list manipulation.
 */

public class MatchList extends ArrayList<Match> implements Parcelable {

    public MatchList() {   }

    @Override
    public boolean add(Match object){
        return super.add(object);
    }

    /**
     * getFromParcel clears the list first, so the result holds only what the Parcel contained.
     */
    public MatchList(Parcel in){
        this.getFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first so the reader knows how many records follow. An empty list writes
        // only 0.
        dest.writeInt(this.size());
        for(Match m: this){
            dest.writeInt(m.getId());
            dest.writeInt(m.getIdCompetition());
            // getJour() est deja au format attendu par le constructeur de Match
            dest.writeString(m.getJour());
            dest.writeString(m.getLieu());
            dest.writeString(m.getPhase());
            // Teams are written in the same position that getFromParcel passes them to the
            // constructor, home first, then away.
            dest.writeSerializable(m.geteDomicile());
            dest.writeSerializable(m.geteExterieur());
            dest.writeInt(m.getMiH());
            dest.writeInt(m.getMiV());
            dest.writeInt(m.getFinH());
            dest.writeInt(m.getFinV());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Creator is raw, so createFromParcel returns Object. The caller's readParcelable is what
     * casts it back to MatchList.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new MatchList(in);
        }

        @Override
        public MatchList[] newArray(int size) {
            return new MatchList[size];
        }
    };

    public void getFromParcel(Parcel in){
        this.clear();
        // i is the record count written by writeToParcel.
        int i = in.readInt();
        for(int j = 0; j < i; j++){
            try {
                // Java evaluates arguments left to right, so the reads below consume the Parcel in
                // the same order writeToParcel wrote each field.
                this.add(new Match(in.readInt(),
                        in.readInt(),
                        in.readString(),
                        in.readString(),
                        in.readString(),
                        (Team)in.readSerializable(),
                        (Team)in.readSerializable(),
                        in.readInt(),
                        in.readInt(),
                        in.readInt(),
                        in.readInt()));
            } catch (ParseException e) {
                // A bad date drops only that match. Its fields have already been read, so the
                // following records stay aligned.
                e.printStackTrace();
            }
        }
    }
}
