package renvivex.agon.mesActivites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Un Fragment pour la s&acirc;isie des scores pr&eacute;dits pour les mi-temps et scores finaux
 *
 */
public class SaisiePronoFragment extends Fragment {

    private Match match;
    // La vue du Fragment
    private View result;

    /**
     * appelée pour la première création d'un Fragment. Première méthode qui est appelée jusqu'à ce
     * que l'écran soit visible. Son rôle est de créer l'écran dans son ensemble c’est à dire
     * identifier les différentes régions visuelles qui vont servir à définir l’écran et les relier
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Récup du bundle : rencontre
        Bundle bundle = getArguments();
        // The fragment arguments must hold the match as a Parcelable under "match". Every field
        // filled below reads it with no null check.
        match = bundle.getParcelable("match");
        Log.d("AGON", "SAISIEPRONOFRAGMENT / Contenu du match : " + match.dateMatch());

        // Donnée de layout à réutiliser dans le Fragment de l'onglet
        result = inflater.inflate(R.layout.activity_saisie_prono, container, false);

        // Modif du layout des com's avec celui du match sélectionné
        TextView vTxtDate = (TextView) result.findViewById(R.id.txt_dateMatch);
        vTxtDate.setText(match.dateMatch());
        TextView vTxtStade = (TextView) result.findViewById(R.id.txt_stade);
        vTxtStade.setText(match.getLieu());
        TextView vTxtD = (TextView) result.findViewById(R.id.txt_domicile);
        vTxtD.setText(match.geteDomicile().getNom());
        TextView vTxtE = (TextView) result.findViewById(R.id.txt_exterieur);
        vTxtE.setText(match.geteExterieur().getNom());
        TextView vTxtVersus = (TextView) result.findViewById(R.id.txt_versus);
        vTxtVersus.setText(match.getScore());
        TextView vTxtStatut = (TextView) result.findViewById(R.id.txt_statut);
        vTxtStatut.setText(match.getStatut());

        // Chargement des images pour les schémas des clubs
        Log.d("AGON","id domicile "+String.valueOf(match.geteDomicile().getId()));
        // The crest drawable is looked up by name as "p" plus the team id, so id 12 gives "p12".
        // getIdentifier returns 0 when no drawable has that name.
        int nameResId = getResources().getIdentifier("p" + String.valueOf(match.geteDomicile().getId()),
                "drawable",
                getActivity().getPackageName());
        Log.d("AGON","id image "+String.valueOf(nameResId));
        ImageView vImageViewD = (ImageView)result.findViewById(R.id.imgDomicile);
        vImageViewD.setImageResource(nameResId);
        nameResId = getResources().getIdentifier("p" + String.valueOf(match.geteExterieur().getId()),
                "drawable",
                getActivity().getPackageName());
        ImageView vImageViewE = (ImageView)result.findViewById(R.id.imgExterieur);
        vImageViewE.setImageResource(nameResId);

        // Désactiver le bouton ok si on est après le coup d'envoi du match
        Date maintenant = new Date();
        // This only hides OK for a match already started when the screen opens. The click handler
        // repeats the check because the screen can stay open past kickoff.
        if (match.getDateHeure().before(maintenant)) {
            Button vBouton = (Button) result.findViewById(R.id.btn_ok);
            vBouton.setVisibility(View.GONE);
        }

        // Récup et affichage des éventuels pronos précedemments saisis
        // The view is returned at once. The fields are filled in onPostExecute once the fetch
        // returns. If the fetch fails, they stay empty.
        RecupPronostic mRecupG = new RecupPronostic();
        mRecupG.execute(match);

        // Clic sur "cancel", on ferme la fenêtre et donc l'activité associée
        Button boutonCancel = (Button) result.findViewById(R.id.btn_cancel);
        // Cancel finishes the hosting activity, not only this fragment.
        boutonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fermeture de la classe de l'activité actuelle
                getActivity().finish();
            }
        });

        // Clic sur "ok", on contrôle la saisie et on envoie le pronostic
        Button boutonOK = (Button) result.findViewById(R.id.btn_ok);
        boutonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contrôle = après début du match
                Date maintenant = new Date();
                // This is checked at click time, so a screen opened before kickoff still refuses a
                // late prediction.
                if (match.getDateHeure().before(maintenant)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Oups !");
                    builder.setMessage("Trop tard pour pronostiquer ...");
                    builder.create().show();
                    return;
                }
                // It turns false if any of the four score fields is empty.
                boolean pasVide = true;
                // Pas de champs vide
                EditText vTxtMiTempsDomicile = (EditText) result.findViewById(R.id.txt_miTempsDomicile);
                String mTxtMiTempsDom = vTxtMiTempsDomicile.getText().toString();
                if (mTxtMiTempsDom.equals("")) {
                    pasVide = false;
                }
                EditText vTxtMiTempsExterieur = (EditText) result.findViewById(R.id.txt_miTempsExterieur);
                String mTxtMiTempsExt = vTxtMiTempsExterieur.getText().toString();
                if (mTxtMiTempsExt.equals("")) {
                    pasVide = false;
                }
                EditText vfinDom = (EditText) result.findViewById(R.id.txt_finalDomicile);
                String mTxtFinDom = vfinDom.getText().toString();
                if (mTxtFinDom.equals("")) {
                    pasVide = false;
                }
                EditText vFinExt = (EditText) result.findViewById(R.id.txt_finalExterieur);
                String mTxtFinExt = vFinExt.getText().toString();
                if (mTxtFinExt.equals("")) {
                    pasVide = false;
                }
                // Gestion des incohérences
                if ((pasVide == false) || (Integer.valueOf(mTxtFinDom) < Integer.valueOf(mTxtMiTempsDom)) || (Integer.valueOf(mTxtFinExt) < Integer.valueOf(mTxtMiTempsExt))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Erreur de saisie");
                    builder.setMessage("Des valeurs ne sont pas cohérentes ...");
                    builder.create().show();
                } else {
                    // Test de connexion : communiquer avec le serveur OnTheCloud
                    if (AgonOnTheCloud.testConnexion(getActivity())) {
                        //OK on envoie au serveur asynchrone
                        Log.d("AGON", "SPF.java > mTD="+Integer.valueOf(mTxtMiTempsDom));
                        EnvoiPronostic mEnvoiPronostic = new EnvoiPronostic();
                        // The prediction holds this match's id and the four scores in the order
                        // home half-time, away half-time, home final, away final. The activity
                        // closes in onPostExecute once the send has succeeded.
                        mEnvoiPronostic.execute(new Pronostic(match.getId(),Integer.valueOf(mTxtMiTempsDom),Integer.valueOf(mTxtMiTempsExt),Integer.valueOf(mTxtFinDom),Integer.valueOf(mTxtFinExt),0.0));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Erreur de connexion");
                        builder.setMessage("Vous n'êtes pas connecté au réseau, réessayez plus tard ...");
                        builder.create().show();
                    }
                }
            }
        });
        return result;
    }

    /**
     * Envoi du prono au serveur
     */
    private class EnvoiPronostic extends AsyncTask<Pronostic, Integer, Boolean> {

