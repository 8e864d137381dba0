/*
 * Drives the quiz app under Robolectric the way a user would: each test starts MainActivity, taps
 * rows of its option list and follows the intent each tap starts into the next screen. It then
 * checks lists, texts, images and the shared state kept in Global.quiz and Global.db. Setup clears
 * the static DbHelper instance and the Global fields, runs TimerTask's background step inline and
 * refuses screens missing from the manifest. The tests cover the solution and statistics lists,
 * exam and single-topic quizzes, answering and navigation, the countdown, the summary, correction,
 * resetting statistics and the pass/fail limit.
 */
package net.zenvotra.quizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizzTest {

    @Before
    public void nuovoAvvio() throws Exception {
        // DbHelper and Global keep their state in statics, as one app process does: each test
        // starts a new process, with a new data folder.
        Field instance = DbHelper.class.getDeclaredField("instance");
        // The field is private, so reflection has to open it before it can be written.
        instance.setAccessible(true);
        // With null as the target, reflection writes the static field itself.
        instance.set(null, null);
        // Clearing these keeps a quiz or database handle from an earlier test out of this one.
        Global.db = null;
        Global.quiz = null;
        // TimerTask's background step runs at once, so its result reaches the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A screen that the manifest does not register can't be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    private MainActivity avvia() {
        // setup() takes the screen through create, start and resume, so onCreate has already run
        // and the database file is in place before the test looks at it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a row of the list, as a user does, and opens the screen that the tap starts. */
    private <T extends Activity> T tocca(Activity da, int lista, int riga) throws Exception {
        ListView lsv = da.findViewById(lista);
        // With a null view the call still reaches the list's item listener with this position, and
        // the id comes from the adapter so a listener that reads it sees the real one.
        lsv.performItemClick(null, riga, lsv.getAdapter().getItemId(riga));
        // Under Robolectric the tap only records the started intent, and apri turns that intent
        // into a running screen.
        return apri(da);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T apri(Activity da) throws Exception {
        // Takes the next started intent not yet consumed. If the screen started nothing, this is
        // null and the next line throws.
        Intent intent = shadowOf(da).getNextStartedActivity();
        Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The same intent is passed on, so extras such as idArgo and descri reach the new screen.
        // Because the cast is unchecked, a wrong T fails only where the caller assigns the result.
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    private static ListAdapter lista(Activity a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter();
    }

    private static String testo(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int immagine(View v, int id) {
        // Returns the drawable resource the image was created from, so tests compare it with
        // R.drawable constants rather than with pixels.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void rispondiGiusto(DomandaActivity d) {
        ClassDomanda doma = Global.quiz.domande.get(Global.quiz.current);
        // Any VALORE other than "V" is answered with the Falso button.
        d.findViewById(doma.VALORE.equals("V") ? R.id.imageButtonVero : R.id.imageButtonFalso).performClick();
    }

    private static void swipe(Activity a, float daX, float aX) {
        long t = SystemClock.uptimeMillis();
        // The down and the up event share one timestamp and y=100, so only the horizontal move
        // from daX to aX differs, and the activity's own onTouchEvent decides what it means.
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, daX, 100, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, aX, 100, 0));
    }

    @Test
    public void avvioCopiaIlDatabaseEMostraLeQuattroOpzioni() throws Exception {
        MainActivity main = avvia();
        // Startup must leave quizb.db in the app's data directory.
        assertTrue(new File(main.getApplicationInfo().dataDir, "quizb.db").exists());
        assertEquals("Segnali di divieto", Global.db.getListaArgomenti().get(1).descri);
        ListAdapter opzioni = lista(main, R.id.listw1);
        // Exactly four options. Position 0 is the exam and 3 the statistics, while the other tests
        // tap 1 for a topic quiz and 2 for solutions.
        assertEquals(4, opzioni.getCount());
        assertEquals("Simulazione di esame", opzioni.getItem(0));
        assertEquals("Statistiche", opzioni.getItem(3));
    }

    @Test
    public void soluzioniDiUnArgomentoInOrdineConIlValore() throws Exception {
        ArgumentListActivity argomenti = tocca(avvia(), R.id.listw1, 2);
        // Row 1 of the topic list is the divieto topic, and its descri becomes the title through
        // the "descri" extra.
        SolutionListActivity soluzioni = tocca(argomenti, R.id.listw1, 1);
        assertEquals("Segnali di divieto", soluzioni.getTitle());
        ListAdapter righe = lista(soluzioni, R.id.listView1);
        assertEquals(40, righe.getCount());
        // Row 5 is question 2.2: its text with the number in brackets, VALORE "F" and an image.
        View riga = righe.getView(5, null, null);
        assertEquals("[2.2] Il segnale indica un parcheggio consentito", testo(riga, R.id.textView1));
        assertEquals("F", testo(riga, R.id.textView2));
        assertNotNull(((ImageView) riga.findViewById(R.id.imageView1)).getDrawable());
    }

    @Test
    public void statisticheUnaRigaPerArgomento() throws Exception {
        StatisticListActivity stat = tocca(avvia(), R.id.listw1, 3);
        ListAdapter righe = lista(stat, R.id.listView1);
        // One row per topic, each at zero on the database that setup left fresh.
        assertEquals(2, righe.getCount());
        View riga = righe.getView(0, null, null);
        assertEquals("Segnali di pericolo", testo(riga, R.id.textView1));
        assertEquals("0 risposte esatte su 0 domande = 0%", testo(riga, R.id.textView2));
    }

    @Test
    public void simulazioneDiEsameNuovaDa40DomandeDiOgniArgomento() throws Exception {
        MainActivity main = avvia();
        // The chained assignment keeps a reference to a quiz that exists before the tap, so the
        // next check proves that the exam option builds a new one.
        ClassQuiz vecchio = Global.quiz = new ClassQuiz();
        DomandaActivity d = tocca(main, R.id.listw1, 0);
        assertEquals("simulazione di esame", d.getTitle());
        assertTrue(Global.quiz != vecchio);
        assertEquals(40, Global.quiz.domande.size());
        // Topic codes 1 and 2 index this array directly, and slot 0 stays unused.
        int[] perArgomento = new int[3];
        for (ClassDomanda doma : Global.quiz.domande) perArgomento[doma.ARGO]++;
        // 20 + 20 = 40: the exam draws evenly from both topics.
        assertEquals(20, perArgomento[1]);
        assertEquals(20, perArgomento[2]);
    }

    @Test
    public void quizSuUnArgomento() throws Exception {
        ArgumentListActivity argomenti = tocca(avvia(), R.id.listw1, 1);
        DomandaActivity d = tocca(argomenti, R.id.listw1, 1);
        // Choosing a topic finishes the topic list as the quiz opens.
        assertTrue(argomenti.isFinishing());
        assertEquals("Segnali di divieto", d.getTitle());
        assertEquals(40, Global.quiz.domande.size());
        // Every question of a topic quiz belongs to topic 2, the one tapped.
        for (ClassDomanda doma : Global.quiz.domande) assertEquals(2, (int) doma.ARGO);
    }

    @Test
    public void rispostePagineENavigazione() throws Exception {
        DomandaActivity d = tocca(avvia(), R.id.listw1, 0);
        // Green marks a page button whose question is answered, red one still open.
        int rosso = d.getResources().getColor(R.color.red);
        int verde = d.getResources().getColor(R.color.green);
        // Index 2 gets a new image name before it is shown. Once two answers bring the quiz there,
        // the view holds a bitmap of null instead of failing.
        Global.quiz.domande.get(2).IMAGEF = "manca.png";
        assertNotNull(((ImageView) d.findViewById(R.id.imageViewSegnale)).getDrawable());

        // Answering stores "V" and moves on, so the one-based counter reads 2.
        d.findViewById(R.id.imageButtonVero).performClick();
        assertEquals("V", Global.quiz.domande.get(0).RISPOSTA);
        assertEquals("2", testo(d.findViewById(android.R.id.content), R.id.textViewCurrent));
        assertEquals(verde, ((Button) d.findViewById(R.id.bn01)).getCurrentTextColor());
        assertEquals(rosso, ((Button) d.findViewById(R.id.bn02)).getCurrentTextColor());

        d.findViewById(R.id.imageButtonFalso).performClick();
        assertEquals("F", Global.quiz.domande.get(1).RISPOSTA);
        assertNull(((BitmapDrawable) ((ImageView) d.findViewById(R.id.imageViewSegnale)).getDrawable()).getBitmap());
        // Page button 2 jumps back to index 1, whose stored "F" shows as the marked falso1x image
        // next to a plain vero1.
        d.findViewById(R.id.bn02).performClick();
        assertEquals(1, Global.quiz.current);
        assertEquals(R.drawable.falso1x, immagine(d.findViewById(android.R.id.content), R.id.imageButtonFalso));
        assertEquals(R.drawable.vero1, immagine(d.findViewById(android.R.id.content), R.id.imageButtonVero));

        // bt02 moves to the next block of page buttons: current becomes 20 and bn01 reads 21, so
        // bn05 selects index 24.
        d.findViewById(R.id.bt02).performClick();
        assertEquals(20, Global.quiz.current);
        assertEquals("21", ((Button) d.findViewById(R.id.bn01)).getText().toString());
        d.findViewById(R.id.bn05).performClick();
        assertEquals(24, Global.quiz.current);

        swipe(d, 300, 100);
        assertEquals(25, Global.quiz.current);
        swipe(d, 100, 300);
        assertEquals(24, Global.quiz.current);
        // A 100 px move leaves the page unchanged, while the 200 px moves above turned it.
        swipe(d, 100, 200);
        assertEquals(24, Global.quiz.current);
    }

    @Test
    public void timerContaAllaRovesciaOgniSecondo() throws Exception {
        DomandaActivity d = tocca(avvia(), R.id.listw1, 0);
        TextView timer = d.findViewById(R.id.timer);
        // A new exam starts at 30 minutes.
        assertEquals("30:00", timer.getText().toString());
        // The quiz started 125 s ago.
        Global.quiz.gen_time -= 125000;
        // Idling lets the scheduled update run. The text follows gen_time and not the idle time:
        // 1800 − 125 = 1675 s shows as 27:55, and one more second taken from gen_time gives 27:54.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("27:55", timer.getText().toString());
        Global.quiz.gen_time -= 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("27:54", timer.getText().toString());
    }

    @Test
    public void riepilogoDopo40RisposteECambioDiRisposta() throws Exception {
        DomandaActivity d = tocca(avvia(), R.id.listw1, 0);
        Button riepilogo = d.findViewById(R.id.buttonRiepilogo);
        // After 39 answers one question is still open, and the summary button stays disabled until
        // all 40 have an answer.
        for (int i = 0; i < 39; i++) d.findViewById(R.id.imageButtonVero).performClick();
        assertFalse(riepilogo.isEnabled());
        d.findViewById(R.id.imageButtonVero).performClick();
        assertTrue(riepilogo.isEnabled());

        riepilogo.performClick();
        assertTrue(d.isFinishing());
        ResultListActivity r = apri(d);
        TextView timer = d.findViewById(R.id.timer);
        String tempo = timer.getText().toString();
        // Once the quiz screen is gone the timer stops updating: moving gen_time a minute back and
        // idling 3 s leaves the text as it was.
        Global.quiz.gen_time -= 60000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(tempo, timer.getText().toString());

        // Before correction the summary offers "Correggi".
        assertEquals("Correggi", ((Button) r.findViewById(R.id.button1)).getText().toString());
        ListAdapter righe = lista(r, R.id.listView1);
        assertEquals(40, righe.getCount());
        View riga = righe.getView(0, null, null);
        // A summary row changes its answer in place, both in Global.quiz and in the row's image.
        riga.findViewById(R.id.btFalso).performClick();
        assertEquals("F", Global.quiz.domande.get(0).RISPOSTA);
        assertEquals(R.drawable.falso1x, immagine(riga, R.id.btFalso));
    }

    @Test
    public void correzioneSalvaIContatoriEMostraLEsito() throws Exception {
        DomandaActivity d = tocca(avvia(), R.id.listw1, 0);
        ClassDomanda prima = Global.quiz.domande.get(0);
        // The first question gets the wrong answer and the other 39 the right one.
        d.findViewById(prima.VALORE.equals("V") ? R.id.imageButtonFalso : R.id.imageButtonVero).performClick();
        for (int i = 1; i < 40; i++) rispondiGiusto(d);
        d.findViewById(R.id.buttonRiepilogo).performClick();
        ResultListActivity r = apri(d);

        // Correggi finishes the summary and opens a new ResultListActivity that shows the verdict.
        r.findViewById(R.id.button1).performClick();
        assertTrue(r.isFinishing());
        ResultListActivity esito = apri(r);
        assertEquals(View.VISIBLE, esito.findViewById(R.id.overlay).getVisibility());
        assertEquals("Promosso!", testo(esito.findViewById(android.R.id.content), R.id.tvesito));
        ListAdapter righe = lista(esito, R.id.listView1);
        // The wrong row turns red and the right ones green.
        assertEquals(Color.RED, ((ColorDrawable) righe.getView(0, null, null).getBackground()).getColor());
        assertEquals(Color.GREEN, ((ColorDrawable) righe.getView(1, null, null).getBackground()).getColor());

        Button ritenta = esito.findViewById(R.id.button1);
        assertEquals("Ritenta", ritenta.getText().toString());
        ritenta.performClick();
        // Ritenta leads back to MainActivity.
        MainActivity main = apri(esito);
        StatisticListActivity stat = tocca(main, R.id.listw1, 3);
        ListAdapter stats = lista(stat, R.id.listView1);
        // Topic codes are 1 and 2 while statistic rows are 0 and 1, so ARGO − 1 is the row of the
        // topic with the wrong answer and 1 − errato is the other. 19 out of 20 gives 95%.
        int errato = prima.ARGO - 1;
        assertEquals("19 risposte esatte su 20 domande = 95%", testo(stats.getView(errato, null, null), R.id.textView2));
        assertEquals("20 risposte esatte su 20 domande = 100%", testo(stats.getView(1 - errato, null, null), R.id.textView2));
    }

    @Test
    public void azzeraStatisticheDalMenu() throws Exception {
        MainActivity main = avvia();
        // Counters are stored first, so the reset from the menu has something to clear.
        Global.quiz = new ClassQuiz(1);
        Global.db.updateResults();
        shadowOf(main).clickMenuItem(R.id.action_azzera);
        assertEquals("Statistiche azzerate", testo(main.findViewById(android.R.id.content), R.id.status));
        StatisticListActivity stat = tocca(main, R.id.listw1, 3);
        ListAdapter stats = lista(stat, R.id.listView1);
        // Both topic rows are back at zero.
        for (int i = 0; i < 2; i++)
            assertEquals("0 risposte esatte su 0 domande = 0%", testo(stats.getView(i, null, null), R.id.textView2));
    }

    @Test
    public void esitoCon4ErroriPromossoCon5ONonRispostaBocciato() throws Exception {
        avvia();
        // Four wrong answers pass and five fail, and four wrong plus one "N" fail as well, so an
        // "N" answer counts against the result.
        String[] attesi = {"Promosso!", "Bocciato!", "Bocciato!"};
        for (int caso = 0; caso < 3; caso++) {
            Global.quiz = new ClassQuiz(1);
            for (ClassDomanda doma : Global.quiz.domande) doma.RISPOSTA = doma.VALORE;
            // Questions 0 to 3, or 0 to 4 in case 1, get the opposite of VALORE.
            for (int i = 0; i < (caso == 1 ? 5 : 4); i++) {
                ClassDomanda doma = Global.quiz.domande.get(i);
                doma.RISPOSTA = doma.VALORE.equals("V") ? "F" : "V";
            }
            // Case 2 replaces the right answer at index 4 with "N", which makes five answers that
            // are not right.
            if (caso == 2) Global.quiz.domande.get(4).RISPOSTA = "N";
            // With correct set, the result screen built next shows its verdict in tvesito at once,
            // with no intent extras needed.
            Global.quiz.correct = true;
            ResultListActivity r = Robolectric.buildActivity(ResultListActivity.class).setup().get();
            assertEquals(attesi[caso], testo(r.findViewById(android.R.id.content), R.id.tvesito));
        }
    }
}
