/*
 * SQLite store of two downloaded lists, so the screens can show them without a network. Table
 * names, columns, database name and version come from Contracts, and onCreate makes both tables on
 * first open. Each list is refreshed by deleteAllRows on its table followed by the matching insert
 * method. Reads return rows ordered by the autoincrement key, which keeps insertion order, and
 * every call gets the database through getWritableDatabase or getReadableDatabase without closing
 * it.
 */
package com.torritra.connectionyellowpages.Webservices;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torritra.connectionyellowpages.Objects.Categories;
import com.torritra.connectionyellowpages.Objects.HomeScrollIImage;
import com.torritra.connectionyellowpages.Utils.Contracts;

import java.util.ArrayList;

/**
 * Offline copy of the downloaded lists: the home scroll items and the categories of the drawer.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * AUTO_ID is the autoincrement key used only for ordering reads; HOME_ID keeps the item's own
     * id as an integer.
     */
    private static final String CREATE_HOME_SCROLL = "CREATE TABLE IF NOT EXISTS " + Contracts.HomeScroll.TABLE_NAME + " ("
            + Contracts.HomeScroll.AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Contracts.HomeScroll.HOME_ID + " INTEGER, "
            + Contracts.HomeScroll.CATEGORY_NAME + " TEXT, "
            + Contracts.HomeScroll.IMAGE_URL + " TEXT, "
            + Contracts.HomeScroll.LEFT_OR_RIGHT + " TEXT)";
    /**
     * Category ids and parent ids are TEXT, the same strings that showCategories in MainActivity
     * compares with equals.
     */
    private static final String CREATE_CATEGORIES = "CREATE TABLE IF NOT EXISTS " + Contracts.Categories.TABLE_NAME + " ("
            + Contracts.Categories.AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Contracts.Categories.CATEGORY_ID + " TEXT, "
            + Contracts.Categories.CATEGORY_NAME + " TEXT, "
            + Contracts.Categories.PARENT_ID + " TEXT, "
            + Contracts.Categories.ICON + " TEXT)";

    public MyDatabaseHelper(Context context) {
        super(context, Contracts.DATABASE_NAME, null, Contracts.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes both statements no-ops when the tables are already there.
        db.execSQL(CREATE_HOME_SCROLL);
        db.execSQL(CREATE_CATEGORIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }

    /**
     * Runs the same CREATE as onCreate, a no-op when the table already exists.
     */
    public void createTableHomeScroll() {
        getWritableDatabase().execSQL(CREATE_HOME_SCROLL);
    }

    public void deleteAllRows(String table) {
        // A null where clause and null arguments delete every row; AUTOINCREMENT keeps counting,
        // so rows inserted later get higher keys and still sort after nothing older.
        getWritableDatabase().delete(table, null, null);
    }

    public void insertDataToHomeScroll(ArrayList<HomeScrollIImage> list) {
        // Each insert commits on its own, one per item; an insert that fails returns -1 and the
        // loop goes on to the next item.
        SQLiteDatabase db = getWritableDatabase();
        for (HomeScrollIImage item : list) {
            ContentValues values = new ContentValues();
            values.put(Contracts.HomeScroll.HOME_ID, item.id);
            values.put(Contracts.HomeScroll.CATEGORY_NAME, item.nameCategory);
            values.put(Contracts.HomeScroll.IMAGE_URL, item.imageUrl);
            values.put(Contracts.HomeScroll.LEFT_OR_RIGHT, item.leftOrRight);
            db.insert(Contracts.HomeScroll.TABLE_NAME, null, values);
        }
    }

    /**
     * The items of one side ("left" or "right"), in the order they were stored.
     */
    public ArrayList<HomeScrollIImage> getDataFromHomeScroll(String leftOrRight) {
        ArrayList<HomeScrollIImage> list = new ArrayList<>();
        // The side is bound as the ? argument and rows come back in AUTO_ID order, e.g. "left"
        // gives only rows stored with leftOrRight "left", oldest first.
        Cursor cursor = getReadableDatabase().query(Contracts.HomeScroll.TABLE_NAME, null,
                Contracts.HomeScroll.LEFT_OR_RIGHT + "=?", new String[]{leftOrRight}, null, null, Contracts.HomeScroll.AUTO_ID);
        while (cursor.moveToNext()) {
            HomeScrollIImage temp = new HomeScrollIImage();
            // getColumnIndex looks each column up by name, so the table's column order does not
            // matter.
            temp.id = cursor.getInt(cursor.getColumnIndex(Contracts.HomeScroll.HOME_ID));
            temp.nameCategory = cursor.getString(cursor.getColumnIndex(Contracts.HomeScroll.CATEGORY_NAME));
            temp.imageUrl = cursor.getString(cursor.getColumnIndex(Contracts.HomeScroll.IMAGE_URL));
            temp.leftOrRight = cursor.getString(cursor.getColumnIndex(Contracts.HomeScroll.LEFT_OR_RIGHT));
            list.add(temp);
        }
        // Closed only after the loop has read every row; the list built from it stays usable.
        cursor.close();
        return list;
    }

    public void insertDataToCategories(ArrayList<Categories> list) {
        SQLiteDatabase db = getWritableDatabase();
        for (Categories item : list) {
            ContentValues values = new ContentValues();
            values.put(Contracts.Categories.CATEGORY_ID, item.category_id);
            values.put(Contracts.Categories.CATEGORY_NAME, item.category_name);
            values.put(Contracts.Categories.PARENT_ID, item.parent_id);
            // An icon the download marked with the text "null" is stored as that text.
            values.put(Contracts.Categories.ICON, item.icon);
            db.insert(Contracts.Categories.TABLE_NAME, null, values);
        }
    }

    /**
     * All stored categories, in the order they were stored.
     */
    public ArrayList<Categories> getDataFromCategories() {
        ArrayList<Categories> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Contracts.Categories.TABLE_NAME, null,
                null, null, null, null, Contracts.Categories.AUTO_ID);
        while (cursor.moveToNext()) {
            Categories temp = new Categories(cursor.getString(cursor.getColumnIndex(Contracts.Categories.CATEGORY_ID)),
                    cursor.getString(cursor.getColumnIndex(Contracts.Categories.CATEGORY_NAME)));
            temp.parent_id = cursor.getString(cursor.getColumnIndex(Contracts.Categories.PARENT_ID));
            temp.icon = cursor.getString(cursor.getColumnIndex(Contracts.Categories.ICON));
            list.add(temp);
        }
        cursor.close();
        return list;
    }
}
