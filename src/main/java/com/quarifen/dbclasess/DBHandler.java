/*
 * Stores the app's local data in one SQLite database through SQLiteOpenHelper: key/value strings
 * in MAPDATA, node bodies with a saved flag in NODES, per-node poll answers in POLL, a reading
 * history in NODEHISTORY and district entries in DISTRICT. onCreate builds all six tables on a
 * fresh install, and onUpgrade adds POLL and DISTRICT when moving to version 2. Each accessor
 * opens the database, runs its statements and closes it again, so calls stand alone and share no
 * cursor. Most setters replace rather than append: they delete the rows for a key or nid before
 * inserting. The getters catch their errors and fall back to an empty string, zero or an empty
 * list.
 */
package com.quarifen.dbclasess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarifen.data.Block;
import com.quarifen.data.Nodes;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "com.quarifen.db";
    /**
     * Android compares this with the version stored on the device when it opens the database;
     * going from 1 to 2 runs onUpgrade, and a higher number would reach onUpgrade with a
     * newVersion it does nothing for.
     */
    public static final int DATABASE_VERSION = 2;
    private static final String SQL_CREATE_MAPDATA_TABLE =
            "CREATE TABLE MAPDATA  (KEY TEXT, VALUE TEXT)";
    /**
     * SAVED is the flag that getSavedNodes and deleteAllSavedNodes select on with the value 1; the
     * two-argument setNode writes 0.
     */
    private static final String SQL_CREATE_NODE_TABLE =
            "CREATE TABLE NODES  (NID INTEGER, VALUE TEXT, SAVED INTEGER)";


    private static final String SQL_CREATE_CATEGORY_TABLE =
            "CREATE TABLE CATEGORY (KEY TEXT, VALUE TEXT)";

    /**
     * Column order here fixes the indexes getAllHistory reads with select *, from 0 for NID to 7
     * for TYPE; SAVED at index 8 is neither written by setHistory nor read back.
     */
    private static final String SQL_CREATE_HISTORY_TABLE =
            "CREATE TABLE NODEHISTORY  (NID INTEGER, HISTORYDATE INTEGER,TITLE VARCHAR(500),CREATED VARCHAR(100),IMAGE VARCHAR(300),SUMMARY TEXT,CATEGORY VARCHAR(100),TYPE VARCHAR(100),SAVED INTEGER)";

    private static final String SQL_CREATE_POLL_TABLE =
            "CREATE TABLE POLL (NID INTEGER, SAVED INTEGER)";


    private static final String SQL_CREATE_DISTRICT_TABLE =
            "CREATE TABLE DISTRICT (NID INTEGER, TITLE VARCHAR(500), JSON VARCHAR(500))";

    private Context context;

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All six statements share one try, so a failure in any of them skips the statements after
        // it and the exception is dropped, leaving only the tables created before it.
        try{
            db.execSQL(SQL_CREATE_MAPDATA_TABLE);
            db.execSQL(SQL_CREATE_NODE_TABLE);
            db.execSQL(SQL_CREATE_CATEGORY_TABLE);
            db.execSQL(SQL_CREATE_HISTORY_TABLE);
            db.execSQL(SQL_CREATE_POLL_TABLE);
            db.execSQL(SQL_CREATE_DISTRICT_TABLE);
            initializeDistrict();
        } catch (Exception ex){
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the target version is checked, not oldVersion; the step to 2 adds POLL and DISTRICT
        // and leaves the version 1 tables and their rows as they are.
        if(newVersion==2){
            try{
                db.execSQL(SQL_CREATE_POLL_TABLE);
                db.execSQL(SQL_CREATE_DISTRICT_TABLE);
                initializeDistrict();
            } catch (Exception ex){
            }
        }
    }

    /**
     * Deleting before inserting keeps at most one DISTRICT row per nid; the quoted nid, e.g. '7',
     * still matches the INTEGER column because SQLite applies the column's integer affinity to
     * numeric text in the comparison.
     */
    public void setDistrict(int nid, String title, String json){
        try{
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from district where nid='" + nid + "'");
            ContentValues values = new ContentValues();
            values.put("nid", nid);
            values.put("title", title);
            values.put("json", json);
            db.insert("district", null, values);
            db.close();
        } catch (Exception ex){
        }
    }

    /**
     * Builds one Block per DISTRICT row, with the nid as category id, title as name, stored json
     * as jsonfile, and a fixed layout, size and district flag. When the table is empty it calls
     * initializeDistrict and queries again; initializeDistrict only clears the table, so the
     * second query finds no rows either and the list comes back empty. Errors are printed and the
     * blocks collected so far are returned.
     */
    public ArrayList<Block> getDistrict(){
        ArrayList<Block> blocks = new ArrayList<>();
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery("select nid,title,json from district", null);
            if (cursor==null || cursor.getCount() == 0){
                if (cursor != null) {
                    cursor.close();
                }
                initializeDistrict();
                // Reopened because initializeDistrict, through deleteDistrict, closes the helper's
                // shared database handle.
                db = getWritableDatabase();
                cursor = db.rawQuery("select nid,title,json from district", null);
            }
            if(cursor!=null && cursor.getCount()>0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Block block = new Block();
                    block.setCategory_id(cursor.getInt(0) + "");
                    block.setName(cursor.getString(1));
                    block.setJsonfile(cursor.getString(2));
                    block.setLayout("bigone_list");
                    block.setSize("6");
                    block.setDistrictType(true);
                    blocks.add(block);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            db.close();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return blocks;
    }

    /**
     * Returns the SAVED column of a POLL row as text, e.g. "1" for a stored 1, or an empty string
     * when the nid has no row or the query fails.
     */
    public String getPoll(int nid){
        String saved = "";
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select saved from poll where nid='" + nid + "'", null);
            if(cursor!=null && cursor.getCount()>0) {
                cursor.moveToFirst();
                saved=cursor.getString(0);
            }
            cursor.close();
            db.close();
        } catch (Exception ex){
        }
        return saved;
    }

    /**
     * Inserts without deleting first, so repeated calls add further rows for the same nid, and
     * getPoll then reads just one of them.
     */
    public void setPoll(int nid, int saved){
        try{
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("nid", nid);
            values.put("saved", saved);
            db.insert("poll",null,values);
            db.close();
        } catch (Exception ex){
        }
    }

    /**
     * Reads the value for key through a bound parameter and returns an empty string when no row
     * exists or on any error, so a missing key and a stored empty value look the same to callers.
     */
    public String getData(String key){
        String value = "";
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select value from mapdata where key=?", new String[]{key});
            if(cursor!=null && cursor.getCount()>0) {
                cursor.moveToFirst();
                value=cursor.getString(0);
            }
            cursor.close();
            db.close();
        } catch (Exception ex){
        }
        return value;
    }

    /**
     * Replaces the value for key: the delete clears any earlier rows, so the insert leaves at most
     * one row per key.
     */
    public void setData(String key, String value){
        try{
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from mapdata where key=?", new Object[]{key});
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            db.insert("MAPDATA",null,values);
            db.close();
        } catch (Exception ex){
        }
    }
    /**
     * Returns the stored VALUE for nid, or an empty string when there is no row or the read fails.
     */
    public String getNode(int nid){
        String nodeValue = "";
        try {

            SQLiteDatabase db = getReadableDatabase();

            Cursor cursor = db.rawQuery("select value from nodes where nid='" + nid + "'", null);
            if(cursor!=null && cursor.getCount()>0) {
                cursor.moveToFirst();
                nodeValue=cursor.getString(0);
            }
            cursor.close();
            db.close();
        } catch (Exception ex){
        }
        return nodeValue;
    }

    /**
     * Stores value for nid and resets SAVED to 0, so rewriting a node this way drops it from
     * getSavedNodes; the three-argument overload keeps a chosen flag.
     */
    public void setNode(int nid, String value){
        try{
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from nodes where nid='"+ nid +"'");
            ContentValues values = new ContentValues();
            values.put("nid", nid);
            values.put("value", value);
            values.put("saved", 0);
            db.insert("nodes",null,values);
            db.close();
        } catch (Exception ex){
        }
    }

    /**
     * Returns the SAVED flag for nid, or 0 when no row exists or the read fails.
     */
    public int isSaved(int nid) {
        Integer saved = 0;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select saved from nodes where nid='" + nid + "'", null);
            if(cursor!=null && cursor.getCount()>0) {
                cursor.moveToFirst();
                saved=cursor.getInt(0);
            }
            cursor.close();
            db.close();
        } catch (Exception ex){
        }
        return saved.intValue();
    }

    /**
     * Same delete-then-insert as the two-argument setNode, but it writes the given flag; passing 1
     * makes the node one of those getSavedNodes returns and deleteAllSavedNodes removes.
     */
    public void setNode(int nid, String value, int saved){
        try{
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from nodes where nid='"+ nid +"'");
            ContentValues values = new ContentValues();
            values.put("nid", nid);
            values.put("value", value);
            values.put("saved", saved);
            db.insert("nodes",null,values);
            db.close();
        } catch (Exception ex){
        }
    }

    /**
     * Collects the nid of every NODES row whose SAVED is 1, in the order SQLite returns them; the
     * list is empty when nothing matches or the query fails.
     */
    public ArrayList<Integer> getSavedNodes() {
        ArrayList<Integer> savedNodes = new ArrayList<Integer>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select nid from nodes where saved='1'", null);
            if(cursor!=null && cursor.getCount()>0) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    savedNodes.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            db.close();
        } catch (Exception ex){
        }
        return savedNodes;
    }

    /**
     * Reads every history row, newest HISTORYDATE first; index 4 is the IMAGE column, stored on
     * each Nodes through setCinema_medium. A failure part way through returns the nodes read up to
     * that point.
     */
    public ArrayList<Nodes> getAllHistory() {

        ArrayList<Nodes> histroyNodes =new ArrayList<Nodes>();

        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from nodehistory order by historydate desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Nodes node = new Nodes();
                    // NID is read as text and parsed, so a value that isn't a number throws
                    // NumberFormatException and ends the loop through the catch.
                    node.setNid(Integer.parseInt(cursor.getString(0)));
                    node.setHistoryDate(cursor.getString(1));
                    node.setTitle(cursor.getString(2));
                    node.setCreated(cursor.getString(3));
                    node.setCinema_medium(cursor.getString(4));
                    node.setSummary(cursor.getString(5));
                    node.setCategory(cursor.getString(6));
                    node.setType(cursor.getString(7));
                    histroyNodes.add(node);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            db.close();
        } catch (Exception ex){

        }
        return histroyNodes;
    }

    /**
     * Keeps one history row per nid by deleting before inserting. The delete runs outside the try,
     * so a failure opening the database or deleting reaches the caller, while a failure in the
     * insert is only logged. SAVED is left unset.
     */
    public void setHistory(int nid, String historyDate, String title, String created, String Image, String summary, String category, String type){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from nodehistory where nid='"+ nid +"'");
        try{
            ContentValues values = new ContentValues();
            values.put("nid", nid);
            values.put("historydate", historyDate);
            values.put("title", title);
            values.put("created", created);
            values.put("image", Image);
            values.put("summary", summary);
            values.put("category", category);
            values.put("type", type);
            db.insert("nodehistory",null,values);
            db.close();
        } catch (Exception ex){
            Log.e("problem",ex+"");
        }
    }

    /**
     * Unlike the getters, the delete helpers have no try, so database errors propagate to the
     * caller.
     */
    public void deletehistory(int nid){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from nodehistory where nid='" + nid + "'");
        db.close();
    }
    public void deleteAllhistory(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from nodehistory");
        db.close();
    }

    public void deletenode(int nid){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from nodes where nid='"+ nid +"'");
        db.close();
    }

    public void deleteAllSavedNodes(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from nodes where saved='1'");
        db.close();
    }

    public void deleteDistrict(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from district");
        db.close();
    }

    /**
     * Its whole effect is that of deleteDistrict: every DISTRICT row is removed.
     */
    public void initializeDistrict(){
        deleteDistrict();
    }

}
