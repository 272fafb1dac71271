package renvivex.agon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renvivex.agon.mesActivites.ConnexionActivity;

/**
 * Démarre AGoN! sous Robolectric contre la doublure d'AgonWeb : l'activité de lancement du
 * manifeste, puis chaque activité que l'application lance elle-même, en écrivant ce que montre
 * chaque écran. S'arrête à la boîte de connexion, sauf si -Dagon.login et -Dagon.mdp sont donnés :
 * ils y sont alors saisis et la synchronisation est suivie jusqu'à la liste des compétitions.
 * mvn -B -q test -Dtest=Lanceur [-Dagon.login=alice -Dagon.mdp=ovalie]
 */
@RunWith(RobolectricTestRunner.class)
public class Lanceur {

    @Test
    public void lance() throws Exception {
        Outils.demarreAgonWeb();
        Context app = RuntimeEnvironment.getApplication();
        Activity ecran = demarre(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Intent suivant; (suivant = Outils.prochaine(ecran)) != null; ) {
            ecran = demarre(suivant);
            if (ecran instanceof ConnexionActivity) {
                Dialog boite = ShadowDialog.getLatestDialog();
                String login = System.getProperty("agon.login"), mdp = System.getProperty("agon.mdp");
                if (login == null || mdp == null) return;
                ((EditText) boite.findViewById(R.id.txt_login)).setText(login);
                ((EditText) boite.findViewById(R.id.txt_mdp)).setText(mdp);
                System.out.println("-- OK pressé avec le login " + login);
                boite.findViewById(R.id.btn_OK).performClick();
                Outils.attendre(() -> !Outils.enAttente());
                montre(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
            }
        }
    }

    private static Activity demarre(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity ecran = Robolectric.buildActivity(classe, intent).setup().get();
        System.out.println("== " + classe.getSimpleName());
        montre(ecran.getWindow().getDecorView(), "  ");
        Dialog boite = ShadowDialog.getLatestDialog();
        if (boite != null && boite.isShowing()) {
            System.out.println("  [boîte de dialogue]");
            montre(boite.getWindow().getDecorView(), "    ");
        }
        return ecran;
    }

    /** Écrit les textes visibles de la vue, ligne par ligne pour une liste. */
    private static void montre(View vue, String retrait) {
        if (vue.getVisibility() != View.VISIBLE) return;
        if (vue instanceof ListView) {
            ListAdapter adaptateur = ((ListView) vue).getAdapter();
            for (int i = 0; adaptateur != null && i < adaptateur.getCount(); i++) {
                System.out.println(retrait + "- ligne " + (i + 1));
                montre(adaptateur.getView(i, null, (ListView) vue), retrait + "  ");
            }
        } else if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) montre(((ViewGroup) vue).getChildAt(i), retrait);
        } else if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
            System.out.println(retrait + ((TextView) vue).getText());
        }
    }
}
