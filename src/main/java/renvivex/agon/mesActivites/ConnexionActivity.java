package renvivex.agon.mesActivites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import renvivex.agon.R;
import renvivex.agon.mesExceptions.ConnexionException;
import renvivex.agon.onTheCloud.AgonOnTheCloud;

/**
 * Classe servant à afficher la boite pour la connexion au compte de l'utilisateur sur le site AGON en ligne ...
 */
public class ConnexionActivity extends Activity {

    //Constantes
    private static final int MSG_STOP = 100;
    //La boite de connexion, fermée une fois connecté
    private AlertDialog boiteConnexion;

    /**
     * Méthode lancée au démarrage de la boite :<br>
     * Elle permet d'afficher la boite de connexion au compte AGON en ligne
     *@param savedInstanceState : méthode standard android, gère si l'on est revenu sur l'activité depuis une autre ...
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connexion_activity_layout);

        //création de la boite de saisie
        final View boiteDeConnexion = LayoutInflater.from(this).inflate(R.layout.boite_de_connexion, null);
        final AlertDialog.Builder dial = new AlertDialog.Builder(this);

        //personalisation de la boite
        dial.setView(boiteDeConnexion);
        dial.setTitle("Connexion à AGoN!");
        dial.setIcon(R.mipmap.ic_launcher);
        dial.setCancelable(false);

        //remplissage automatiques des anciennes valeurs (si l'utilisateur c'est déja connecté)
        ((EditText) boiteDeConnexion.findViewById(R.id.txt_login)).setText(AgonOnTheCloud.LOGIN_USR);
        ((EditText) boiteDeConnexion.findViewById(R.id.txt_mdp)).setText(AgonOnTheCloud.MDP_USR);

        //validation de la connexion
        View valide = boiteDeConnexion.findViewById(R.id.btn_OK);
        valide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Test qu'aucun champ ne soit vide
                boolean champsOK = ( ! ((EditText) boiteDeConnexion.findViewById(R.id.txt_login)).getText().toString().equals(""));
                champsOK = ((EditText) boiteDeConnexion.findViewById(R.id.txt_mdp)).getText().toString().equals("") ? false : champsOK;

                //SI TOUT OK
                if (champsOK)  {
                    //lancement de la tache asynchrone : teste et enregistre les ids pour future connexions
                    //(la suite est donnée par onPostExecute, sans bloquer l'affichage)
                    ToLog test = new ToLog();
                    test.execute( ((EditText) boiteDeConnexion.findViewById(R.id.txt_login)).getText().toString(), ((EditText) boiteDeConnexion.findViewById(R.id.txt_mdp)).getText().toString());
                }
                else{
                    //AFFICHAGE MESSAGE SI CHAMP VIDE
                    //(retourne sur l'activité pour une nouvelle saisie)
                    AlertDialog.Builder diag = new AlertDialog.Builder(ConnexionActivity.this);
                    diag.setTitle("Erreur de saisie");
                    diag.setMessage("Tous les champs sont obligatoires ...");
                    diag.create().show();
                }//fin else
            }
        });

        boiteConnexion = dial.show();


    }//fin onCreate

    /**
     * Tache asynchrone pour tester le couple identifiant/mot de passe donné par l'utilisateur sur le site
     */
    private class ToLog extends AsyncTask<String,Integer,Boolean> {
        private ProgressDialog progressDial;
        Handler progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_STOP) {
                    progressDial.dismiss();
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Messagage de protection, le temps de tester la connexion au site
         */
        @Override
        protected void onPreExecute() {
            //Barre de progression indéterminée, car pas possible de connaitre la durée de la requête au site
            progressDial = new ProgressDialog(ConnexionActivity.this);
            progressDial.setCancelable(true);
            progressDial.setTitle("AGoN!");
            progressDial.setMessage("Connexion au compte ...");
            progressDial.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDial.show();
        }

        @Override
        protected Boolean doInBackground(String... identifiants) {
            //Test de la connectivité
            if (AgonOnTheCloud.testConnexion(ConnexionActivity.this)) {
                //Requete OK
                try {
                    if (AgonOnTheCloud.log(identifiants[0], identifiants[1])) {
                        AgonOnTheCloud.LOGIN_USR = identifiants[0];
                        AgonOnTheCloud.MDP_USR = identifiants[1];

                        return true;
                    }
                    else{return false;}
                } catch (ConnexionException ce) {
                    return null;
                }
            }
            //null : pas de réseau ou AgonWeb injoignable
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            //Dismiss du message de protection
            progressDial.dismiss();

            if (aBoolean == null) {
                //MESSAGE DE SIGNALEMENT D'ERREUR DE CONNEXION
                AlertDialog.Builder diag = new AlertDialog.Builder(ConnexionActivity.this);
                diag.setTitle("Erreur de connexion");
                diag.setMessage("Pas de connexion possible à AgonWeb, réessayez plus tard ...");
                diag.create().show();
            }
            else if (aBoolean) {
                //ENREGISTREMENT DE L'IDENTIFIANT S'IL EXISTE SUR LE SITE (le mot de passe n'est pas gardé)
                SharedPreferences pref = getBaseContext().getSharedPreferences("AGoNSettings", MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("CompteOTC",AgonOnTheCloud.LOGIN_USR);
                edit.remove("MdpOTC");
                edit.commit();

                //LANCEMENT DE LA SYNCHRONISATION DES DONNEES
                boiteConnexion.dismiss();
                Intent inty = new Intent(ConnexionActivity.this, AppliConstruction.class);
                startActivity(inty);
                finish();
            }
            else{
                //MESSAGE DE SIGNALEMENT D'ERREUR D'AUTHENTIFICATION
                AlertDialog.Builder diag = new AlertDialog.Builder(ConnexionActivity.this);
                diag.setTitle("Erreur");
                diag.setMessage("Authentification incorrecte ...");
                diag.create().show();
            }
        }
    }
}
