/*
 * Shows the topic list read from the database and opens a quiz or the solution list for the tapped
 * topic, depending on the "tipo" extra. With tipo 0 it clears Global.quiz so DomandaActivity
 * builds a new quiz; any other value opens SolutionListActivity. In both cases the topic goes out
 * as its list position plus one under "idArgo", with its description under "descri".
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
import java.util.List;

public class ArgumentListActivity extends AppCompatActivity {

    /**
     * Stays 0, meaning quiz, when the launching intent carries no "tipo" extra.
     */
    private int tipo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.argument_list);
        tipo = getIntent().getIntExtra("tipo", 0);
        try {
            // If reading the topics fails, the exception is only printed and no list is shown.
            displayListView();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_arglist, menu);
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

    private void displayListView() throws IOException {
        final List<ClassArgoment> argomenti = Global.db.getListaArgomenti();
        // create an adapter from the list of topics
        ArrayAdapter<ClassArgoment> dataAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                argomenti);
        // get reference to the ListView
        ListView lsv = findViewById(R.id.listw1);
        // Assign adapter to ListView
        lsv.setAdapter(dataAdapter);
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Echoes the tapped row id into the status view.
                TextView txv = findViewById(R.id.status);
                txv.setText(String.valueOf(id));
                if (tipo==0) {
                    // The row id is also used as the index into argomenti, so the description
                    // comes from the row that was tapped.
                    doQuiz((int) id, argomenti.get((int) id).descri);
                } else {
                    doSolutions((int) id, argomenti.get((int) id).descri);
                }
            }
        });
    }

    private void doSolutions(int argo, String desc) {
        Intent intent = new Intent(getBaseContext(), SolutionListActivity.class);
        // Position 0 becomes idArgo 1, position 1 becomes 2, and so on.
        intent.putExtra("idArgo", argo+1);
        intent.putExtra("descri", desc);
        // Finishing first takes this list off the back stack, so Back from the next screen skips
        // it.
        finish();
        startActivity(intent);
    }
    private void doQuiz(int argo, String desc) {
        // Clearing the shared quiz makes DomandaActivity build a fresh one instead of resuming the
        // old one.
        Global.quiz = null;
        Intent intent = new Intent(getBaseContext(), DomandaActivity.class);
        intent.putExtra("idArgo", argo+1);
        intent.putExtra("descri", desc);
        finish();
        startActivity(intent);
    }
}
