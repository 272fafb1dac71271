/*
 * Base class for the table DAOs. Each DAO shares the AgonBDD helper, and open() must run before
 * any query because db stays null until then.
 */
package renvivex.agon.maBDD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DAO {
    private AgonBDD agonBDD;
    protected SQLiteDatabase db;
    protected static String TABLE_NAME;
    protected static String CREATE_TABLE;

    public DAO(Context context){
        agonBDD=AgonBDD.getInstance(context);
    }

    public void open(){
        db=agonBDD.getWritableDatabase();
    }

    public void close(){
        db.close();
    }

    public abstract void deleteAll();


}
