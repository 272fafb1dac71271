/*
 * Downloads the match list from AgonWeb and builds Match objects. Their home and away teams are
 * looked up in the local TeamDAO by the idH and idV ids from the response. The context given to
 * the constructor is kept only to open that DAO. The request carries the shared static credentials
 * through envoieRequete. An unparsable response, or any element with a missing required key, turns
 * into ConnexionException.
 */
package renvivex.agon.onTheCloud;

import static renvivex.agon.onTheCloud.AgonOnTheCloud.LOGIN_USR;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.MDP_USR;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.REQ_MATCHS;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.envoieRequete;

import android.content.Context;

import renvivex.agon.maBDD.TeamDAO;
import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesExceptions.ConnexionException;

import java.text.ParseException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchOTC {

    private Context context;

    public MatchOTC(Context context) {
        this.context = context;
    }

    public ArrayList<Match> listeDesMatchs() throws ConnexionException {
        String resultat;

        // Préparer la requête au WebServices
        ArrayList<NameValuePair> parametres = new ArrayList<NameValuePair>();

        parametres.add(new BasicNameValuePair("req", REQ_MATCHS));
        parametres.add(new BasicNameValuePair("param1", LOGIN_USR));
        parametres.add(new BasicNameValuePair("param2", MDP_USR));

        resultat = envoieRequete(parametres);

        // Parser et fournir le JSONobject retourné par le WS
        ArrayList<Match> listeMatchs = new ArrayList<Match>();
        // The DAO is opened before the loop because getTeam is called for every element; it is
        // closed after parsing succeeds.
        TeamDAO teams                = new TeamDAO(context);
        
        teams.open();
        try {
            JSONArray jArray = new JSONArray(resultat);

            for(int i=0;i<jArray.length();i++){
                JSONObject json_data = jArray.getJSONObject(i);
                // The date-time string is jour and heure joined by one space. Score keys use
                // optInt, so an absent or non-numeric score becomes -1 instead of aborting the
                // whole list.
                try {
                    // -1 : score non renseigné
                    Match unMatch = new Match(json_data.getInt("id"),
                                              json_data.getInt("idCompetition"),
                                              json_data.getString("jour")+" "+json_data.getString("heure"),
                                              json_data.getString("lieu"),
                                              json_data.getString("phase"),
                                              teams.getTeam(json_data.getInt("idH")),
                                              teams.getTeam(json_data.getInt("idV")),
                                              json_data.optInt("miTempsDomicile", -1),
                                              json_data.optInt("miTempsExterieur", -1),
                                              json_data.optInt("domicile", -1),
                                              json_data.optInt("exterieur", -1));
                    listeMatchs.add(unMatch);
                } catch (ParseException pEx) {
                    // A ParseException from the Match constructor skips just this match and keeps
                    // the rest.
                    pEx.printStackTrace();
                }
            }
        } catch (JSONException je) {
            // Unlike the scores, id, idCompetition, jour, heure, lieu, phase, idH and idV are
            // required, so one bad element discards the whole list.
            je.printStackTrace();
            // Réponse illisible : pas de liste plutôt qu'une liste vide ou partielle
            throw new ConnexionException("Réponse illisible d'AgonWeb");
        }
        teams.close();
        return listeMatchs;
    }
}
