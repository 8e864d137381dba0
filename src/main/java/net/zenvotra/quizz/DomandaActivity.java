/*
 * Runs a 40-question true/false session on the shared Global.quiz, showing one statement at a time
 * with its sign image. The user moves by swiping, by four group buttons that each pick a block of
 * ten, or by ten numbered buttons inside the current block, and each answer moves on to the next
 * question. The block is kept in quiz.multip and the position in quiz.current, so a quiz left in
 * Global.quiz resumes where it stopped. A runnable runs a TimerTask every second until the
 * activity is destroyed or the summary opens, and the summary button turns on only once all 40
 * answers are given.
 */
package net.zenvotra.quizz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class DomandaActivity extends AppCompatActivity {

    /**
     * Reposts itself every 1000 ms, so it keeps running until removeCallbacks stops it.
     */
    private final Runnable readAndDisplay = new Runnable() {
        public void run() {
            new TimerTask().execute();
            displayHandler.postDelayed(readAndDisplay, 1000);
        }};

    /**
     * Group buttons; index i selects questions i*10 to i*10+9.
     */
    private static final int[] BT_IDS = {R.id.bt00, R.id.bt01, R.id.bt02, R.id.bt03};
    /**
     * Numbered buttons for the ten positions within the current group.
     */
    private static final int[] BN_IDS = {R.id.bn01, R.id.bn02, R.id.bn03, R.id.bn04, R.id.bn05,
            R.id.bn06, R.id.bn07, R.id.bn08, R.id.bn09, R.id.bn10};
    private TextView tvNumero;
    private TextView tvDomanda;
    private ImageView segnale;
    private ImageButton btvero;
    private ImageButton btfalso;
    private Button btriepilogo;
    private Context context;
    private Handler displayHandler;
    private float x1, x2;
    /**
     * Minimum horizontal travel, in pixels, for a touch to count as a swipe.
     */
    static final int MIN_DISTANCE = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domanda);
        context = getBaseContext();
        tvNumero = findViewById(R.id.textViewCurrent);
        tvDomanda = findViewById(R.id.textViewDomanda);
        segnale = findViewById(R.id.imageViewSegnale);
        btvero = findViewById(R.id.imageButtonVero);
        btfalso = findViewById(R.id.imageButtonFalso);
        btriepilogo = findViewById(R.id.buttonRiepilogo);
        setTitle(getIntent().getStringExtra("descri"));
        try {
            // Builds a quiz only when none exists; idArgo 0 makes ClassQuiz draw from every topic.
            if (Global.quiz == null)
                Global.quiz = new ClassQuiz(getIntent().getIntExtra("idArgo", 0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The timer view is published in Global.display.
        Global.display = findViewById(R.id.timer);
        displayHandler = new Handler();
        displayHandler.postDelayed(readAndDisplay, 1000);
        // Needs Global.quiz to hold questions, since it indexes domande directly.
        mostraDomanda();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating runnable so it does not keep posting after the activity is gone.
        displayHandler.removeCallbacks(readAndDisplay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_domanda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_azzera) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                x1 = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP:{
                x2 = event.getX();
                float deltaX = x2 - x1;
                // A press at x 400 released at 200 gives deltaX -200, beyond 150, so a left swipe
                // moves forward and a right swipe moves back.
                if (Math.abs(deltaX) > MIN_DISTANCE){
                    if (x2 > x1) {
                        movePrev();
                    }
                    else  {
                        moveNext();
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void mostraDomanda() {
        refreshNavbars();
        ClassDomanda doma = Global.quiz.domande.get(Global.quiz.current);
        tvNumero.setText(String.valueOf(Global.quiz.current+1));
        tvDomanda.setText(doma.toString());
        // The "x" version of each icon marks the answer already chosen.
        btvero.setImageResource(doma.RISPOSTA.equals("V") ? R.drawable.vero1x : R.drawable.vero1);
        btfalso.setImageResource(doma.RISPOSTA.equals("F") ? R.drawable.falso1x : R.drawable.falso1);
        // Try-with-resources closes the stream; if the asset cannot be opened the image is
        // cleared.
        try (InputStream stream = context.getAssets().open("segnali/" + doma.IMAGEF)) {
            Drawable d = Drawable.createFromStream(stream, null);
            segnale.setImageDrawable(d);
        } catch (IOException e) {
            segnale.setImageBitmap(null);
            e.printStackTrace();
        }
        // The summary is enabled only when all 40 questions have an answer other than "N".
        btriepilogo.setEnabled(Global.quiz.TotaleRisposte()==40);
    }
    private void refreshNavbars() {
        // Integer division picks the block: current 23 gives block 2 and buttons labelled 21 to
        // 30.
        Global.quiz.multip = Global.quiz.current / 10;
        for (int id=0; id<10; id++) {
            int numero = Global.quiz.multip * 10 + id;
            // Expects the list to hold at least multip*10+10 questions.
            ClassDomanda d = Global.quiz.domande.get(numero);
            Button button = findViewById(BN_IDS[id]);
            button.setText(String.valueOf(numero+1));
            // Red marks an unanswered question, green an answered one.
            button.setTextColor(d.RISPOSTA.equals("N") ? getResources().getColor(R.color.red) : getResources().getColor(R.color.green));
        }
    }

    private void movePrev() {
        if (Global.quiz.current>0) {
            Global.quiz.current--;
            mostraDomanda();
        }
    }
    private void moveNext() {
        // 39 is the last index of a 40-question quiz.
        if (Global.quiz.current<39) {
            Global.quiz.current++;
            mostraDomanda();
        }
    }
    public void btClick(View view) {
        // If no group id matches, multip keeps its previous value.
        for (int id=0; id<4; id++) {
            if (view.getId() == BT_IDS[id]) {
                Global.quiz.multip = id; break;
            }
        }
        // Jumps to the first question of the chosen group.
        Global.quiz.current = Global.quiz.multip * 10;
        mostraDomanda();
    }
    public void bnClick(View view) {
        for (int id=0; id<10; id++) {
            if (view.getId() == BN_IDS[id]) {
                // Group offset plus position, so group 1 and button index 4 give question index
                // 14.
                Global.quiz.current = (Global.quiz.multip * 10) + id; break;
            }
        }
        mostraDomanda();
    }
    public void veroClick(View view) {
        ClassDomanda d = Global.quiz.domande.get(Global.quiz.current);
        d.RISPOSTA = "V";
        // The icons are set here because moveNext redraws only when it can advance, as it does not
        // on the last question.
        btvero.setImageResource(R.drawable.vero1x);
        btfalso.setImageResource(R.drawable.falso1);
        btriepilogo.setEnabled(Global.quiz.TotaleRisposte()==40);
        moveNext();
    }
    public void falsoClick(View view) {
        ClassDomanda d = Global.quiz.domande.get(Global.quiz.current);
        d.RISPOSTA = "F";
        btvero.setImageResource(R.drawable.vero1);
        btfalso.setImageResource(R.drawable.falso1x);
        btriepilogo.setEnabled(Global.quiz.TotaleRisposte()==40);
        moveNext();
    }
    public void mostraRiepilogo(View view) {
        // Stops the timer before leaving the screen.
        displayHandler.removeCallbacks(readAndDisplay);
        Global.quiz.correct = false;
        Intent intent = new Intent(getBaseContext(), ResultListActivity.class);
        // Finishing first means Back from the results does not return to this quiz.
        finish();
        startActivity(intent);
    }
}
