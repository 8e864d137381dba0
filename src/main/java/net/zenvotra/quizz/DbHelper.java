/*
 * Manages a single SQLite file in the app's data directory: on first use it assembles the file
 * from asset chunks, then each query method opens its own connection, reads or writes, and closes
 * it. getInstance must run first, because it sets the static context and path that every other
 * method uses. Topic and question rows are mapped from cursor columns by position, and quiz
 * results are written back as per-question attempt and correct counters.
 */
package net.zenvotra.quizz;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbHelper {

    //The application's data directory, where the database is stored.
    private static String DB_PATH ;
    /**
     * The leading slash lets the name be appended straight to the data directory path.
     */
    private static String DB_NAME   = "/quizb.db";
    private static DbHelper instance = null;
    /**
     * Set by the constructor; copyDatabase needs it to reach the assets.
     */
    private static Context thisContext = null;

    //Constructor
    private DbHelper(Context context){
        thisContext = context;
        DB_PATH = context.getApplicationInfo().dataDir;
    }

    public static DbHelper getInstance(Context context) throws IOException {
        // Only the first call creates the instance and copies the file if needed; later calls
        // return the same object and ignore their context.
        if (instance == null) {
            //Create the singleton instance.
            instance = new DbHelper(context);
            //Check if the database exist.
            if(!instance.databaseExists()){
                //Copy the database from the assets.
                instance.copyDatabase();
            }
        }
        return instance;
    }

    //Checks database existence.
    private static boolean databaseExists() {
        boolean result = false;
        SQLiteDatabase checkDB = null;
        // Existence is tested by a read-only open; any SQLiteException, such as for a missing
        // file, counts as absent.
        try {
            checkDB = SQLiteDatabase
                    .openDatabase(DB_PATH + DB_NAME, null,
                            SQLiteDatabase.OPEN_READONLY);
            result = true;
        } catch (SQLiteException e) {
            result = false;
        }
        // Closes the probe connection so it is not left open once the check is done.
        if (checkDB != null) {
            checkDB.close();
        }
        return result;
    }

    //Copy database.
    private static void copyDatabase() throws IOException{
        byte[] buffer;
        int length;
        int i;
        AssetManager assets = thisContext.getAssets();

        // The database ships as several asset files under "db" that are joined in order into one
        // file.
        String[] databaseChunkNames = assets.list("db");
        // Sorting is by string, so chunk names must sort in byte order; for example "part10" sorts
        // before "part2".
        Arrays.sort(databaseChunkNames);
        OutputStream databaseStream = new FileOutputStream(DB_PATH + DB_NAME);
        for (i = 0; i < databaseChunkNames.length; i++) {
            String databaseChunkName = databaseChunkNames[i];
            InputStream databaseInputStream = assets.open("db/" + databaseChunkName);
            buffer = new byte[1024];
            // Copies in blocks of 1024 bytes; read returns -1 at the end of each chunk, which ends
            // the loop.
            while ((length = databaseInputStream.read(buffer)) > 0) {
                databaseStream.write(buffer, 0, length);
            }
            databaseInputStream.close();
        }
        //Close the output stream
        databaseStream.close();
    }

    //clear
    public void clearResults() throws IOException {
        // Resets the attempt and correct counters of every question, which empties the statistics.
        String updateQuery = "UPDATE domande SET TOTAL=0, EXACT=0;";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);
        database.execSQL(updateQuery);
        database.close();
    }

    //update
    public void updateResults() throws IOException {
        // up1 records a correct attempt and up2 an attempt only.
        String up1 = "UPDATE domande SET TOTAL=TOTAL+1, EXACT=EXACT+1 WHERE ARGO=%d AND DOMA=%d AND RIGA=%d;";
        String up2 = "UPDATE domande SET TOTAL=TOTAL+1 WHERE ARGO=%d AND DOMA=%d AND RIGA=%d;";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);
        // Running all the per-question updates in one transaction commits them together once
        // setTransactionSuccessful is reached.
        database.beginTransaction();
        // Reads the shared Global.quiz, so a quiz must exist before this is called.
        for (ClassDomanda d: Global.quiz.domande) {
            // Either branch adds one attempt; an unanswered "N" counts as correct only if VALORE
            // is also "N".
            if (d.RISPOSTA.equals(d.VALORE))
                database.execSQL(String.format(up1, d.ARGO, d.DOMA, d.RIGA));
            else
                database.execSQL(String.format(up2, d.ARGO, d.DOMA, d.RIGA));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    //get lista argomenti
    public List<ClassArgoment> getListaArgomenti() throws IOException {
        String selectQuery = "SELECT * FROM argomenti";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery(selectQuery, null);
        List<ClassArgoment> lista = new ArrayList<>();
        // moveToFirst returns false on an empty result, so an empty list comes back.
        if (cursor.moveToFirst()) {
            do {
                ClassArgoment item = new ClassArgoment();
                // Columns are read by position: 0 is the code, 1 the description, and 2 the count
                // that ClassQuiz draws from this topic for a full exam.
                item.codice = cursor.getInt(0);
                item.descri = cursor.getString(1);
                item.numero = cursor.getInt(2);
                lista.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return lista;
    }

    //get statistiche
    public List<ClassArgoment> getStatistiche() throws IOException {
        // The inner join leaves out topics with no questions, and the sums give the attempts and
        // correct answers for each topic.
        String selectQuery = "SELECT A.CODICE, A.DESCRI, SUM(D.TOTAL), SUM(D.EXACT) FROM argomenti A ";
        selectQuery += "INNER JOIN domande D ON A.CODICE=D.ARGO GROUP BY A.CODICE, A.DESCRI ORDER BY A.CODICE";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery(selectQuery, null);
        List<ClassArgoment> lista = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ClassArgoment item = new ClassArgoment();
                item.codice = cursor.getInt(0);
                item.descri = cursor.getString(1);
                // Fills totali and esatte instead of numero, so percentuale works on these items
                // while numero stays 0.
                item.totali = cursor.getInt(2);
                item.esatte = cursor.getInt(3);
                lista.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return lista;
    }


    //get domande argomento
    public List<ClassDomanda> getDomandeArgomento(Integer argo) throws IOException {
        // Ordering by question and then row keeps the statements of one question together.
        String selectQuery = String.format("SELECT * FROM domande WHERE ARGO=%d ORDER BY DOMA,RIGA;", argo);
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery(selectQuery, null);
        List<ClassDomanda> domande = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ClassDomanda item = new ClassDomanda();
                // Columns 0 to 5 become ARGO, DOMA, RIGA, ASSERZ, VALORE and IMAGEF, while TOTAL,
                // EXACT and RISPOSTA keep their defaults.
                item.ARGO = cursor.getInt(0);
                item.DOMA = cursor.getInt(1);
                item.RIGA = cursor.getInt(2);
                item.ASSERZ = cursor.getString(3);
                item.VALORE = cursor.getString(4);
                item.IMAGEF = cursor.getString(5);
                domande.add(item);
            } while (cursor.moveToNext());
        }
        // return domande list
        cursor.close();
        database.close();
        return domande;
    }

    //get domande esame
    public List<ClassDomanda> getDomandeEsame(int argo, int max) throws IOException {
        // Picks up to max random rows from the topic; a topic with fewer rows returns all of them
        // in random order.
        String selectQuery = String.format("SELECT * FROM domande WHERE ARGO=%d ORDER BY RANDOM() LIMIT %d;", argo, max);
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery(selectQuery, null);
        List<ClassDomanda> domande = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ClassDomanda item = new ClassDomanda();
                item.ARGO = cursor.getInt(0);
                item.DOMA = cursor.getInt(1);
                item.RIGA = cursor.getInt(2);
                item.ASSERZ = cursor.getString(3);
                item.VALORE = cursor.getString(4);
                item.IMAGEF = cursor.getString(5);
                domande.add(item);
            } while (cursor.moveToNext());
        }
        // return domande list
        cursor.close();
        database.close();
        return domande;
    }

}
