/*
 * Robolectric tests of the connection, synchronisation and prediction screens against the local
 * AgonWeb HTTP server that Outils.demarreAgonWeb starts. Before each test the static
 * AgonOnTheCloud credentials are set to alice/ovalie. Network conditions change per test:
 * Outils.reseauLent runs each background task on a new thread after 2 s, sansReseau removes the
 * active network, and Outils.enPanne stops the server for the length of a lambda. Assertions check
 * dialogs, the next started activity, the local base through the DAOs and predictions read back
 * through PronosticOTC.
 */
package renvivex.agon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renvivex.agon.Outils.texte;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import renvivex.agon.maBDD.MatchDAO;
import renvivex.agon.maBDD.TeamDAO;
import renvivex.agon.mesActivites.AppliConstruction;
import renvivex.agon.mesActivites.ConnexionActivity;
import renvivex.agon.mesActivites.MainActivity;
import renvivex.agon.mesActivites.SaisiePronoActivity;
import renvivex.agon.mesActivites.SaisiePronoFragmentActivity;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesClasses.Team;
import renvivex.agon.onTheCloud.AgonOnTheCloud;
import renvivex.agon.onTheCloud.PronosticOTC;

import java.util.ArrayList;
import java.util.List;

/** Connexion, synchronisation et pronostics contre la doublure d'AgonWeb (stubs/agonweb). */
@RunWith(RobolectricTestRunner.class)
public class AgonWebTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test; demarreAgonWeb returns at once when agon.racine is already set, so
     * the server starts only on the first call in the JVM.
     */
    @Before
    public void compte() {
        Outils.demarreAgonWeb();
        AgonOnTheCloud.LOGIN_USR = "alice";
        AgonOnTheCloud.MDP_USR = "ovalie";
    }

    private void sansReseau() {
        // Makes the shadowed ConnectivityManager report no active network; the local server itself
        // keeps running.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Un match à venir de la doublure (agonweb.txt). */
    private static Match matchAVenir(int id) throws Exception {
        // The year 2099 keeps kickoff in the future and the four score arguments are -1 as in
        // Outils.aVenir; the id chooses which match of the server's data is used.
        return new Match(id, 1, "2099-09-22 16h15", "Stade Ernest-Wallon", "Journée 4",
                Outils.TOULOUSE, new Team(3, "Toulon", "p3.png"), -1, -1, -1, -1);
    }

    @Test
    public void connexionEnregistreLeCompteOuRefuse() throws Exception {
        ConnexionActivity ecran = Robolectric.setupActivity(ConnexionActivity.class);
        AlertDialog boite = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) boite.findViewById(R.id.txt_login)).setText("bruno");
        ((EditText) boite.findViewById(R.id.txt_mdp)).setText("faux");
        // Réseau lent : le clic rend la main pendant la requête, la réponse vient ensuite
        Outils.reseauLent();
        // With the delayed executor the click returns while the request waits; idling the main
        // looper lets the progress dialog appear so enAttente sees it before attendre lets the
        // task finish.
        boite.findViewById(R.id.btn_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Outils.enAttente());
        assertTrue(Outils.attendre(() -> !Outils.enAttente()));
        // The bruno/faux pair is refused: the message is shown and no activity is started.
        assertEquals("Authentification incorrecte ...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(ecran).getNextStartedActivity());

        ((EditText) boite.findViewById(R.id.txt_mdp)).setText("ballon");
        // Same dialog with the right password; prochaine polls until an activity start is
        // recorded.
        boite.findViewById(R.id.btn_OK).performClick();
        assertEquals(AppliConstruction.class.getName(), Outils.prochaine(ecran).getComponent().getClassName());
        SharedPreferences reglages = app.getSharedPreferences("AGoNSettings", 0);
        // Only the login is stored, under CompteOTC; no MdpOTC key is written.
        assertEquals("bruno", reglages.getString("CompteOTC", ""));
        assertFalse(reglages.contains("MdpOTC"));
    }

    @Test
    public void agonWebEnPanneSignaleSansRienEffacer() throws Exception {
        Outils.remplitBase();
        SaisiePronoFragmentActivity saisie = Outils.ouvre(matchAVenir(3));
        // Tab 1 is the prediction page, built while the server is still up.
        View onglet = Outils.onglet(saisie, 1);
        // Everything in the lambda runs with the server stopped; enPanne restarts it on the same
        // port in a finally block, even when an assertion fails.
        Outils.enPanne(() -> {
            Robolectric.setupActivity(ConnexionActivity.class);
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_OK).performClick();
            assertTrue(Outils.attendre(() -> !Outils.enAttente()));
            assertEquals("Erreur de connexion", Outils.titreDialogue());

            // Even with the server down, the synchronisation screen moves on to MainActivity.
            Intent suivant = Outils.prochaine(Robolectric.setupActivity(AppliConstruction.class));
            assertEquals(MainActivity.class.getName(), suivant.getComponent().getClassName());
            MatchDAO matchs = new MatchDAO(app);
            matchs.open();
            // Still the two matches remplitBase added: the failed synchronisation deleted nothing
            // locally.
            assertEquals(2, matchs.getMatchsEtTeam(1).size());

            Outils.remplit(onglet, "3", "6", "10", "13");
            onglet.findViewById(R.id.btn_ok).performClick();
            assertTrue(Outils.attendre(() -> !Outils.enAttente()));
            assertEquals("Erreur de connexion", Outils.titreDialogue());
            // The screen stays open after the error instead of finishing as it does on a
            // successful send.
            assertFalse(saisie.isFinishing());
        });
    }

    @Test
    public void synchronisationRemplitLaBasePuisListeLesCompetitionsActives() throws Exception {
        Outils.remplitBase();
        ActivityController<AppliConstruction> controleur = Robolectric.buildActivity(AppliConstruction.class).setup();
        AppliConstruction sync = controleur.get();
        // Une rotation garde l'écran et sa synchronisation en cours
        Configuration paysage = new Configuration(sync.getResources().getConfiguration());
        paysage.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame shows the rotation kept the same instance instead of recreating it.
        assertSame(sync, controleur.configurationChange(paysage).get());
        Intent suivant = Outils.prochaine(sync);
        assertEquals(MainActivity.class.getName(), suivant.getComponent().getClassName());
        TeamDAO equipes = new TeamDAO(app);
        equipes.open();
        // remplitBase adds only teams 1 and 2, so team 6 can only come from the server.
        assertEquals("Nantes", equipes.getTeam(6).getNom());
        MatchDAO matchs = new MatchDAO(app);
        matchs.open();
        // Four matches for competition 1 after synchronisation, against two before.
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
        // Without a network the screen starts MainActivity at once and finishes itself, with no
        // waiting.
        assertTrue(sync.isFinishing());
    }

    @Test
    public void pronosticEnvoyeDepuisLOngletPuisRetrouve() throws Exception {
        SaisiePronoFragmentActivity ecran = Outils.ouvre(matchAVenir(3));
        View saisie = Outils.onglet(ecran, 1);
        Outils.remplit(saisie, "3", "6", "10", "13");
        saisie.findViewById(R.id.btn_ok).performClick();
        // On a successful send the screen finishes; attendre polls for it up to 200 rounds.
        assertTrue(Outils.attendre(ecran::isFinishing));

        // Réseau lent : l'onglet s'affiche d'abord, le pronostic vient ensuite
        Outils.reseauLent();
        View revue = Outils.onglet(Outils.ouvre(matchAVenir(3)), 1);
        // The tab is built while the progress dialog still shows; the fields fill in once the load
        // ends.
        assertTrue(Outils.enAttente());
        assertTrue(Outils.attendre(() -> !Outils.enAttente()));
        assertEquals("3", texte(revue, R.id.txt_miTempsDomicile));
        assertEquals("6", texte(revue, R.id.txt_miTempsExterieur));
        assertEquals("10", texte(revue, R.id.txt_finalDomicile));
        assertEquals("13", texte(revue, R.id.txt_finalExterieur));
    }

    @Test
    public void sansReseauLePronosticNEstPasEnvoye() throws Exception {
        View saisie = Outils.onglet(Outils.ouvre(matchAVenir(4)), 1);
        // The network is removed only after the screen has opened, so only the send meets it.
        sansReseau();
        Outils.remplit(saisie, "0", "0", "7", "3");
        saisie.findViewById(R.id.btn_ok).performClick();
        assertEquals("Erreur de connexion", Outils.titreDialogue());
        // No prediction for match 4 exists on the server afterwards.
        assertNull(new PronosticOTC().getPronostic(4));
    }

    @Test
    public void saisieAutonomeEnvoieLePronostic() throws Exception {
        Intent intent = new Intent(app, SaisiePronoActivity.class).putExtra("match", matchAVenir(4));
        // The pair accepted in connexionEnregistreLeCompteOuRefuse, used for this standalone
        // screen.
        AgonOnTheCloud.LOGIN_USR = "bruno";
        AgonOnTheCloud.MDP_USR = "ballon";
        SaisiePronoActivity ecran = Robolectric.buildActivity(SaisiePronoActivity.class, intent).setup().get();
        Outils.remplit(ecran.getWindow().getDecorView(), "5", "0", "12", "9");
        ecran.findViewById(R.id.btn_ok).performClick();
        assertTrue(Outils.attendre(ecran::isFinishing));

        Outils.reseauLent();
        // A second instance built from the same intent reloads the sent prediction once the
        // delayed task runs.
        View revue = Robolectric.buildActivity(SaisiePronoActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(Outils.enAttente());
        assertTrue(Outils.attendre(() -> !Outils.enAttente()));
        assertEquals("5", texte(revue, R.id.txt_miTempsDomicile));
        assertEquals("9", texte(revue, R.id.txt_finalExterieur));
    }

    @Test
    public void envoiFiniApresLeDepartDeLEcranSansPlantage() throws Exception {
        Intent intent = new Intent(app, SaisiePronoFragmentActivity.class).putExtra("match", matchAVenir(3));
        ActivityController<SaisiePronoFragmentActivity> controleur = Robolectric.buildActivity(SaisiePronoFragmentActivity.class, intent).setup();
        // Waits for the screen's own load to end first, so the executor swapped in next captures
        // only the send, as taches.get(0).
        assertTrue(Outils.attendre(() -> !Outils.enAttente()));
        List<Runnable> taches = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(taches::add);
        View saisie = Outils.onglet(controleur.get(), 1);
        Outils.remplit(saisie, "0", "3", "7", "10");
        saisie.findViewById(R.id.btn_ok).performClick();
        // L'utilisateur annule l'attente et quitte l'écran avant la fin de l'envoi
        ShadowDialog.getLatestDialog().cancel();
        // Takes the activity through its full teardown before the queued send has run.
        controleur.pause().stop().destroy();
        // The queued send runs on its own thread and is joined, then idling the main looper
        // delivers its completion to the destroyed activity; any exception there fails the test.
        Thread envoi = new Thread(taches.get(0));
        envoi.start();
        envoi.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The away final of 10 reached the server although the screen was gone.
        assertEquals(10, new PronosticOTC().getPronostic(3).getFinV());
    }
}
