/*
 * Lists the active competitions held in the local database. The competition DAO is opened, queried
 * with getActiveCompetitions and closed, then each competition is added to a CompetitionAdapter
 * attached to the list view. AppliConstruction starts this screen after its synchronisation, or
 * directly when there is no network.
 */
package renvivex.agon.mesActivites;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import renvivex.agon.R;
import renvivex.agon.maBDD.CompetitionDAO;
import renvivex.agon.mesAdapteurs.CompetitionAdapter;
import renvivex.agon.mesClasses.Competition;

import java.util.ArrayList;

    public class MainActivity extends Activity {

        //VARIABLES
        private CompetitionAdapter adapterMenu;
        private ListView lv_listeCompetitions;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            adapterMenu = new CompetitionAdapter(MainActivity.this, R.layout.ligne_competition);
            CompetitionDAO bd = new CompetitionDAO(this);
            bd.open();
            ArrayList<Competition> lst = bd.getActiveCompetitions();//Récupération des compétitions actives
            bd.close();

            // cpt only numbers the log lines, counting from 1 for the first competition added.
            int cpt=0;
            for(Competition c : lst){
                cpt++;
                Log.d("AGON","ajout compete"+ cpt);
                adapterMenu.add(c);
            }

            lv_listeCompetitions = (ListView) findViewById(R.id.lstCompetitions);
            lv_listeCompetitions.setAdapter(adapterMenu);
        }
    }
