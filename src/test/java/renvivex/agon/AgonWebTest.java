package renvivex.agon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renvivex.agon.Outils.texte;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import renvivex.agon.maBDD.MatchDAO;
import renvivex.agon.maBDD.TeamDAO;
import renvivex.agon.mesActivites.AppliConstruction;
import renvivex.agon.mesActivites.ConnexionActivity;
import renvivex.agon.mesActivites.MainActivity;
import renvivex.agon.mesActivites.SaisiePronoActivity;
import renvivex.agon.mesActivites.SaisiePronoFragmentActivity;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesClasses.Pronostic;
import renvivex.agon.mesClasses.Team;
import renvivex.agon.onTheCloud.AgonOnTheCloud;
import renvivex.agon.onTheCloud.PronosticOTC;

/** Connexion, synchronisation et pronostics contre la doublure d'AgonWeb (stubs/agonweb). */
@RunWith(RobolectricTestRunner.class)
public class AgonWebTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void compte() {
        Outils.demarreAgonWeb();
        AgonOnTheCloud.LOGIN_USR = "alice";
        AgonOnTheCloud.MDP_USR = "ovalie";
    }

    private void sansReseau() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Un match à venir de la doublure (agonweb.txt). */
    private static Match matchAVenir(int id) throws Exception {
        return new Match(id, 1, "2099-09-22 16h15", "Stade Ernest-Wallon", "Journée 4",
                Outils.TOULOUSE, new Team(3, "Toulon", "p3.png"), -1, -1, -1, -1);
    }

    @Test
    public void connexionEnregistreLeCompteOuRefuse() {
        ConnexionActivity ecran = Robolectric.setupActivity(ConnexionActivity.class);
        AlertDialog boite = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) boite.findViewById(R.id.txt_login)).setText("bruno");
        ((EditText) boite.findViewById(R.id.txt_mdp)).setText("faux");
        boite.findViewById(R.id.btn_OK).performClick();
        assertEquals("Authentification incorrecte ...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(ecran).getNextStartedActivity());

        ((EditText) boite.findViewById(R.id.txt_mdp)).setText("ballon");
        boite.findViewById(R.id.btn_OK).performClick();
        assertEquals(AppliConstruction.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences reglages = app.getSharedPreferences("AGoNSettings", 0);
        assertEquals("bruno", reglages.getString("CompteOTC", ""));
        assertEquals("ballon", reglages.getString("MdpOTC", ""));
    }

    @Test
    public void synchronisationRemplitLaBasePuisListeLesCompetitionsActives() throws Exception {
        Outils.remplitBase();
        AppliConstruction sync = Robolectric.setupActivity(AppliConstruction.class);
        Intent suivant = Outils.prochaine(sync);
        assertEquals(MainActivity.class.getName(), suivant.getComponent().getClassName());
        TeamDAO equipes = new TeamDAO(app);
        equipes.open();
        assertEquals("Nantes", equipes.getTeam(6).getNom());
        MatchDAO matchs = new MatchDAO(app);
        matchs.open();
        assertEquals(4, matchs.getMatchsEtTeam(1).size());
        assertEquals("2 - 2", matchs.getMatchsEtTeam(2).get(0).getScore());
        matchs.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, suivant).setup().get();
        ListView liste = (ListView) main.findViewById(R.id.lstCompetitions);
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("Championnat de rugby", texte(liste.getAdapter().getView(0, null, liste), R.id.txt_compet));
    }

    @Test
    public void sansReseauLaSynchronisationPasseALaListe() {
        sansReseau();
        AppliConstruction sync = Robolectric.setupActivity(AppliConstruction.class);
        assertEquals(MainActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sync.isFinishing());
    }

    @Test
    public void pronosticEnvoyeDepuisLOngletPuisRetrouve() throws Exception {
        SaisiePronoFragmentActivity ecran = Outils.ouvre(matchAVenir(3));
        View saisie = Outils.onglet(ecran, 1);
        Outils.remplit(saisie, "3", "6", "10", "13");
        saisie.findViewById(R.id.btn_ok).performClick();
        assertTrue(Outils.attendre(ecran::isFinishing));

        View revue = Outils.onglet(Outils.ouvre(matchAVenir(3)), 1);
        assertEquals("3", texte(revue, R.id.txt_miTempsDomicile));
        assertEquals("6", texte(revue, R.id.txt_miTempsExterieur));
        assertEquals("10", texte(revue, R.id.txt_finalDomicile));
        assertEquals("13", texte(revue, R.id.txt_finalExterieur));
    }

    @Test
    public void sansReseauLePronosticNEstPasEnvoye() throws Exception {
        View saisie = Outils.onglet(Outils.ouvre(matchAVenir(4)), 1);
        sansReseau();
        Outils.remplit(saisie, "0", "0", "7", "3");
        saisie.findViewById(R.id.btn_ok).performClick();
        assertEquals("Erreur de connexion", Outils.titreDialogue());
        assertNull(new PronosticOTC().getPronostic(4));
    }

    @Test
    public void saisieAutonomeEnvoieLePronostic() throws Exception {
        Intent intent = new Intent(app, SaisiePronoActivity.class).putExtra("match", matchAVenir(4));
        AgonOnTheCloud.LOGIN_USR = "bruno";
        AgonOnTheCloud.MDP_USR = "ballon";
        SaisiePronoActivity ecran = Robolectric.buildActivity(SaisiePronoActivity.class, intent).setup().get();
        Outils.remplit(ecran.getWindow().getDecorView(), "5", "0", "12", "9");
        ecran.findViewById(R.id.btn_ok).performClick();
        assertTrue(Outils.attendre(ecran::isFinishing));
        Pronostic envoye = new PronosticOTC().getPronostic(4);
        assertEquals(5, envoye.getMiH());
        assertEquals(9, envoye.getFinV());
    }
}
