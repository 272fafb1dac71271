package renvivex.agon.mesActivites;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import renvivex.agon.R;
import renvivex.agon.mesAdapteurs.TabsPronosPagerAdapter;
import renvivex.agon.mesClasses.Match;

/**
 * Activit&eacute; principale de saisie d'un pronostic, appelle trois onglets de Fragment
 * g&eacute;r&eacute;s par ViewPager<br>
 *<br>
 * L'activit&eacute; qui h&eacute;berge les Fragments du ViewPager est une FragmentActivity
 *
 */
public class SaisiePronoFragmentActivity extends FragmentActivity implements ActionBar.TabListener {

    private ViewPager viewPager;
    private TabsPronosPagerAdapter mAdapter;
    private ActionBar actionBar;
    // Les trois titre des onglets a afficher
    private String[] tabTitles = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.saisie_prono_viewpager);

        // Récupération de la rencontre
        Intent demandeAffichage = getIntent();
        Bundle paquet = demandeAffichage.getExtras();
        // The launching intent must carry the match as a Parcelable under "match". The tab titles
        // below read it without a null check.
        Match mMatch = paquet.getParcelable("match");

        // Obtenir la référence à ViewPager
        viewPager = (ViewPager) findViewById(R.id.pager);
        actionBar = getActionBar();
        // The adapter receives the same match, so every tab page works on the one chosen match.
        mAdapter = new TabsPronosPagerAdapter(getSupportFragmentManager(),mMatch);
        viewPager.setAdapter(mAdapter);
        actionBar.setHomeButtonEnabled(false);
        // Les ONGLETS
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Ajout des onglets
        tabTitles[0]=mMatch.geteDomicile().getNom();
        // The tabs are added in the order home, "Pronostic", away. Tab positions and ViewPager
        // page positions are used interchangeably in both directions, so this order must match the
        // adapter's pages.
        tabTitles[1]="Pronostic";
        tabTitles[2]=mMatch.geteExterieur().getNom();
        // Onglets pour les domicile "Pronostic" exterieurs
        for (String tab_name : tabTitles) {
            actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
        }

        // On affiche l'onglet central au départ
        viewPager.setCurrentItem(1);
        actionBar.setSelectedNavigationItem(1);
        // événement lors du changement d'onglet
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Swiping keeps the selected tab in step with the page. The resulting onTabSelected
            // only sets the page already shown.
            @Override
            public void onPageSelected(int position) {
                // Déclenché quand la nouvelle page est affiché et l'ancienne n'est plus affiché.
                actionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Déclenche pendant le slide, des appels consécutifs sont faits entre chaque page.
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Déclenché lorsque le Fragment commence et se termine son déplacement.
            }
        });
    }

    /**
     * A la s&eacute;lection d'un onglet
     * @param tab
     * @param fragmentTransaction
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // le selectionner dans le ViewPager
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Quand un onglet n'est plus s&eacute;lectionn&eacute;
     * @param tab
     * @param fragmentTransaction
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // on ne fait rien
    }

    /**
     * Quand un onglet d&eacute;j&agrave; s&eacute;lectionn&eacute; est de nouveau choisi
     * @param tab
     * @param fragmentTransaction
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // on ne fait rien
    }
}
