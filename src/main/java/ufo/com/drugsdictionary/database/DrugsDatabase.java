/*
 * Keeps a single open SQLite database that is copied from the app's assets on first use or when
 * the stored version no longer matches. Dictionary rows point into gzip-compressed text blocks:
 * getItem loads an entry's definition by unpacking its Ref value and cutting the decompressed
 * block. getItems lists names for one language without their definitions, alphabet lookups map
 * letters to list positions, and setFavorite writes the favourite flag back.
 */
package ufo.com.drugsdictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ufo.com.drugsdictionary.GzipUtils;
import ufo.com.drugsdictionary.ads.AppUtils;

public class DrugsDatabase {

    /**
     * Created lazily by getInstance. The context from the first call is the one kept for the life
     * of the process.
     */
    private static DrugsDatabase instance;
    private SQLiteOpenHelper helper = null;
    private SQLiteDatabase database = null;
    private Context cont = null;
    public String dataDir, packageName;
    public int version = 1;
    String dbPath = "";

    private DrugsDatabase(Context applicationContext) {
        cont = applicationContext;
        packageName = cont.getPackageName();
        dataDir = cont.getDatabasePath("drugs.db").getParent();
        dbPath = dataDir + "/" + "drugs.db";
        // The copy has to happen before the helper opens the database. SQLiteOpenHelper creates an
        // empty database file when none exists, and the asset would then never be copied.
        copyFromAssets(cont, "drugs.db");
        helper = new SQLiteOpenHelper(cont, "drugs.db", null, version) {

            @Override
            public void onCreate(SQLiteDatabase db) {
            }
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = helper.getWritableDatabase();
    }
    private boolean fileExists(String filename) {
        String path = cont.getDatabasePath(filename).getPath();
        File dbFile = new File(path);
        if (dbFile.exists()) {
            return true;
        } else {
            return false;
        }
    }
    public static DrugsDatabase getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new DrugsDatabase(applicationContext);
        }
        return instance;
    }
    public void copyFromAssets(Context cont, String name) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(cont);

        if (fileExists(name)) {
            // If the stored db_version (default 1) differs from version, the old file is deleted
            // and copied again below. For example, raising version to 2 makes a stored 1 no longer
            // match.
            if (pref.getInt("db_version", 1) != version) {
                    File dbFile = new File(dbPath);
                    dbFile.delete();
            }
        }

        if (!fileExists(name)) {
            try {
                File fileToCreate = new File(dataDir);
                if (!fileToCreate.exists()) {
                    fileToCreate.mkdirs();
                }
                AssetManager assetManager = cont.getAssets();
                File dbPathFile = new File(dbPath);
                FileOutputStream out = new FileOutputStream(dbPathFile);
                InputStream in = assetManager.open(name);
                BufferedInputStream bis = new BufferedInputStream(in);
                int bits = 0;
                byte[] buffer = new byte[1024];
                // The file is copied in 1 KB chunks, writing only the bytes each read actually
                // returned.
                while ((bits = bis.read(buffer, 0, 1024)) != -1) {
                    out.write(buffer, 0, bits);
                }
                out.flush();
                out.close();
                in.close();
                bis.close();
                SharedPreferences.Editor editor = pref.edit();
                // The version is recorded only after a complete copy, so a failed copy leaves the
                // old value.
                editor.putInt("db_version",version);
                editor.commit();

            } catch (IOException e) {
				e.printStackTrace();
				// A copy that broke off is removed and not opened, so the next start copies again.
				new File(dbPath).delete();
				throw new IllegalStateException("Could not copy " + name + " from the assets", e);
			}
        }
    }
    // ref packs the block id (top bits), start offset (middle 24 bits) and end offset (low 24 bits)
    public String getDefinition(long ref) {
        String sTemp = "";
        // For example, ref = (2 << 48) | (100 << 24) | 250 gives block 2, start 100, end 250.
        // Dividing by 16777216 (2^24) moves the middle field down.
        long blockId = ref >> 48;
        long end = ref & 0xffffffl;
        long start = (ref & 0xffffff000000l) / 16777216;
        String query = "SELECT * FROM blocks WHERE _id = " + blockId;
        final Cursor mCursor = database.rawQuery(query, null);

        AppUtils.log("database.getDefinition blockId = " + blockId + " mCursor = " + mCursor.getCount() + " start = " + start + " end = " + end);
        if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
            byte[] blob = mCursor.getBlob(mCursor.getColumnIndex("Content"));
            try {
                sTemp = GzipUtils.decompress(blob);
                // The entry is the half-open range [start, end) of the decompressed block. A
                // missing block or a failed decompression returns an empty string.
                sTemp = sTemp.substring((int) start,(int) end);
            }
            catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        return sTemp;
    }

    public DictionaryItem getItem(int id) {
        AppUtils.log("DrugsDatabase.getItem id = " + id);
        String query = "SELECT * FROM dictionary WHERE _id = " + id;
        final Cursor mCursor = database.rawQuery(query, null);
        DictionaryItem item = new DictionaryItem();
        if(mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                item.id = id;
                item.favorite = mCursor.getInt(mCursor.getColumnIndex("is_favorites"));
                item.name = mCursor.getString(mCursor.getColumnIndex("Name"));
                long ref = mCursor.getLong(mCursor.getColumnIndex("Ref"));
                // Each item lookup runs a second query for its block and decompresses the whole
                // block.
                item.content = getDefinition(ref);
            }

            if (mCursor != null){
                mCursor.close();
            }
        return item;
    }
    public ArrayList<DictionaryItem> getItems(boolean favoritesOnly) {
            ArrayList<DictionaryItem> items = new ArrayList<DictionaryItem>();
            // Limited to rows in the language held in AppUtils.currentLanguage; favourites are rows with
            // is_favorites = 1.
            String query = "SELECT * FROM dictionary WHERE Lang = " + AppUtils.currentLanguage;
            String query1 = "SELECT * FROM dictionary WHERE Lang = " + AppUtils.currentLanguage + " AND is_favorites = 1";
            // Only id, name and favourite flag are filled in. Content stays null here and is
            // loaded per entry through getItem.
            final Cursor mCursor = database.rawQuery(favoritesOnly ? query1 : query, null);

            if(mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                do{
                    DictionaryItem item = new DictionaryItem();
                    item.id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                    item.favorite = mCursor.getInt(mCursor.getColumnIndex("is_favorites"));
                    item.name = mCursor.getString(mCursor.getColumnIndex("Name"));
                    items.add(item);
                } while (mCursor.moveToNext());
            }
            mCursor.close();

            return items;

    }
    public Pair<Integer, Integer> getAlphabetSection(Character ch){//Position, OrderNum
        // The result is (Position, OrderNum) in that order, although the query lists OrderNum
        // first, hence column 1 for position. An unknown letter gives (-1, -1).
        Cursor mCursor = database.query("alphabet_sections", new String[] { "OrderNum", "Position" },
                "Letter = ?", new String[] { ch.toString() },null, null, null);
        int position = -1;
        int ordernum =-1;
        if(mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
            position = mCursor.getInt(1);
            ordernum = mCursor.getInt(0);

        }
        mCursor.close();
        return new Pair<>(position, ordernum);
    }
    public int getSectionPosition(int ordernum){
        // Returns -1 when no section has that order number.
        Cursor mCursor = database.query("alphabet_sections", new String[] { "Position" },
                "OrderNum = ?", new String[] { ordernum + ""},null, null, null);
        int position = -1;
        if(mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
            position = mCursor.getInt(0);
        }
        mCursor.close();
        return position;
    }
    public void setFavorite(int id, int f) {
        ContentValues cv = new ContentValues();
        cv.put("is_favorites", f);
        String selection = "_id = " + id;
        // Only the row whose _id matches is updated, so the change shows up in later
        // getItems(true) results.
        database.update("dictionary", cv, selection, null);
    }
}
