/*
 * Turns a list of ClassArgoment into rows. Each row shows descri, a sentence built from esatte,
 * totali and percentuale(), and a green progress bar filled to that same percentage. The list is
 * held by reference and read at each getView call.
 */
package net.zenvotra.quizz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * One row per ClassArgoment: its description, a count line and a progress bar driven by percentuale().
 */
public class StatisticListAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater inflater=null;
    Context context;
    List<ClassArgoment> values;
    private ShapeDrawable pgDrawable;

    public StatisticListAdapter(AppCompatActivity activity,List<ClassArgoment> argo) {
        context=activity;
        values=argo;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView=inflater.inflate(R.layout.statistic_list_adapter,null);
        // Fetched once so the text and the bar use the same entry.
        final ClassArgoment argo=values.get(position);

        TextView tv1 = rowView.findViewById(R.id.textView1);
        tv1.setText(argo.descri);

        TextView tv2 = rowView.findViewById(R.id.textView2);
        // If esatte is 7, totali is 10 and percentuale() returns 70, the text reads "7 risposte
        // esatte su 10 domande = 70%"; the %% prints a literal percent sign.
        tv2.setText(String.format("%d risposte esatte su %d domande = %d%%",argo.esatte,argo.totali,argo.percentuale()));

        ProgressBar pb = rowView.findViewById(R.id.progressBar);

        // MULTIPLY mixes green into the existing bar colours rather than replacing them.
        pb.getProgressDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        // Scaling is a drawing transform, so the bar looks three times taller without changing the
        // space the layout gives it.
        pb.setScaleY(3f);

        // setProgress clamps the value to the range from 0 to the bar's max, which defaults to 100
        // unless the layout sets it.
        pb.setProgress(argo.percentuale());

        return rowView;
    }

}
