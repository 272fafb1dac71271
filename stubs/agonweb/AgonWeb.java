/*
 * AgonWeb : doublure (stand-in) du service web d'AGoN!, pour les essais et les tests ; ce n'est pas
 * le vrai serveur. Elle répond à POST .../WSlib.php pour chaque requête que l'application envoie
 * (connect, consultEquipes, consultMatchs, consultCompetitions, ajoutProno, consultPronoMatch), à
 * partir des comptes, équipes, compétitions et matchs du fichier agonweb.txt placé à côté. Les
 * pronostics sont gardés en mémoire tant qu'elle tourne.
 * Démarrage : java stubs/agonweb/AgonWeb.java <port> [fichier de données]
 */
package agonweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgonWeb {

    private final Map<String, String> comptes = new HashMap<>();
    private final List<String[]> equipes = new ArrayList<>();
    private final List<String[]> competitions = new ArrayList<>();
    private final List<String[]> matchs = new ArrayList<>();
    // Pronostics par compte et par match : clé "login|idMatch"
    private final Map<String, String[]> pronostics = new HashMap<>();

    public AgonWeb(Path donnees) throws IOException {
        for (String ligne : Files.readAllLines(donnees, StandardCharsets.UTF_8)) {
            if (ligne.isEmpty() || ligne.startsWith("#")) continue;
            String[] champs = ligne.split("\\|");
            String[] valeurs = Arrays.copyOfRange(champs, 1, champs.length);
            switch (champs[0]) {
                case "compte": comptes.put(valeurs[0], valeurs[1]); break;
                case "equipe": equipes.add(valeurs); break;
                case "competition": competitions.add(valeurs); break;
                case "match": matchs.add(valeurs); break;
            }
        }
    }

    /** Démarre la doublure sur 127.0.0.1 ; le port 0 en prend un libre. */
    public static HttpServer demarre(int port, Path donnees) throws IOException {
        final AgonWeb agonWeb = new AgonWeb(donnees);
        HttpServer serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serveur.createContext("/", agonWeb::traite);
        serveur.start();
        return serveur;
    }

    public static void main(String[] args) throws IOException {
        HttpServer serveur = demarre(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/agonweb/agonweb.txt"));
        System.out.println("AgonWeb (doublure) : -Dagon.racine=http://127.0.0.1:" + serveur.getAddress().getPort() + "/WebServices/");
    }

    private synchronized void traite(HttpExchange echange) throws IOException {
        boolean valide = echange.getRequestMethod().equals("POST") && echange.getRequestURI().getPath().endsWith("/WSlib.php");
        byte[] reponse = (valide ? repond(formulaire(echange)) : "[]").getBytes(StandardCharsets.UTF_8);
        echange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        echange.sendResponseHeaders(valide ? 200 : 404, reponse.length);
        try (OutputStream sortie = echange.getResponseBody()) {
            sortie.write(reponse);
        }
    }

    /** Les champs du formulaire, décodés selon le jeu de caractères annoncé (ISO-8859-1 pour l'application). */
    private static Map<String, String> formulaire(HttpExchange echange) throws IOException {
        String type = echange.getRequestHeaders().getFirst("Content-Type");
        String jeu = type != null && type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
        String corps = new String(echange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
        Map<String, String> champs = new HashMap<>();
        for (String paire : corps.split("&")) {
            String[] cleValeur = paire.split("=", 2);
            if (cleValeur.length == 2) champs.put(URLDecoder.decode(cleValeur[0], jeu), URLDecoder.decode(cleValeur[1], jeu));
        }
        return champs;
    }

    private String repond(Map<String, String> p) {
        String req = String.valueOf(p.get("req"));
        String login = p.get("param1");
        boolean compteValide = login != null && comptes.containsKey(login) && comptes.get(login).equals(p.get("param2"));
        StringBuilder json = new StringBuilder("[");
        if (req.equals("connect")) {
            objet(json, "RESULTAT", compteValide ? "OK" : "ERREUR");
        } else if (compteValide) {
            switch (req) {
                case "consultEquipes":
                    for (String[] e : equipes) objet(json, "id", entier(e[0]), "nom", e[1], "logo", e[2]);
                    break;
                case "consultMatchs":
                    for (String[] m : matchs) {
                        List<Object> champs = new ArrayList<>(Arrays.<Object>asList("id", entier(m[0]), "idCompetition", entier(m[1]),
                                "jour", m[2], "heure", m[3], "lieu", m[4], "phase", m[5], "idH", entier(m[6]), "idV", entier(m[7])));
                        // Les scores d'un match à venir ne sont pas envoyés
                        if (m.length > 8) champs.addAll(Arrays.<Object>asList("miTempsDomicile", entier(m[8]),
                                "miTempsExterieur", entier(m[9]), "domicile", entier(m[10]), "exterieur", entier(m[11])));
                        objet(json, champs.toArray());
                    }
                    break;
                case "consultCompetitions":
                    for (String[] c : competitions) objet(json, "id", entier(c[0]), "type", entier(c[1]), "annee", entier(c[2]),
                            "statut", c[3], "name", c[4], "logoAndroid", c[5], "debut", c[6], "fin", c[7]);
                    break;
                case "ajoutProno":
                    pronostics.put(login + "|" + p.get("param3"), new String[]{p.get("param4"), p.get("param5"), p.get("param6"), p.get("param7")});
                    objet(json, "RESULTAT", "OK");
                    break;
                case "consultPronoMatch":
                    String[] s = pronostics.get(login + "|" + p.get("param3"));
                    if (s != null) objet(json, "idMatch", entier(p.get("param3")), "scoreMiTpsD", entier(s[0]),
                            "scoreMiTpsE", entier(s[1]), "scoreD", entier(s[2]), "scoreE", entier(s[3]));
                    break;
            }
        }
        return json.append("]").toString();
    }

    private static Integer entier(String valeur) {
        return Integer.valueOf(valeur.trim());
    }

    /** Ajoute au tableau JSON un objet fait des paires clé, valeur données. */
    private static void objet(StringBuilder json, Object... clesValeurs) {
        if (json.length() > 1) json.append(',');
        json.append('{');
        for (int i = 0; i < clesValeurs.length; i += 2) {
            if (i > 0) json.append(',');
            json.append(texte(clesValeurs[i])).append(':');
            json.append(clesValeurs[i + 1] instanceof Integer ? clesValeurs[i + 1] : texte(clesValeurs[i + 1]));
        }
        json.append('}');
    }

    private static String texte(Object valeur) {
        return "\"" + valeur.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
