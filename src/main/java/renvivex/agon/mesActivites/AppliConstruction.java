package renvivex.agon.mesActivites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import renvivex.agon.maBDD.CompetitionDAO;
import renvivex.agon.maBDD.MatchDAO;
import renvivex.agon.maBDD.TeamDAO;
import renvivex.agon.mesClasses.Competition;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesClasses.Team;
import renvivex.agon.mesExceptions.ConnexionException;
import renvivex.agon.onTheCloud.CompetitionOTC;
import renvivex.agon.onTheCloud.MatchOTC;
import renvivex.agon.onTheCloud.TeamOTC;

import java.util.ArrayList;

public class AppliConstruction extends Activity {

    private ProgressDialog progressDial;
    private static final int PB_STOP = 100;

    /**
     *Méthode lancée au démarrage de l'activité :<br>
     * Par défaut elle va synchroniser les données du compte AGON avec la BDD locale, ceci en arrière plan, afin de ne pas geler l'utilisateur
     *@param savedInstanceState : méthode standard android, gère si l'on est revenu sur l'application depuis une autre ...
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("AGON","Debut APPLICONSTRUCTION");

        //On test la connexion au réseau, si elle est OK (wifi ou donnée mobile) on construit les données du compte sur la BDD sinon on les laisse en local
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {
            //Affichage de la barre de progression pour attendre
            progressDial = new ProgressDialog(this);
            progressDial.setCancelable(true);
            progressDial.setMessage("Connexion en cours ...");
            progressDial.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDial.setMax(100);
            progressDial.show();

            //Lancement de la tache asynchrone de récupération des données sur le site
            ConnectOnCloud synchro = new ConnectOnCloud();
            synchro.execute();
        } else {
            //SI pas de réseau
            // => retour à la page principale
            Intent inty = new Intent(this, MainActivity.class);
            startActivity(inty);
            finish();
        }
    }

    /**
     * Handler de message pour attendre intelligemment
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PB_STOP) {
                Log.d("AGON","Message fin progression on attaque le concret");
                progressDial.dismiss();
                //=> lancement de l'activité principale de l'application
                Intent inty2 = new Intent(AppliConstruction.this, MainActivity.class);
                startActivity(inty2);
                finish();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Classe permettant la synchro des données de la BDD local avec celle du site en tache de fond
     */
    private class ConnectOnCloud extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("AGON","Dans tache asynchrone");
            //Si AgonWeb ne répond pas, rien n'est effacé : on garde les données locales
            try {
                //Récupération des équipes
                publishProgress(0);
                ArrayList<Team> lstTeam = new TeamOTC().listeDesEquipes();
                //BDD
                TeamDAO bd = new TeamDAO(AppliConstruction.this);
                bd.open();
                //On écrase tout, pour repartir à zéro
                bd.deleteAll();
                //Ajout des équipes
                for (Team t : lstTeam) {
                    bd.ajoutTeam(t);
                }

                //Récupération des matchs
                publishProgress(20);
                ArrayList<Match> lstMatch = new MatchOTC(AppliConstruction.this).listeDesMatchs();
                //BDD
                MatchDAO bd2 = new MatchDAO(AppliConstruction.this);
                bd2.open();
                //On écrase tout, pour repartir à zéro
                bd2.deleteAll();
                //Ajout des matchs
                long temp;
                for (Match m : lstMatch) {
                    temp=bd2.ajoutMatch(m);
                    Log.d("AGON","Match créé, id="+temp);
                }

                //Récupération des compétitions
                publishProgress(60);
                ArrayList<Competition> lstCompete = new CompetitionOTC().listeDesCompetitions();
                //BDD
                CompetitionDAO bd3 = new CompetitionDAO(AppliConstruction.this);
                bd3.open();
                //On écrase tout, pour repartir à zéro
                bd3.deleteAll();
                //Ajout des compétitions
                for (Competition c : lstCompete) {
                    bd3.ajoutCompetition(c);
                }

                publishProgress(80);
                //Fermeture des connexions BDD
                bd.close();
                bd2.close();
                bd3.close();
            } catch (ConnexionException ce) {
                Log.e("AGON", "Synchronisation impossible : " + ce.getMessage());
            }

            //Envoi message pour débloquer l'affichage de la page
            publishProgress(100);
            Message msg = new Message();
            msg.what = PB_STOP;
            progressHandler.sendMessage(msg);

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            progressDial.setProgress(values[0]);

            Log.d("AGON","Progression bar attente");
        }
    }
}