        /**
         * The dialog is created in onPreExecute and dismissed in onPostExecute, both on the UI
         * thread.
         */
        private ProgressDialog progressDial;

        /**
         * Création de l'espace de progression
         */
        @Override
        protected void onPreExecute() {
            this.progressDial = new ProgressDialog(getActivity());
            this.progressDial.setCancelable(true);
            this.progressDial.setMessage("Envoi du pronostic ...");
            this.progressDial.setTitle("AGoN!");
            this.progressDial.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDial.show();
        }

        /**
         * On ferme le ProgressDialog et on termine l'activité, ou on signale l'échec de l'envoi
         */
        @Override
        protected void onPostExecute(Boolean envoye) {
            // The dialog is dismissed and the activity finished only after doInBackground has
            // returned. Nothing is left to do if the user has already left the screen.
            this.progressDial.dismiss();
            if (getActivity() == null) return;
            if (!envoye) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Erreur de connexion");
                builder.setMessage("Pas de connexion possible à AgonWeb, réessayez plus tard ...");
                builder.create().show();
                return;
            }
            getActivity().finish();
        }

        @Override
        protected Boolean doInBackground(Pronostic... prono) {
            // This runs off the UI thread. It returns false if AgonWeb could not be reached.
            PronosticOTC mPronosticGetter = new PronosticOTC();
            try {
                mPronosticGetter.setPronostic(prono[0]);
            } catch (ConnexionException ce) {
                return false;
            }
            return true;
        }
    }

    /**
     * Récupération d'un pronostic pour un match
     */
    private class RecupPronostic extends AsyncTask<Match, Integer, Pronostic> {

        private ProgressDialog progressDial;

        /**
         * On crée l'espace de progression
         */
        @Override
        protected void onPreExecute() {
            this.progressDial = new ProgressDialog(getActivity());
            this.progressDial.setCancelable(true);
            this.progressDial.setTitle("AGoN!");
            this.progressDial.setMessage("Récupération du pronostic ...");
            this.progressDial.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDial.show();
        }

        @Override
        protected Pronostic doInBackground(Match... rencontre) {
            PronosticOTC mPronosticGetter = new PronosticOTC();
            // Only the first match given to execute is used.
            return mPronosticGetter.getPronostic(rencontre[0].getId());
        }

        /**
         * On ferme l'espace de progression
         */
        @Override
        protected void onPostExecute(Pronostic monProno) {
            this.progressDial.dismiss();
            // Pré-remplir les champs avec le pronostic
            if (monProno != null) {
                EditText vTxtMiTD = (EditText) result.findViewById(R.id.txt_miTempsDomicile);
                vTxtMiTD.setText(Integer.toString(monProno.getMiH()));
                EditText vTxtMiTE = (EditText) result.findViewById(R.id.txt_miTempsExterieur);
                vTxtMiTE.setText(Integer.toString(monProno.getMiV()));
                EditText vTxtFiTD = (EditText) result.findViewById(R.id.txt_finalDomicile);
                vTxtFiTD.setText(Integer.toString(monProno.getFinH()));
                EditText vTxtFiTE = (EditText) result.findViewById(R.id.txt_finalExterieur);
                vTxtFiTE.setText(Integer.toString(monProno.getFinV()));
            }
        }
    }
}
