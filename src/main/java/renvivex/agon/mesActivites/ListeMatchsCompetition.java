/*
 * Shows the matches of one competition from the local database. The competition id comes from the
 * launching intent, the DAO is opened, queried and closed before any view work, and each match is
 * then added to a MatchAdapter bound to the list view.
 */
package renvivex.agon.mesActivites;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import renvivex.agon.R;
import renvivex.agon.maBDD.MatchDAO;
import renvivex.agon.mesAdapteurs.MatchAdapter;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesClasses.MatchList;

public class ListeMatchsCompetition extends Activity {

    //VARIABLES
    private MatchAdapter adapterMenu;
    private ListView lv_listeMatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_matchs_competition);

        //COnnexion à la BDD local
        MatchDAO bd = new MatchDAO(this);
        bd.open();

        // Without an "idCompetition" extra in the intent, getIntExtra falls back to 0 as the id.
        MatchList lst = bd.getMatchsEtTeam(getIntent().getIntExtra("idCompetition", 0));//Récupération des matchs de la compétition
        // The database is closed right after the query; the adapter is filled from the list it
        // returned.
        bd.close();


        Log.d("AGON", "Nombre de match dans la liste : " + lst.size());
        adapterMenu = new MatchAdapter(ListeMatchsCompetition.this, R.layout.ligne_match);

        for(Match m : lst){
            adapterMenu.add(m);
        }
        lv_listeMatch = (ListView) findViewById(R.id.lstMatchsCompetition);
        lv_listeMatch.setAdapter(adapterMenu);
    }

}
