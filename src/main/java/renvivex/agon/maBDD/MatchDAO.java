/*
 * Stores matches in MATCH and reads them back joined twice with TEAM, once for the home side and
 * once for the visitor, so each Match comes with both Team objects filled. A match row keeps only
 * team ids, so the teams must already be in TEAM through TeamDAO or the joins drop the match. Like
 * the other DAOs, this class needs open() before use.
 */
package renvivex.agon.maBDD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import renvivex.agon.mesClasses.Match;
import renvivex.agon.mesClasses.MatchList;
import renvivex.agon.mesClasses.Team;

import java.text.ParseException;

public class MatchDAO extends DAO {
    static final String TABLE_NAME="MATCH";
    /**
     * DOMICILE and VISITEUR hold TEAM ids. MIH, MIV, FINH and FINV are four integers copied as
     * they are to and from Match.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(ID INTEGER PRIMARY KEY, IDCOMPETITION INTEGER, JOUR DATE, LIEU TEXT, PHASE TEXT, DOMICILE INTEGER, VISITEUR INTEGER, MIH INTEGER, MIV INTEGER, FINH INTEGER, FINV INTEGER)";

    public MatchDAO(Context context) {
        super(context);
    }

    @Override
    public void deleteAll() {
        db.delete(TABLE_NAME,"1",null);
    }

    public long ajoutMatch(Match match){
        ContentValues values=new ContentValues();
        values.put("ID",match.getId());
        values.put("IDCOMPETITION", match.getIdCompetition());
        values.put("JOUR",match.getJour());
        values.put("LIEU",match.getLieu());
        values.put("PHASE",match.getPhase());
        // Both teams must be set on the match, because only their ids are read here.
        values.put("DOMICILE",match.geteDomicile().getId());
        values.put("VISITEUR",match.geteExterieur().getId());
        values.put("MIH",match.getMiH());
        values.put("MIV",match.getMiV());
        values.put("FINH", match.getFinH());
        values.put("FINV",match.getFinV());
        Log.d("AGON","Dans ajoutMatch. Id hote : "+match.getIdHote()+" et IdV : "+match.getIdVisiteur());
        // Returns the new row id, or -1 when the insert fails, for example on a repeated ID.
        return db.insert(TABLE_NAME,null,values);
    }

    public MatchList getMatchsEtTeam(int idCompetition){
        MatchList matchs=new MatchList();
        Log.d("AGON","SELECT * FROM "+MatchDAO.TABLE_NAME+" m INNER JOIN "+TeamDAO.TABLE_NAME+" d ON d.ID=m.DOMICILE INNER JOIN "+TeamDAO.TABLE_NAME+" v ON v.ID=m.VISITEUR WHERE m.IDCOMPETITION="+idCompetition);
        // SELECT * lays out the joined columns by position: MATCH takes 0 to 10, the home team d
        // takes 11 to 13 (ID, NOM, LOGO) and the visitor v takes 14 to 16. The INNER JOINs leave
        // out any match whose home or visitor id has no TEAM row. Results come sorted by JOUR.
        String req="SELECT * FROM "+MatchDAO.TABLE_NAME+" m INNER JOIN "+TeamDAO.TABLE_NAME+" d ON d.ID=m.DOMICILE INNER JOIN "+TeamDAO.TABLE_NAME+" v ON v.ID=m.VISITEUR WHERE m.IDCOMPETITION="+idCompetition+" ORDER BY m.JOUR";
        Cursor cursor=db.rawQuery(req,null);
        if (cursor.moveToFirst()){
            do{
                try {
                    Log.d("AGON","Dans le Cursor");
                    Log.d("AGON","Ajout du match avec :"+cursor.getInt(0)+" "+cursor.getInt(1)+" "+cursor.getString(2)+" "+cursor.getString(3)+" "+cursor.getString(4)+" "+cursor.getInt(11)+" "+cursor.getString(12)+" "+cursor.getString(13)+" "+cursor.getInt(14)+" "+cursor.getString(15)+" "+cursor.getString(16)+" "+cursor.getInt(7)+" "+cursor.getInt(8)+" "+cursor.getInt(9)+" "+cursor.getInt(10));
                    // Arguments follow the constructor's order, not the column order: ID,
                    // IDCOMPETITION, JOUR, LIEU and PHASE from 0 to 4, then the two Team objects
                    // from 11 to 16, then MIH, MIV, FINH and FINV from 7 to 10.
                    matchs.add(new Match(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),
                            new Team(cursor.getInt(11),cursor.getString(12),cursor.getString(13)),
                            new Team(cursor.getInt(14),cursor.getString(15),cursor.getString(16)),
                            cursor.getInt(7),cursor.getInt(8),cursor.getInt(9),cursor.getInt(10)));
                } catch (ParseException e) {
                    // A row whose constructor throws ParseException is skipped, and the remaining
                    // rows are still read.
                    e.printStackTrace();
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        return matchs;
    }

    public MatchList getMatchsEtTeam(Team team){
        MatchList matchs=new MatchList();
        // Selects every match where the team plays on either side, with the same column layout as
        // above but in no set order.
        String req="SELECT * FROM "+MatchDAO.TABLE_NAME+" m INNER JOIN "+TeamDAO.TABLE_NAME+" d ON d.ID=m.DOMICILE INNER JOIN "+TeamDAO.TABLE_NAME+" v ON v.ID=m.VISITEUR WHERE m.DOMICILE="+team.getId()+" OR m.VISITEUR="+team.getId();
        Cursor cursor=db.rawQuery(req,null);
        if (cursor.moveToFirst()){
            do{
                try {
                    matchs.add(new Match(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),
                            new Team(cursor.getInt(11),cursor.getString(12),cursor.getString(13)),
                            new Team(cursor.getInt(14),cursor.getString(15),cursor.getString(16)),
                            cursor.getInt(7),cursor.getInt(8),cursor.getInt(9),cursor.getInt(10)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        return matchs;
    }



}
