/*
 * Does no background work; onPostExecute, which runs on the UI thread, computes the time left from
 * Global.quiz.gen_time and writes it as mm:ss into Global.display, once per execution.
 */
package net.zenvotra.quizz;

import android.os.AsyncTask;

public class TimerTask extends AsyncTask<Void,Void,String> {

    @Override
    protected String doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(String result) {
        // show the time left of the 30 minutes allowed for the quiz

        long actual_time=System.currentTimeMillis();
        int min;
        int sec;

        // The elapsed milliseconds become seconds left out of 1800: after 125000 ms, that is 125
        // s, leaving 1675, shown as 27:55.
        int delta_time = (int) (actual_time - Global.quiz.gen_time);
        delta_time/=1000;
        delta_time=1800-delta_time;
        min=delta_time/60;
        sec=delta_time%60;

        Global.display.setText(String.format("%02d",min)+':'+String.format("%02d", sec));

    }
}
