/*
 * Robolectric tests that open each screen with its layout over a local base reset before every
 * test by Outils.remplitBase: two teams, a played and an upcoming match in competition 1, one
 * competition En cours and one Terminée. They cover the splash screen's delayed move to
 * ConnexionActivity and the credentials it loads from AGoNSettings, the login dialog's empty-field
 * check, the competition and match lists, and the three-tab prediction screen with its input
 * checks. Helper gras detects the winner drawn in bold.
 */
package renvivex.agon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renvivex.agon.Outils.texte;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import renvivex.agon.mesActivites.ConnexionActivity;
import renvivex.agon.mesActivites.ListeMatchsCompetition;
import renvivex.agon.mesActivites.MainActivity;
import renvivex.agon.mesActivites.SaisiePronoActivity;
import renvivex.agon.mesActivites.SaisiePronoFragmentActivity;
import renvivex.agon.mesActivites.SplashScreen;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.onTheCloud.AgonOnTheCloud;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

/** Chaque écran, ouvert avec sa mise en page sur une base locale remplie par les DAO. */
@RunWith(RobolectricTestRunner.class)
public class EcransTest {

    /**
     * A null typeface counts as not bold, and the style must equal BOLD exactly, so BOLD_ITALIC
     * would not count.
     */
    private static boolean gras(View ligne, int id) {
        Typeface police = ((TextView) ligne.findViewById(id)).getTypeface();
        return police != null && police.getStyle() == Typeface.BOLD;
    }

    @Before
    public void base() throws Exception {
        Outils.demarreAgonWeb();
        Outils.remplitBase();
    }

    @Test
    public void lancementPasseALaConnexionAvecLesIdentifiantsEnregistres() {
        // commit writes synchronously, so both keys are stored before the splash screen is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("AGoNSettings", 0).edit()
                .putString("CompteOTC", "alice").putString("MdpOTC", "ovalie").commit();
        // Créé seulement : rendu visible, Robolectric jouerait l'animation et avancerait l'horloge de sa durée
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // The layout is in place but nothing is started before the delay elapses.
        assertNotNull(splash.findViewById(R.id.imgSplashScreen));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // After 1500 ms of looper time ConnexionActivity has been started, the splash finishes and
        // the stored pair is in the static credentials.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ConnexionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("alice", AgonOnTheCloud.LOGIN_USR);
        assertEquals("ovalie", AgonOnTheCloud.MDP_USR);
    }

