/*
 * Fills listView1 with the per-topic counters that Global.db returns, through
 * StatisticListAdapter. Global.db must already be set when this screen opens, and a read failure
 * only prints its stack trace.
 */
package net.zenvotra.quizz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.io.IOException;

/**
 * Shows the stored counters of every topic.
 */
public class StatisticListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistic_list);
        try {
            ListView lsv = findViewById(R.id.listView1);
            lsv.setAdapter(new StatisticListAdapter(this, Global.db.getStatistiche()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
