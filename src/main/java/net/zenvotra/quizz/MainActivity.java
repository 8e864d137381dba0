/*
 * Shows the start menu and sets up the shared database helper on first launch. The list offers a
 * full exam simulation, a topic quiz, topic solutions and statistics, and the options menu resets
 * all stored results. Global.db is created once and used by the later screens, and the exam and
 * topic-quiz entries clear Global.quiz so the question screen starts a new quiz.
 */
package net.zenvotra.quizz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            // getInstance also copies the database from the assets the first time; a failure is
            // only printed.
            if (Global.db == null)
                Global.db = DbHelper.getInstance(getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        mostraLista();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        TextView txv = findViewById(R.id.status);
        // The reset clears every question's counters, and the status view shows success or an
        // error message.
        if (id == R.id.action_azzera) {
            try {
                Global.db.clearResults();
                txv.setText(R.string.s_azzera);
            } catch (IOException e) {
                txv.setText(R.string.s_error1);
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void mostraLista() {
        final String[] options = getResources().getStringArray(R.array.opzioni);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_dropdown_item_1line, options);
        ListView lsv = findViewById(R.id.listw1);
        lsv.setAdapter(arrayAdapter);
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // With this ArrayAdapter the row id equals the position: 0 is the exam, 1 a topic
                // quiz, 2 solutions and 3 statistics.
                switch ((int)id) {
                    case 0:
                        Global.quiz = null;
                        intent = new Intent(getBaseContext(), DomandaActivity.class);
                        // idArgo 0 makes ClassQuiz draw each topic's numero questions.
                        intent.putExtra("idArgo", 0);
                        intent.putExtra("descri", "simulazione di esame");
                        startActivity(intent);
                        break;
                    case 1:
                        Global.quiz = null;
                        intent = new Intent(getBaseContext(), ArgumentListActivity.class);
                        // tipo 0 makes the topic list open a quiz.
                        intent.putExtra("tipo",0);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getBaseContext(), ArgumentListActivity.class);
                        // tipo 1 makes the topic list open solutions; Global.quiz is left as it
                        // is.
                        intent.putExtra("tipo",1);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getBaseContext(), StatisticListActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        // Any other row only shows its id in the status view.
                        TextView txv = findViewById(R.id.status);
                        txv.setText(String.valueOf(id));
                }
            }
        });
    }
}
