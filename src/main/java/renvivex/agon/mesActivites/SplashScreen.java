package renvivex.agon.mesActivites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import renvivex.agon.R;
import renvivex.agon.onTheCloud.AgonOnTheCloud;

/**
 * Simple &eacute;cran graphique appel&eacute; au lancement, avant la &quot;connexion&quot;
 *
 */
public class SplashScreen extends Activity {

    /**
     * SPLASH_DELAY is in milliseconds, so the image stays for 1.5 s. SPLASH_STOP is only a message
     * code and must match the case tested in handleMessage.
     */
    private static final int SPLASH_DELAY = 1500;
    // Le message d'arrêt du splash
    private static final int SPLASH_STOP = 50;
    // L'bjet en charge du délai et de l'appel en suivant de ConnexionActivity
    private Handler splashHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code only reach the default Handler handling.
            switch (msg.what){
                case SPLASH_STOP:
                    Log.d("AGON", "Message stop du Splashscreen");
                    splashScreen.setVisibility(View.GONE);
                    // finish() removes the splash from the back stack, so Back from
                    // ConnexionActivity does not return to it.
                    Intent activiteSuivante = new Intent(SplashScreen.this,ConnexionActivity.class);
                    startActivity(activiteSuivante);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // L'image graphique
    private ImageView splashScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splahscreen);
        Log.d("AGON", "Debut SPLASHSCREEN");
        // On affiche l'image AGoN! avec sa petite animation et on l'enlève à la fin
        splashScreen = (ImageView) findViewById(R.id.imgSplashScreen);
        // The animation plays while the delayed stop message is pending.
        splashScreen.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_splashscreen));

        // On récup le fichier de préférence pour définir les variables de compte
        SharedPreferences pref = getBaseContext().getSharedPreferences("AGoNSettings", MODE_PRIVATE);
        // Les préférences stockées sur le téléhpone
        // Login? sur ONTHECLOUD
        AgonOnTheCloud.LOGIN_USR = pref.getString("CompteOTC", "");
        // MDP OnTheCloud
        AgonOnTheCloud.MDP_USR = pref.getString("MdpOTC", "");
        // The static LOGIN_USR and MDP_USR are filled from the "AGoNSettings" preferences before
        // ConnexionActivity starts. They are empty strings when nothing was saved.
        Log.d("AGON", "Login recupere : "+AgonOnTheCloud.LOGIN_USR);

        // On programme le stop pour l'image dans le handler avec un delai
        Message msg = new Message();
        // The handler was created on the main thread, so the stop runs there once SPLASH_DELAY ms
        // have passed.
        msg.what = SPLASH_STOP;
        splashHandler.sendMessageDelayed(msg, SPLASH_DELAY);
        Log.d("AGON", "Fin SPLASHSCREEN");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Quitté (retour, rotation) avant la fin du délai : le stop en attente est annulé
        splashHandler.removeMessages(SPLASH_STOP);
        super.onDestroy();
    }
}
