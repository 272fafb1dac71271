package renvivex.agon.mesAdapteurs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import renvivex.agon.mesActivites.ResultatsEquipeFragment;
import renvivex.agon.mesActivites.SaisiePronoFragment;
import renvivex.agon.mesClasses.Match;

/**
 * Adapter for information displayed :
 * - about the previous results,
 * - to bet on the picked match
 */

public class TabsPronosPagerAdapter extends FragmentPagerAdapter {
    private Match match;

    public TabsPronosPagerAdapter(FragmentManager fm, Match match) {
        super(fm);
        this.match = match;
        // This dereferences match, so a null match fails here rather than later when a page is
        // built.
        Log.d("AGON", "TABSPRONOSPAGERADAPTER / Constructeur / Contenu du match : " + match.dateMatch());
    }

    /**
     * Pages are ordered as 0 for home team results, 1 for prediction entry and 2 for away team
     * results. Each page gets a new Bundle holding only what it needs.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Arguments transmis au fragment de la position demandée
        Bundle args = new Bundle();
        // Obtient le fragment représenté par la position
        switch (position) {
            case 0:
                // Instanciation du ResultatsEquipeFragment de l'équipe domicile
                fragment = new ResultatsEquipeFragment();
                // The results fragment receives only the team id under "equipe", not the Team
                // object.
                args.putInt("equipe", match.geteDomicile().getId());
                break;
            case 1:
                // Instanciation du SaisiePronoFragment (creation de pronostic sur le match)
                fragment = new SaisiePronoFragment();
                args.putParcelable("match", match);
                break;
            case 2:
                // Instanciation du ResultatsEquipeFragment de l'équipe extérieur
                fragment = new ResultatsEquipeFragment();
                args.putInt("equipe", match.geteExterieur().getId());
                break;
            default:
                fragment = null;
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This must equal the number of cases handled in getItem, so only positions 0 to 2 are ever
     * requested.
     */
    @Override
    public int getCount() {
        // 3 pages pour le fragment
        return 3;
    }
}
