/*
 * Reads and writes COMPETITION rows, turning each row into a Competition and back. A caller must
 * call open() first so that db is set. Inserts and updates copy all eight columns. The three
 * readers build objects by column position and close their cursor before returning.
 */
package renvivex.agon.maBDD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import renvivex.agon.mesClasses.Competition;

import java.text.ParseException;
import java.util.ArrayList;

public class CompetitionDAO extends DAO{
    static final String TABLE_NAME="COMPETITION";
    /**
     * The column order here fixes the indexes the readers use: ID 0, TYPE 1, ANNEE 2, NAME 3, LOGO
     * 4, STATUT 5, DEBUT 6, FIN 7.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(ID INTEGER PRIMARY KEY, TYPE INTEGER, ANNEE INTEGER, NAME TEXT, LOGO TEXT, STATUT TEXT, DEBUT DATE, FIN DATE)";

    public CompetitionDAO(Context c){
        super(c);
    }

    @Override
    public void deleteAll(){
        // The where clause "1" matches every row, so the table is emptied but not dropped.
        db.delete(TABLE_NAME,"1",null);
    }

    public long ajoutCompetition(Competition competition){
        ContentValues values=new ContentValues();
        values.put("ID",competition.getId());
        values.put("TYPE",competition.getType());
        values.put("ANNEE",competition.getAnnee());
        values.put("NAME",competition.getName());
        values.put("LOGO",competition.getLogo());
        values.put("STATUT",competition.getStatut());
        values.put("DEBUT",competition.getDebut());
        values.put("FIN",competition.getFin());
        // Returns the new row id, or -1 when the insert fails, for example when a competition with
        // the same ID is already stored.
        return db.insert(TABLE_NAME,null,values);
    }

    public int modifCompetition(Competition competition){
        ContentValues values=new ContentValues();
        values.put("ID",competition.getId());
        values.put("TYPE",competition.getType());
        values.put("ANNEE",competition.getAnnee());
        values.put("NAME",competition.getName());
        values.put("LOGO",competition.getLogo());
        values.put("STATUT",competition.getStatut());
        values.put("DEBUT",competition.getDebut());
        values.put("FIN",competition.getFin());
        String where="ID= ?";
        String[] whereArgs=new String[]{""+competition.getId()};
        // Returns the number of rows changed: 1 when the ID exists and 0 when it does not, in
        // which case nothing is inserted.
        return db.update(TABLE_NAME,values,where,whereArgs);
    }

    public Competition getCompetition(int id){

        String req="SELECT * FROM "+TABLE_NAME+" WHERE ID="+id;
        // Stays the default Competition when no row has this id or the constructor throws, so this
        // method does not return null.
        Competition competition=new Competition();
        Cursor cursor=db.rawQuery(req,null);
        if (cursor.moveToFirst()){
            try {
                // Columns are not passed in table order: STATUT (5) goes in fourth, ahead of NAME
                // (3) and LOGO (4), and the last argument is null.
                competition=new Competition(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(5),cursor.getString(3),cursor.getString(4),cursor.getString(6),cursor.getString(7),null);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return competition;
    }

    public ArrayList<Competition> getCompetitions(){
        ArrayList<Competition>competitions=new ArrayList<Competition>();
        String req="SELECT * FROM "+TABLE_NAME;
        Cursor cursor=db.rawQuery(req,null);
        if (cursor.moveToFirst()){
            do{
                try {
                    competitions.add(new Competition(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(5),cursor.getString(3),cursor.getString(4),cursor.getString(6),cursor.getString(7),null));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        return competitions;
    }

    public ArrayList<Competition> getActiveCompetitions(){
        ArrayList<Competition>competitions=new ArrayList<Competition>();
        // Under SQL comparison rules, a row whose STATUT is NULL also fails this test and is left
        // out.
        String req="SELECT * FROM "+TABLE_NAME+" WHERE STATUT<>'Terminée'";
        Cursor cursor=db.rawQuery(req,null);
        if (cursor.moveToFirst()){
            do{
                try {
                    competitions.add(new Competition(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(5),cursor.getString(3),cursor.getString(4),cursor.getString(6),cursor.getString(7),null));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        return competitions;
    }


}
