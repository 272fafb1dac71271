/*
 * Shows the matches of one team. The team id is read from the fragment arguments, the Team is
 * loaded through TeamDAO, and that Team is passed to MatchDAO.getMatchsEtTeam, whose matches fill
 * a MatchAdapter on the list view. Each DAO is opened and closed around its single query.
 */
package renvivex.agon.mesActivites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import renvivex.agon.R;
import renvivex.agon.maBDD.MatchDAO;
import renvivex.agon.maBDD.TeamDAO;
import renvivex.agon.mesAdapteurs.MatchAdapter;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesClasses.MatchList;
import renvivex.agon.mesClasses.Team;

/**
 * Fragment permettant d'afficher les matchs, passés et à venir d'une équipe
 */
public class ResultatsEquipeFragment extends Fragment {

    private MatchAdapter adapterMenu;
    private ListView lv_listeMatch;
    private Team equipe;

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup conteneur, Bundle savedInstanceState) {
        View v = inf.inflate(R.layout.historique_equipes, conteneur, false);

        //Recupration de l'equipe
        TeamDAO bd = new TeamDAO(getActivity());
        bd.open();
        // The fragment needs an arguments bundle with an int under "equipe"; a missing key reads
        // as 0.
        equipe = bd.getTeam(getArguments().getInt("equipe"));
        bd.close();

        //PArtie MATCH
        MatchDAO bd2 = new MatchDAO(getActivity());
        bd2.open();
        MatchList lst = bd2.getMatchsEtTeam(equipe);//Récupération des parties de l'equipe
        bd2.close();

        adapterMenu = new MatchAdapter(getActivity(), R.layout.ligne_match);
        for(Match m : lst){
            adapterMenu.add(m);
        }
        // The list is looked up in the inflated view v, because the fragment's view is not yet
        // attached to the activity here.
        lv_listeMatch = (ListView) v.findViewById(R.id.lstMatchsCompetition);
        lv_listeMatch.setAdapter(adapterMenu);

        return v;
    }
}
