package renvivex.agon.onTheCloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import renvivex.agon.mesExceptions.ConnexionException;

public final class AgonOnTheCloud {
    private static final String WWW_RACINE       = System.getProperty("agon.racine", "http://agon-ws.example/WebServices/");
    private static final String WWW_ID_WS        = "YOUR_WS_ID";
    private static final String WWW_LIBRAIRIE_WS = "WSlib.php";
    // Requêtes valides
    final static String REQ_COMPETITIONS = "consultCompetitions";
    final static String REQ_EQUIPES      = "consultEquipes";
    final static String REQ_MATCHS       = "consultMatchs";
    final static String INS_PRONO        = "ajoutProno";
    final static String SE_CONNECTER     = "connect";
    final static String REQ_PRONO        = "consultPronoMatch";

    // Login et mot de passe utilisés pour les transactions avec Agon Web
    public static String LOGIN_USR;
    public static String MDP_USR;

    static String envoieRequete(ArrayList<NameValuePair> parametres) throws ConnexionException {
        InputStream is = null;
        String result = "";

        // Identifiant du WebService
        parametres.add(new BasicNameValuePair("wsid", WWW_ID_WS));

        // http post
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost     = new HttpPost(WWW_RACINE + WWW_LIBRAIRIE_WS);
            httppost.setEntity(new UrlEncodedFormEntity(parametres));
            HttpResponse response = httpclient.execute(httppost);

            HttpEntity entity     = response.getEntity();
            is                    = entity.getContent();
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ConnexionException();
        }

        // convert response to string
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            is.close();
            result = sb.toString();
            Log.d("AGON", "Resultat " + result);
        } catch (Exception e) {
            Log.e("AGON", "Error converting result " + e.toString());
            throw new ConnexionException();
        }

        return result;
    }

    /** Vérifier depuis le contexte spécifié si une connexion au réseau est possible
     * 
     * @param context De quel context demande t'on la connexion
     * @return True si une connexion au réseau est possible, false sinon 
     */
    public static boolean testConnexion(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo     = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /** Effectuer l'authentification 
     * 
     * @param login
     * @param mdp
     * @return True si authentification valide, false sinon 
     * @throws ConnexionException si AgonWeb n'a pas pu répondre
     */
    public static boolean log(String login, String mdp) throws ConnexionException {
        String result;

        // Préparer la requête au WebServices
        ArrayList<NameValuePair> parametres = new ArrayList<NameValuePair>();

        parametres.add(new BasicNameValuePair("req", SE_CONNECTER));
        parametres.add(new BasicNameValuePair("param1", login));
        parametres.add(new BasicNameValuePair("param2", mdp));

        result = envoieRequete(parametres);

        // Parser et fournir le JSONobject retourné par le WS
        try {
            JSONArray jArray       = new JSONArray(result);
            String res             = jArray.getJSONObject(0).getString("RESULTAT");
            return (res.equals("OK"))?true:false;
        } catch (JSONException je) {
            je.printStackTrace();
            return false;
        }
    }
}
