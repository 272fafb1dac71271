package renvivex.agon.mesActivites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import renvivex.agon.R;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesClasses.Pronostic;
import renvivex.agon.mesExceptions.ConnexionException;
import renvivex.agon.onTheCloud.AgonOnTheCloud;
import renvivex.agon.onTheCloud.PronosticOTC;

import java.util.Date;

/**
 * Classe servant à afficher la boite pour la saisie d'un prono par l'utilisateur
 */
public class SaisiePronoActivity extends Activity {

    //VARIABLES
    private Match m;
    private ProgressDialog progressDial;
    //Constantes
    private static final int MSG_STOP = 100;

    /**
     * Méthode lancée au démarrage de la boite :<br>
     * Elle permet d'afficher la boite de saisie, tout en récupérant les données de l'intent qui l'a lancé par intent<br>
     * Elle tentera aussi de récupérer des données de prono par tache asynchrone
     *@param savedInstanceState : méthode standard android, gère si l'on est revenu sur l'activité depuis une autre ...
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saisie_prono);

        Bundle b = getIntent().getExtras();
        m = b.getParcelable("match");

        ((TextView) findViewById(R.id.txt_dateMatch)).setText(m.dateMatch());
        ((TextView) findViewById(R.id.txt_stade)).setText(m.getLieu());
        ((TextView) findViewById(R.id.txt_domicile)).setText(m.geteDomicile().getNom());
        ((TextView) findViewById(R.id.txt_exterieur)).setText(m.geteExterieur().getNom());
        ((TextView) findViewById(R.id.txt_versus)).setText(m.getScore());
        ((TextView) findViewById(R.id.txt_statut)).setText(m.getStatut());


        Log.d("AGON","id domicile "+String.valueOf(m.geteDomicile().getId()));
        int imgId = getResources().getIdentifier("p"+String.valueOf(m.geteDomicile().getId()), "drawable", getPackageName());
        Log.d("AGON", "id image " + String.valueOf(imgId));
        ((ImageView) findViewById(R.id.imgDomicile)).setImageResource(imgId);

        imgId = getResources().getIdentifier("p"+String.valueOf(m.geteExterieur().getId()), "drawable", getPackageName());
        ((ImageView) findViewById(R.id.imgExterieur)).setImageResource(imgId);

        //Si match déja commencé, on a plus le droit d'émettre des pronostics ...
        Date today = new Date();
        if (m.getDateHeure().before(today)) {
            findViewById(R.id.btn_ok).setVisibility(View.GONE);
        }

        //on affiche un éventuel ancien pronostic de l'utilisateur courant pour ce match
        //récupération des valeurs (affichées par onPostExecute, sans bloquer l'écran)
        RecupPronostic recup = new RecupPronostic();
        recup.execute(m);

        //BOUTON ANNULE
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //BOUTON VALIDATION
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Si le match a commencé depuis l'ouverture de l'écran, c'est trop tard
                if (m.getDateHeure().before(new Date())) {
                    AlertDialog.Builder diag = new AlertDialog.Builder(SaisiePronoActivity.this);
                    diag.setTitle("Oups !");
                    diag.setMessage("Trop tard pour pronostiquer ...");
                    diag.create().show();
                    return;
                }
                //Test qu'aucun champ ne soit vide
                boolean champsOK = ( ! ((EditText) findViewById(R.id.txt_miTempsDomicile)).getText().toString().equals(""));
                champsOK = ((EditText) findViewById(R.id.txt_miTempsExterieur)).getText().toString().equals("") ? false : champsOK;
                //et que le score final ne soit pas inférieur au score mi-temps ...
                champsOK = (!champsOK || ((EditText) findViewById(R.id.txt_finalDomicile)).getText().toString().equals("")
                        || Integer.valueOf(((EditText) findViewById(R.id.txt_finalDomicile)).getText().toString()) < Integer.valueOf(((EditText) findViewById(R.id.txt_miTempsDomicile)).getText().toString())) ? false : champsOK;
                champsOK = (!champsOK || ((EditText) findViewById(R.id.txt_finalExterieur)).getText().toString().equals("")
                        || Integer.valueOf(((EditText) findViewById(R.id.txt_finalExterieur)).getText().toString()) < Integer.valueOf(((EditText) findViewById(R.id.txt_miTempsExterieur)).getText().toString())) ? false : champsOK;

                //SI TOUT OK
                if (champsOK)  {
                    //on tente d'envoyer sur la base, l'utilisateur doit être connecté
                    if (AgonOnTheCloud.testConnexion(SaisiePronoActivity.this)) {

                        //lancement de la tache asynchrone : le pronostic n'est pas simpé local mais online
                        EnvoiPronostic envoi = new EnvoiPronostic();
                        envoi.execute(new Pronostic(m.getId(), Integer.valueOf(((EditText) findViewById(R.id.txt_miTempsDomicile)).getText().toString()),
                                Integer.valueOf(((EditText) findViewById(R.id.txt_miTempsExterieur)).getText().toString()),
                                Integer.valueOf(((EditText) findViewById(R.id.txt_finalDomicile)).getText().toString()),
                                Integer.valueOf(((EditText) findViewById(R.id.txt_finalExterieur)).getText().toString()),
                                0.0));
                    } else {

                        if (progressDial != null) {
                            progressDial.dismiss();
                        }
                        //AFFICHAGE MESSAGE
                        AlertDialog.Builder diag = new AlertDialog.Builder(SaisiePronoActivity.this);
                        diag.setTitle("Erreur de connexion");
                        diag.setMessage("Vous n'êtes pas connecté au réseau, réessayez plus tard ...");
                        diag.create().show();
                    }
                }
                else{
                    //AFFICHAGE MESSAGE SI CHAMP VIDE
                    //(retourne sur l'activité pour une nouvelle saisie)
                    AlertDialog.Builder diag = new AlertDialog.Builder(SaisiePronoActivity.this);
                    diag.setTitle("Erreur de saisie");
                    diag.setMessage("Des valeurs ne sont pas cohérentes ...");
                    diag.create().show();
                }//fin else
            }
        });
    }

    /**
     * Tache asynchrone pour envoyer le pronostic en ligne
     */
    private class EnvoiPronostic extends AsyncTask<Pronostic,Integer,Boolean> {
        private ProgressDialog progressDial;
        Handler progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_STOP) {
                    progressDial.dismiss();
                    finish();
                }
                super.handleMessage(msg);
            }
        };

        @Override
        protected void onPreExecute() {
            progressDial = new ProgressDialog(SaisiePronoActivity.this);
            progressDial.setCancelable(true);
            progressDial.setMessage("Envoi du pronostic ...");
            progressDial.setTitle("AGoN!");
            progressDial.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDial.show();
        }

        @Override
        protected Boolean doInBackground(Pronostic... p) {
            try {
                new PronosticOTC().setPronostic(p[0]);
            } catch (ConnexionException ce) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean envoye) {
            progressDial.dismiss();
            if (!envoye && !isFinishing()) {
                //Pronostic non envoyé : on reste sur l'écran pour réessayer
                AlertDialog.Builder diag = new AlertDialog.Builder(SaisiePronoActivity.this);
                diag.setTitle("Erreur de connexion");
                diag.setMessage("Pas de connexion possible à AgonWeb, réessayez plus tard ...");
                diag.create().show();
                return;
            }
            finish();
        }

    }

    /**
     * Tache asynchrone pour récupérer un pronostic dans la bdd online
     */
    private class RecupPronostic extends AsyncTask<Match,Integer,Pronostic> {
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

        @Override
        protected void onPreExecute() {
            progressDial = new ProgressDialog(SaisiePronoActivity.this);
            progressDial.setCancelable(true);
            progressDial.setTitle("AGoN!");
            progressDial.setMessage("Récupération du pronostic ...");
            progressDial.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDial.show();
        }

        @Override
        protected Pronostic doInBackground(Match... match) {
            return new PronosticOTC().getPronostic(match[0].getId());
        }

        @Override
        protected void onPostExecute(Pronostic ancPronostic) {
            progressDial.dismiss();

            //Affichage des éventuelles données existants
            if (ancPronostic!=null){
                ((EditText) findViewById(R.id.txt_miTempsDomicile)).setText(Integer.toString(ancPronostic.getMiH()));
                ((EditText) findViewById(R.id.txt_miTempsExterieur)).setText(Integer.toString(ancPronostic.getMiV()));
                ((EditText) findViewById(R.id.txt_finalDomicile)).setText(Integer.toString(ancPronostic.getFinH()));
                ((EditText) findViewById(R.id.txt_finalExterieur)).setText(Integer.toString(ancPronostic.getFinV()));
            }
        }
    }
}