    @Test
    public void splashQuitteOuTourneAvantLaFinNOuvreQuUneConnexion() {
        // One splash destroyed before its delay, then one recreated as on a rotation.
        Robolectric.buildActivity(SplashScreen.class).create().destroy();
        SplashScreen tourne = Robolectric.buildActivity(SplashScreen.class).create().recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ConnexionActivity.class.getName(), shadowOf(tourne).getNextStartedActivity().getComponent().getClassName());
        // A second read is null: no further start was recorded.
        assertNull(shadowOf(tourne).getNextStartedActivity());
    }

    @Test
    public void connexionAvecUnChampVideRefusee() {
        AgonOnTheCloud.LOGIN_USR = "alice";
        // An empty password with a login present: the dialog is prefilled from LOGIN_USR and OK is
        // refused.
        AgonOnTheCloud.MDP_USR = "";
        Robolectric.setupActivity(ConnexionActivity.class);
        AlertDialog boite = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("alice", ((EditText) boite.findViewById(R.id.txt_login)).getText().toString());
        boite.findViewById(R.id.btn_OK).performClick();
        assertEquals("Erreur de saisie", Outils.titreDialogue());
    }

    @Test
    public void competitionsActivesListeesEtOuvertes() {
        MainActivity ecran = Robolectric.setupActivity(MainActivity.class);
        ListView liste = (ListView) ecran.findViewById(R.id.lstCompetitions);
        // Only the En cours competition of the two in remplitBase is listed.
        assertEquals(1, liste.getAdapter().getCount());
        View ligne = liste.getAdapter().getView(0, null, liste);
        assertEquals("Championnat de rugby", texte(ligne, R.id.txt_compet));
        ligne.findViewById(R.id.ligneCompetition).performClick();
        Intent suivant = shadowOf(ecran).getNextStartedActivity();
        assertEquals(ListeMatchsCompetition.class.getName(), suivant.getComponent().getClassName());
        // Clicking the row passes the competition id 1 as idCompetition.
        assertEquals(1, suivant.getIntExtra("idCompetition", 0));
    }

    @Test
    public void matchsDeLaCompetitionParDateAvecVainqueurEtScore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListeMatchsCompetition.class).putExtra("idCompetition", 1);
        ListeMatchsCompetition ecran = Robolectric.buildActivity(ListeMatchsCompetition.class, intent).setup().get();
        ListView liste = (ListView) ecran.findViewById(R.id.lstMatchsCompetition);
        // Both matches of competition 1, the 2001 match before the 2099 one.
        assertEquals(2, liste.getAdapter().getCount());
        View joue = liste.getAdapter().getView(0, null, liste);
        assertEquals("27 - 16", texte(joue, R.id.txt_versus));
        // Toulouse at home won 27 to 16, so the home name is bold and the away name is not.
        assertTrue(gras(joue, R.id.txt_domicile));
        assertFalse(gras(joue, R.id.txt_exterieur));
        // The unplayed match shows VS instead of a score.
        assertEquals("VS", texte(liste.getAdapter().getView(1, null, liste), R.id.txt_versus));
        joue.findViewById(R.id.ligne_match).performClick();
        Intent suivant = shadowOf(ecran).getNextStartedActivity();
        assertEquals(SaisiePronoFragmentActivity.class.getName(), suivant.getComponent().getClassName());
        Match match = suivant.getParcelableExtra("match");
        // The clicked row's Match travels as a Parcelable extra, with id 2 and its teams.
        assertEquals(2, match.getId());
        assertEquals("Toulouse", match.geteDomicile().getNom());
    }

    @Test
    public void ecranDePronosticATroisOngletsSurLeMatch() throws Exception {
        SaisiePronoFragmentActivity ecran = Outils.ouvre(Outils.aVenir());
        ActionBar barre = ecran.getActionBar();
        // Three tabs (home team, prediction, away team) with the prediction tab selected.
        assertEquals(3, barre.getTabCount());
        assertEquals("Clermont", barre.getTabAt(0).getText());
        assertEquals("Pronostic", barre.getTabAt(1).getText());
        assertEquals("Toulouse", barre.getTabAt(2).getText());
        assertEquals(1, barre.getSelectedNavigationIndex());
        ListView matchsDomicile = (ListView) Outils.onglet(ecran, 0).findViewById(R.id.lstMatchsCompetition);
        // The home team's tab lists two matches; Clermont plays in both matches of the base.
        assertEquals(2, matchsDomicile.getAdapter().getCount());
        assertEquals("Stade Mayol", texte(Outils.onglet(ecran, 1), R.id.txt_stade));
    }

    @Test
    public void saisieIncoherenteVideOuTardiveRefusee() throws Exception {
        View saisie = Outils.onglet(Outils.ouvre(Outils.aVenir()), 1);
        // A home final of 2 after a home half-time of 3 is refused as incoherent.
        Outils.remplit(saisie, "3", "6", "2", "13");
        saisie.findViewById(R.id.btn_ok).performClick();
        AlertDialog incoherent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Erreur de saisie", Outils.titreDialogue());
        Outils.remplit(saisie, "3", "", "10", "13");
        saisie.findViewById(R.id.btn_ok).performClick();
        // assertNotSame shows a new dialog was raised for the empty field, not the first one read
        // again.
        assertNotSame(incoherent, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Erreur de saisie", Outils.titreDialogue());
        View commence = Outils.onglet(Outils.ouvre(Outils.joue()), 1);
        // A match already played hides the OK button.
        assertEquals(View.GONE, commence.findViewById(R.id.btn_ok).getVisibility());

        // Écran de saisie seul, ouvert 2 s avant le coup d'envoi et validé après
        Match bientot = Outils.aVenir();
        // The constructor takes a date string precise to the minute, so reflection sets the
        // private jour field to two seconds from now.
        Field jour = Match.class.getDeclaredField("jour");
        jour.setAccessible(true);
        jour.set(bientot, new Date(System.currentTimeMillis() + 2000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaisiePronoActivity.class).putExtra("match", bientot);
        SaisiePronoActivity seul = Robolectric.buildActivity(SaisiePronoActivity.class, intent).setup().get();
        // Kickoff is still ahead, so OK is visible.
        assertEquals(View.VISIBLE, seul.findViewById(R.id.btn_ok).getVisibility());
        // Real sleep until 100 ms past getDateHeure, so the validation happens after kickoff while
        // the screen opened before it.
        Thread.sleep(bientot.getDateHeure().getTime() - System.currentTimeMillis() + 100);
        Outils.remplit(seul.getWindow().getDecorView(), "0", "0", "7", "3");
        seul.findViewById(R.id.btn_ok).performClick();
        // The late validation is refused with the Oups ! dialog.
        assertEquals("Oups !", Outils.titreDialogue());
    }
}
