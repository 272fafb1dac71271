/*
 * Fetches the competition list from AgonWeb. It builds a consultCompetitions request carrying the
 * shared static login and password, sends it through envoieRequete and turns each element of the
 * returned JSON array into a Competition. Network failures and unparsable responses both surface
 * as ConnexionException. An element whose Competition constructor raises ParseException is only
 * skipped.
 */
package renvivex.agon.onTheCloud;

import static renvivex.agon.onTheCloud.AgonOnTheCloud.LOGIN_USR;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.MDP_USR;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.REQ_COMPETITIONS;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.envoieRequete;

import renvivex.agon.mesClasses.Competition;
import renvivex.agon.mesExceptions.ConnexionException;

import java.text.ParseException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionOTC {

    public ArrayList<Competition> listeDesCompetitions() throws ConnexionException {
        String result;

        // Préparer la requête au WebServices
        ArrayList<NameValuePair> parametres = new ArrayList<NameValuePair>();

        parametres.add(new BasicNameValuePair("req", REQ_COMPETITIONS));
        // param1 and param2 take whatever LOGIN_USR and MDP_USR hold at call time, so they are
        // read afresh on every request.
        parametres.add(new BasicNameValuePair("param1", LOGIN_USR));
        parametres.add(new BasicNameValuePair("param2", MDP_USR));

        result = envoieRequete(parametres);

        // Parser et fournir le JSONobject retourné par le WS
        ArrayList<Competition> listeCompet = new ArrayList<Competition>();

        try {
            JSONArray jArray = new JSONArray(result);

            // An empty array yields an empty list, and the list keeps the order of the array.
            for(int i=0;i<jArray.length();i++){
                JSONObject json_data = jArray.getJSONObject(i);
                try {
                    Competition unCompet = new Competition(json_data.getInt("id"),
                                                           json_data.getInt("type"),
                                                           json_data.getInt("annee"),
                                                           json_data.getString("statut"),
                                                           json_data.getString("name"),
                                                           json_data.getString("logoAndroid"),
                                                           json_data.getString("debut"),
                                                           json_data.getString("fin"));
                    listeCompet.add(unCompet);
                } catch (ParseException pEx) {
                    // Only this entry is dropped, so the returned list can be shorter than the
                    // array.
                    pEx.printStackTrace();
                }
            }
        } catch (JSONException je) {
            // A missing key or a wrong type in any element also lands here, discarding the entries
            // already parsed.
            je.printStackTrace();
            // Réponse illisible : pas de liste plutôt qu'une liste vide ou partielle
            throw new ConnexionException("Réponse illisible d'AgonWeb");
        }
        return listeCompet;
    }
}
