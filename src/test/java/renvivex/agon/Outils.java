package renvivex.agon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import agonweb.AgonWeb;
import renvivex.agon.maBDD.CompetitionDAO;
import renvivex.agon.maBDD.MatchDAO;
import renvivex.agon.maBDD.TeamDAO;
import renvivex.agon.mesActivites.SaisiePronoFragmentActivity;
import renvivex.agon.mesClasses.Competition;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesClasses.Team;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Aides des tests et du lanceur : la doublure d'AgonWeb, l'attente des tâches de fond, la base et les écrans. */
final class Outils {

    static final Team TOULOUSE = new Team(1, "Toulouse", "p1.png");
    static final Team CLERMONT = new Team(2, "Clermont", "p2.png");

    interface Action { void lance() throws Exception; }

    private static HttpServer agonWeb;

    /** Démarre une fois par JVM la doublure d'AgonWeb sur un port libre et y pointe l'application. */
    static void demarreAgonWeb() {
        if (System.getProperty("agon.racine") != null) return;
        try {
            agonWeb = AgonWeb.demarre(0, Paths.get("stubs/agonweb/agonweb.txt"));
            System.setProperty("agon.racine", "http://127.0.0.1:" + agonWeb.getAddress().getPort() + "/WebServices/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Arrête la doublure, comme un serveur en panne, le temps de l'action, puis la relance sur le même port. */
    static void enPanne(Action action) throws Exception {
        int port = agonWeb.getAddress().getPort();
        agonWeb.stop(0);
        try {
            action.lance();
        } finally {
            agonWeb = AgonWeb.demarre(port, Paths.get("stubs/agonweb/agonweb.txt"));
        }
    }

    /** Les tâches de fond ne partent qu'au bout de 2 s, comme sur un réseau lent. */
    static void reseauLent() {
        ShadowPausedAsyncTask.overrideExecutor(tache -> new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
            tache.run();
        }).start());
    }

    /** La boîte d'attente est affichée (tâche de fond en cours). */
    static boolean enAttente() {
        Dialog boite = ShadowDialog.getLatestDialog();
        return boite instanceof ProgressDialog && boite.isShowing();
    }

    /** Fait tourner la boucle principale et laisse travailler les tâches de fond jusqu'à la condition (5 s au plus). */
    static boolean attendre(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    /** L'activité que l'écran lance ensuite, ou null. */
    static Intent prochaine(final Activity ecran) throws InterruptedException {
        attendre(() -> shadowOf(ecran).peekNextStartedActivity() != null);
        return shadowOf(ecran).getNextStartedActivity();
    }

    static Match joue() throws ParseException {
        return new Match(2, 1, "2001-09-01 20h45", "Stade Ernest-Wallon", "Journée 1", TOULOUSE, CLERMONT, 13, 6, 27, 16);
    }

    static Match aVenir() throws ParseException {
        return new Match(3, 1, "2099-09-15 21h00", "Stade Mayol", "Journée 3", CLERMONT, TOULOUSE, -1, -1, -1, -1);
    }

    /** Vide la base locale puis y met deux équipes, un match à venir et un joué, une compétition en cours et une terminée. */
    static void remplitBase() throws ParseException {
        Context app = RuntimeEnvironment.getApplication();
        TeamDAO equipes = new TeamDAO(app);
        equipes.open();
        equipes.deleteAll();
        equipes.ajoutTeam(TOULOUSE);
        equipes.ajoutTeam(CLERMONT);
        MatchDAO matchs = new MatchDAO(app);
        matchs.open();
        matchs.deleteAll();
        matchs.ajoutMatch(aVenir());
        matchs.ajoutMatch(joue());
        CompetitionDAO competitions = new CompetitionDAO(app);
        competitions.open();
        competitions.deleteAll();
        competitions.ajoutCompetition(new Competition(1, 1, 2001, "En cours", "Championnat de rugby", "rugbyman", "2001-08-01", "2099-06-30"));
        competitions.ajoutCompetition(new Competition(2, 2, 2001, "Terminée", "Coupe de football", "footballer", "2001-01-10", "2001-05-30"));
        competitions.close();
    }

    static SaisiePronoFragmentActivity ouvre(Match match) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaisiePronoFragmentActivity.class).putExtra("match", match);
        return Robolectric.buildActivity(SaisiePronoFragmentActivity.class, intent).setup().get();
    }

    /** La vue de l'onglet d'une position du ViewPager. */
    static View onglet(FragmentActivity ecran, int position) {
        return ecran.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    static void remplit(View saisie, String miTempsDomicile, String miTempsExterieur, String finalDomicile, String finalExterieur) {
        ((EditText) saisie.findViewById(R.id.txt_miTempsDomicile)).setText(miTempsDomicile);
        ((EditText) saisie.findViewById(R.id.txt_miTempsExterieur)).setText(miTempsExterieur);
        ((EditText) saisie.findViewById(R.id.txt_finalDomicile)).setText(finalDomicile);
        ((EditText) saisie.findViewById(R.id.txt_finalExterieur)).setText(finalExterieur);
    }

    static String texte(View vue, int id) {
        return ((TextView) vue.findViewById(id)).getText().toString();
    }

    static String titreDialogue() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }
}
