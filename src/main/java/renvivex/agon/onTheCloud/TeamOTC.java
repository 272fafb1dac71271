/*
 * Fetches all teams from AgonWeb with a consultEquipes request carrying the shared static
 * credentials. Each element of the JSON array is mapped to a Team built from id, nom and logo.
 */
package renvivex.agon.onTheCloud;

import static renvivex.agon.onTheCloud.AgonOnTheCloud.LOGIN_USR;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.MDP_USR;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.REQ_EQUIPES;
import static renvivex.agon.onTheCloud.AgonOnTheCloud.envoieRequete;

import renvivex.agon.mesClasses.Team;
import renvivex.agon.mesExceptions.ConnexionException;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamOTC {

    public ArrayList<Team> listeDesEquipes() throws ConnexionException {
        String result;

        // Préparer la requête au WebServices
        ArrayList<NameValuePair> parametres = new ArrayList<NameValuePair>();

        parametres.add(new BasicNameValuePair("req", REQ_EQUIPES));
        parametres.add(new BasicNameValuePair("param1", LOGIN_USR));
        parametres.add(new BasicNameValuePair("param2", MDP_USR));

        result = envoieRequete(parametres);

        // Parser et fournir le JSONobject retourné par le WS
        ArrayList<Team> listeEquipes = new ArrayList<Team>();

        try {
            JSONArray jArray = new JSONArray(result);

            // There is no per-element skipping here: every element must have all three keys.
            for(int i=0;i<jArray.length();i++){
                JSONObject json_data = jArray.getJSONObject(i);
                Team uneEquipe = new Team(json_data.getInt("id"),
                                          json_data.getString("nom"),
                                          json_data.getString("logo"));
                listeEquipes.add(uneEquipe);
            }
        } catch (JSONException je) {
            // Any unparsable reply or bad element discards the partial list and is rethrown as
            // ConnexionException, so callers see the same exception as for a network failure.
            je.printStackTrace();
            // Réponse illisible : pas de liste plutôt qu'une liste vide ou partielle
            throw new ConnexionException("Réponse illisible d'AgonWeb");
        }
        // An empty array returns an empty list.
        return listeEquipes;
    }
}
