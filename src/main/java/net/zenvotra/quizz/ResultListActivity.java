/*
 * Shows the quiz questions in a list through ResultListAdapter, with one button whose role depends
 * on Global.quiz.correct. Before correction, the button calls Global.db.updateResults(), sets
 * correct to true and relaunches this activity, so the list is rebuilt in corrected mode. After
 * correction, an overlay shows an outcome text chosen from the count of wrong answers, and the
 * button closes this screen and opens MainActivity. The adapter reads the same flag, so it must be
 * set before the relaunch.
 */
package net.zenvotra.quizz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

public class ResultListActivity extends AppCompatActivity {
	private Button button1;
    private LinearLayout overlay;
    private TextView esito;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_list);

		button1 = findViewById(R.id.button1);
		overlay = findViewById(R.id.overlay);
        esito = findViewById(R.id.tvesito);

        // Hidden by default and made visible only in the corrected branch.
        overlay.setVisibility(View.INVISIBLE);

        if (Global.quiz.correct) {
            // Errate() below 5 picks s_promosso: with 4 wrong answers the text is s_promosso, and
            // with 5 it is s_bocciato.
            esito.setText((Global.quiz.Errate() < 5) ? R.string.s_promosso : R.string.s_bocciato);
            overlay.setVisibility(View.VISIBLE);
            button1.setText(R.string.s_ritenta);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    // Finishing first keeps this result screen from staying behind MainActivity.
                    finish();
                    startActivity(intent);
                }
            });
        }
        else {
            button1.setText(R.string.s_correggi);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // On IOException only the stack trace is printed and the flow goes on, so
                        // the corrected view is still shown.
                        Global.db.updateResults();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Must be set before the relaunch, because the new instance and
                    // ResultListAdapter both read this flag to choose corrected mode.
                    Global.quiz.correct = true;
                    // Reusing getIntent() relaunches this same activity with the same extras.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
        }

        displayListView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_result_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Returning true marks the item as handled, so it never reaches the superclass.
        case R.id.action_azzera:
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

	private void displayListView()
	{
		ResultListAdapter adapter = new ResultListAdapter(this);
		ListView lsv = findViewById(R.id.listView1);
        lsv.setAdapter(adapter);
	}

}
