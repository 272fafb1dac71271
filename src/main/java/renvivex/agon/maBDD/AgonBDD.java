/*
 * Opens the app's single SQLite database and builds its three tables, COMPETITION, TEAM and MATCH,
 * from the CREATE_TABLE strings their DAOs hold. The DAOs reach the helper through getInstance.
 */
package renvivex.agon.maBDD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AgonBDD extends SQLiteOpenHelper{
    private static final int DB_VERSION=1;
    private static final String DB_NAME="agonbdd";
    private static AgonBDD sInstance;

    public AgonBDD(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is dropped before it is created, so running this leaves all three tables
        // empty.
        db.execSQL("DROP TABLE IF EXISTS "+CompetitionDAO.TABLE_NAME);
        db.execSQL(CompetitionDAO.CREATE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS "+TeamDAO.TABLE_NAME);
        db.execSQL(TeamDAO.CREATE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS "+MatchDAO.TABLE_NAME);
        db.execSQL(MatchDAO.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change rebuilds the schema from scratch, so every stored row is lost on
        // upgrade.
        onCreate(db);
    }

    /**
     * All DAOs share this one helper. It keeps the application context, not the caller's
     * activity, so no finished activity is held.
     */
    public static synchronized AgonBDD getInstance(Context c){
        if (sInstance==null){
            sInstance=new AgonBDD(c.getApplicationContext());
        }
        return sInstance;
    }
}
