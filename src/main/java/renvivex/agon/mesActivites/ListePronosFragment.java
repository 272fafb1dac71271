/*
 * Inflates the pronos_autre_joueurs layout as this fragment's view and adds no behaviour of its
 * own.
 */
package renvivex.agon.mesActivites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renvivex.agon.R;

public class ListePronosFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup cont, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View v = inf.inflate(R.layout.pronos_autre_joueurs, cont, false);

        return v;
    }
}
