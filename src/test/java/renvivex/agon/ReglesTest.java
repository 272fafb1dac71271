/*
 * Robolectric tests of Match's rules driven by the clock and the score, of Match and MatchList
 * surviving a Parcel round trip, and of CompetitionDAO reads, updates and its active-competition
 * filter over the base filled by Outils.remplitBase.
 */
package renvivex.agon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renvivex.agon.maBDD.CompetitionDAO;
import renvivex.agon.mesClasses.Competition;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesClasses.MatchList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Les règles des matchs, leur passage par un Parcel et la table des compétitions. */
@RunWith(RobolectricTestRunner.class)
public class ReglesTest {

    /**
     * Builds match 7 in competition 1 with kickoff the given minutes from now (negative for the
     * past) and half-time 0-0; the format drops seconds.
     */
    private static Match match(int minutesAvantCoupDEnvoi, int finH, int finV) throws Exception {
        String jour = new SimpleDateFormat("yyyy-MM-dd HH'h'mm").format(new Date(System.currentTimeMillis() + minutesAvantCoupDEnvoi * 60000L));
        return new Match(7, 1, jour, "Stade", "Finale", Outils.TOULOUSE, Outils.CLERMONT, 0, 0, finH, finV);
    }

    @Test
    public void statutScoreEtVainqueurSuiventLHeureEtLeScore() throws Exception {
        // One hour ahead: not started, no score, no winner.
        Match aVenir = match(60, 0, 0);
        assertEquals("A venir", aVenir.getStatut());
        assertEquals("VS", aVenir.getScore());
        assertNull(aVenir.getVainqueur());
        // One hour after kickoff the status is En cours and the score still VS, yet getVainqueur
        // already picks home on 3 to 1.
        Match enCours = match(-60, 3, 1);
        assertEquals("En cours", enCours.getStatut());
        assertEquals("VS", enCours.getScore());
        assertSame(enCours.geteDomicile(), enCours.getVainqueur());
        // Three hours after kickoff the match is over, scored 1 - 3, and the away team wins.
        Match termine = match(-180, 1, 3);
        assertEquals("Terminé", termine.getStatut());
        assertEquals("1 - 3", termine.getScore());
        assertSame(termine.geteExterieur(), termine.getVainqueur());
    }

    @Test
    public void matchEtListeGardentLeursEquipesParUnParcel() throws Exception {
        Parcel parcel = Parcel.obtain();
        Outils.joue().writeToParcel(parcel, 0);
        // Rewinds the Parcel so reading starts at the first written value.
        parcel.setDataPosition(0);
        Match lu = Match.CREATOR.createFromParcel(parcel);
        assertEquals("Toulouse", lu.geteDomicile().getNom());
        assertEquals(2, lu.geteExterieur().getId());
        assertEquals("27 - 16", lu.getScore());
        assertEquals(13, lu.getMiH());
        assertEquals(6, lu.getMiV());

        MatchList liste = new MatchList();
        liste.add(Outils.joue());
        liste.add(Outils.aVenir());
        parcel = Parcel.obtain();
        liste.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The list's own CREATOR rebuilds both matches with their teams, half-time scores and
        // dates.
        MatchList lue = (MatchList) MatchList.CREATOR.createFromParcel(parcel);
        assertEquals(2, lue.size());
        assertEquals("Clermont", lue.get(0).geteExterieur().getNom());
        assertEquals(13, lue.get(0).getMiH());
        assertEquals("Toulouse", lue.get(1).geteExterieur().getNom());
        assertEquals(Outils.aVenir().getJour(), lue.get(1).getJour());
    }

    @Test
    public void competitionsLuesModifieesEtFiltreesParStatut() throws Exception {
        Outils.remplitBase();
        CompetitionDAO dao = new CompetitionDAO(RuntimeEnvironment.getApplication());
        dao.open();
        Competition lue = dao.getCompetition(1);
        assertEquals("Championnat de rugby", lue.getName());
        assertEquals("En cours", lue.getStatut());
        assertEquals("rugbyman", lue.getLogo());
        assertEquals("2099-06-30", lue.getFin());
        // An unknown id gives a Competition with a null name, not null.
        assertNull(dao.getCompetition(9).getName());
        assertEquals(1, dao.getActiveCompetitions().size());

        // modifCompetition returns the number of rows updated: 1 for id 2, 0 for the unknown id 9.
        assertEquals(1, dao.modifCompetition(new Competition(2, 2, 2002, "A venir", "Coupe", "footballer", "2002-01-10", "2002-05-30")));
        assertEquals(0, dao.modifCompetition(new Competition(9, 2, 2002, "A venir", "Coupe", "footballer", "2002-01-10", "2002-05-30")));
        ArrayList<Competition> actives = dao.getActiveCompetitions();
        // Competition 2, now A venir instead of Terminée, joins the active list.
        assertEquals(2, actives.size());
        assertEquals(2002, dao.getCompetition(2).getAnnee());
        assertNull(dao.getCompetition(9).getName());
        dao.close();
    }
}
