/*
 * Binds each Match to a ligne_match row. The row shows the printed date, both team names, the
 * venue, a status computed from the clock, and either the score or "VS". The winning side's name
 * is shown in bold. Tapping the row opens SaisiePronoFragmentActivity with the whole Match passed
 * as a Parcelable extra.
 */
package renvivex.agon.mesAdapteurs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renvivex.agon.R;
import renvivex.agon.mesActivites.SaisiePronoFragmentActivity;
import renvivex.agon.mesClasses.Match;

/**
 * Adapter for {@link Match} and their date, teams, versus ; and for the access to {@link SaisiePronoFragmentActivity}
 */

public class MatchAdapter extends ArrayAdapter<Match> {

    public MatchAdapter(Context context, int ressource) {
        super(context, ressource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.ligne_match, parent, false);
        }

        final Match match = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_dateMatch)).setText(match.dateMatch());

        ((TextView) convertView.findViewById(R.id.txt_domicile)).setText(match.geteDomicile().getNom());
        // getVainqueur returns the very eDomicile or eExterieur reference, so an identity
        // comparison is enough. On a draw, including default 0-0 scores, it returns null and
        // neither name is bold. The else branch resets the style so a recycled row cannot keep
        // bold from an earlier match.
        if (match.geteDomicile() == match.getVainqueur())
            ((TextView) convertView.findViewById(R.id.txt_domicile)).setTypeface(null, Typeface.BOLD);
        else
            ((TextView) convertView.findViewById(R.id.txt_domicile)).setTypeface(null, Typeface.NORMAL);

        ((TextView) convertView.findViewById(R.id.txt_exterieur)).setText(match.geteExterieur().getNom());
        // This is the same rule for the away side: it is bold only when its reference is the one
        // getVainqueur returned.
        if (match.geteExterieur() == match.getVainqueur())
            ((TextView) convertView.findViewById(R.id.txt_exterieur)).setTypeface(null, Typeface.BOLD);
        else
            ((TextView) convertView.findViewById(R.id.txt_exterieur)).setTypeface(null, Typeface.NORMAL);

        ((TextView) convertView.findViewById(R.id.txt_stade)).setText(match.getLieu());
        ((TextView) convertView.findViewById(R.id.txt_statut)).setText(match.getStatut());
        ((TextView) convertView.findViewById(R.id.txt_versus)).setText(match.getScore());

        // match is final, so the click sends the Match bound at this position even after the view
        // has been recycled and rebound.
        convertView.findViewById(R.id.ligne_match).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SaisiePronoFragmentActivity.class);
                // The Match goes through Match.writeToParcel here and is rebuilt by Match(Parcel)
                // on the receiving side, so those two methods must keep the same field order.
                intent.putExtra("match", match);
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
