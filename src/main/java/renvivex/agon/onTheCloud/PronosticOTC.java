/*
 * Reads and writes the user's forecast for one match on AgonWeb. getPronostic sends a
 * consultPronoMatch request with the match id and maps the first element of the JSON reply to a
 * Pronostic, reporting every failure as null. setPronostic sends an ajoutProno request with the
 * match id and four scores and ignores the reply body. Both rely on the shared static login and
 * password read at call time.
 */
package renvivex.agon.onTheCloud;

import static renvivex.agon.onTheCloud.AgonOnTheCloud.INS_PRONO;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.LOGIN_USR;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.MDP_USR;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.REQ_PRONO;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.envoieRequete;

import android.util.Log;

import renvivex.agon.mesClasses.Pronostic;
import renvivex.agon.mesExceptions.ConnexionException;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PronosticOTC {

    public Pronostic getPronostic(int idMatch) {
        String result;

        // Préparer la requête au WebServices
        ArrayList<NameValuePair> parametres = new ArrayList<NameValuePair>();

        parametres.add(new BasicNameValuePair("req", REQ_PRONO));
        parametres.add(new BasicNameValuePair("param1", LOGIN_USR));
        parametres.add(new BasicNameValuePair("param2", MDP_USR));
        parametres.add(new BasicNameValuePair("param3", Integer.toString(idMatch)));

        // A missing reply is not propagated: callers cannot tell it apart from an empty or
        // unreadable reply, since all of them give null.
        try {
            result = envoieRequete(parametres);
        } catch (ConnexionException ce) {
            // Pas de réponse d'AgonWeb : aucun pronostic à montrer
            return null;
        }

        // Parser et fournir le JSONobject retourné par le WS
        Pronostic leProno = null;

        try {
            JSONArray jArray     = new JSONArray(result);
            // Only index 0 is read; an empty array such as [] makes getJSONObject throw, which
            // ends in a null return.
            JSONObject json_data = jArray.getJSONObject(0);
            // The four scores are required, but optDouble without a default gives NaN when points
            // is absent.
            leProno = new Pronostic(json_data.getInt("idMatch"),
                                    json_data.getInt("scoreMiTpsD"),
                                    json_data.getInt("scoreMiTpsE"),
                                    json_data.getInt("scoreD"),
                                    json_data.getInt("scoreE"),
                                    json_data.optDouble("points"));
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return leProno;
    }
    
    public void setPronostic(Pronostic prono) throws ConnexionException {
        Log.d("AGON", "POTC.java > id="+String.valueOf(prono.getIdMatch()));
        Log.d("AGON", "POTC.java > miH="+String.valueOf(prono.getMiH()));
        Log.d("AGON", "POTC.java > miV="+String.valueOf(prono.getMiV()));
        Log.d("AGON", "POTC.java > finH="+String.valueOf(prono.getFinH()));
        Log.d("AGON", "POTC.java > finV="+String.valueOf(prono.getFinV()));
        // Préparer la requête au WebServices
        ArrayList<NameValuePair> parametres = new ArrayList<NameValuePair>();

        parametres.add(new BasicNameValuePair("req", INS_PRONO));
        parametres.add(new BasicNameValuePair("param1", LOGIN_USR));
        parametres.add(new BasicNameValuePair("param2", MDP_USR));
        // param3 to param7 carry getIdMatch, getMiH, getMiV, getFinH and getFinV in that order,
        // each as a decimal string.
        parametres.add(new BasicNameValuePair("param3", String.valueOf(prono.getIdMatch())));
        parametres.add(new BasicNameValuePair("param4", String.valueOf(prono.getMiH())));
        parametres.add(new BasicNameValuePair("param5", String.valueOf(prono.getMiV())));
        parametres.add(new BasicNameValuePair("param6", String.valueOf(prono.getFinH())));
        parametres.add(new BasicNameValuePair("param7", String.valueOf(prono.getFinV())));

        // The reply is discarded; only a failure to reach or read AgonWeb throws
        // ConnexionException.
        envoieRequete(parametres);
    }

}
