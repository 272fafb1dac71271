/*
 * Supplies one list row per Competition. Each row shows the competition's name, its date range
 * formatted in French, its status and an image chosen by sport type. Tapping the row opens
 * ListeMatchsCompetition for that competition's id. Rows come from the ligne_competition layout,
 * inflated once and then reused as the list scrolls.
 */
package renvivex.agon.mesAdapteurs;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renvivex.agon.R;
import renvivex.agon.mesActivites.ListeMatchsCompetition;
import renvivex.agon.mesClasses.Competition;

/**
 * Adapter for displaying the {@link Competition} list
 */

public class CompetitionAdapter extends ArrayAdapter<Competition> {

    /**
     * getView is overridden and always inflates ligne_competition, so the resource given here does
     * not decide the row layout.
     */
    public CompetitionAdapter(Context context, int ressource) {
        super(context, ressource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row recycled from an earlier position. Every text, image and
        // listener below is set again so nothing from the previous item stays visible.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.ligne_competition, parent, false);
        }
        final Competition competition = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_compet)).setText(competition.getName());
        ((TextView) convertView.findViewById(R.id.txt_dates)).setText(competition.quellesDates());
        ((TextView) convertView.findViewById(R.id.txt_statut)).setText(competition.getStatut());
        // Only type 1 gets the rugby image. Every other value, including 0 from the no-argument
        // constructor, gets the football image. Both branches set the image so a recycled row
        // never keeps the old icon.
        if (competition.getType() == 1) { //Rugby
            ImageView iv = (ImageView) convertView.findViewById(R.id.img_compet);
            iv.setImageResource(R.drawable.rugbyman);
        }
        else { // Football et autres
            ImageView iv = (ImageView) convertView.findViewById(R.id.img_compet);
            iv.setImageResource(R.drawable.footballer);
        }
        // The listener is replaced on each bind. Because competition is final, the anonymous class
        // captures this position's item rather than whatever the recycled view showed before.
        convertView.findViewById(R.id.ligneCompetition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity receives the competition's int id under the extra key
                // "idCompetition".
                Intent intent = new Intent(getContext(), ListeMatchsCompetition.class);

                // Mise a jour de l'Intent
                intent.putExtra("idCompetition", competition.getId());

                // Demarrage de l'Activity ListeMatchsCompetition
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }

}
