/*
 * Saves and looks up TEAM rows made of ID, NOM and LOGO, the same three columns that the MatchDAO
 * joins read back by position.
 */
package renvivex.agon.maBDD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import renvivex.agon.mesClasses.Team;

public class TeamDAO extends DAO{
    static final String TABLE_NAME="TEAM";
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(ID INTEGER PRIMARY KEY, NOM TEXT, LOGO TEXT)";

    public TeamDAO(Context context) {
        super(context);
    }

    @Override
    public void deleteAll() {
        db.delete(TABLE_NAME,"1",null);
    }

    public long ajoutTeam(Team team){
        ContentValues values=new ContentValues();
        values.put("ID",team.getId());
        values.put("NOM",team.getNom());
        values.put("LOGO",team.getLogo());
        // Returns the new row id, or -1 if a team with this ID is already stored or the insert
        // fails for another reason.
        return db.insert(TABLE_NAME,null,values);
    }

    public Team getTeam(int id){
        // Returned unchanged as the default Team when no row has this id, so callers get an object
        // rather than null.
        Team team=new Team();
        String req="SELECT * FROM "+TABLE_NAME+" WHERE ID="+id;
        Cursor cursor=db.rawQuery(req,null);
        if (cursor.moveToFirst()){
            team=new Team(cursor.getInt(0),cursor.getString(1),cursor.getString(2));
        }
        cursor.close();
        return team;
    }
}
