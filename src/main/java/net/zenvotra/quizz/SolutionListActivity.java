/*
 * Lists the questions of one topic with their answer values. The topic code and title arrive as
 * intent extras, and a ClassArgoment built from that code loads the questions that
 * SolutionListAdapter turns into the rows of listView1.
 */
package net.zenvotra.quizz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.io.IOException;

/**
 * Shows the questions of the topic "idArgo" with their VALORE.
 */
public class SolutionListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solution_list);
        setTitle(getIntent().getStringExtra("descri"));
        ClassArgoment argo = new ClassArgoment();
        // Without an "idArgo" extra the code falls back to 0.
        argo.codice = getIntent().getIntExtra("idArgo", 0);
        try {
            ListView lsv = findViewById(R.id.listView1);
            lsv.setAdapter(new SolutionListAdapter(this, argo.getDomande()));
        } catch (IOException e) {
            // On a read failure no adapter is set and the list stays empty.
            e.printStackTrace();
        }
    }
}
