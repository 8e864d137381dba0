/*
 * Builds one row per entry of Global.quiz.domande, showing its image from the assets folder
 * segnali/, its text and a pair of true/false image buttons that reflect RISPOSTA. While
 * Global.quiz.correct is false, the buttons write "V" or "F" into that question's RISPOSTA and
 * swap images. Once correct is true, no listeners are set on them and the row is coloured from
 * Esatta(). It works on the shared quiz directly, so answers given here are what the correction
 * later checks.
 */
package net.zenvotra.quizz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ResultListAdapter extends BaseAdapter{
	/**
	 * Static, so it is shared by all instances and replaced by each constructor call.
	 */
	private static LayoutInflater inflater=null;
	Context context;
	
	public ResultListAdapter(AppCompatActivity activity) {
		context=activity;
		inflater = ( LayoutInflater )context.
	            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return Global.quiz.domande.size();
	}

	@Override
	public Object getItem(int position) {
		return Global.quiz.domande.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		// A fresh row is inflated on each call with no parent, so no state carries over from
		// another position.
		View rowView=inflater.inflate(R.layout.result_list_adapter,null);
		ImageView segnale=rowView.findViewById(R.id.ivSegnale);
		TextView asserz=rowView.findViewById(R.id.tvDomanda);
		final ImageButton btvero=rowView.findViewById(R.id.btVero);
		final ImageButton btfalso=rowView.findViewById(R.id.btFalso);

		// Try-with-resources closes the stream; if the asset is missing, the IOException path
		// clears the image instead.
		try (InputStream stream=context.getAssets().open("segnali/"+
				Global.quiz.domande.get(position).IMAGEF)) {
			Drawable d=Drawable.createFromStream(stream,null);
			segnale.setImageDrawable(d);
		} catch (IOException e) {
			segnale.setImageBitmap(null);
			e.printStackTrace();
        }

		asserz.setText(Global.quiz.domande.get(position).toString());
		// Any value other than "V" shows the false button as selected, including "F".
		if (Global.quiz.domande.get(position).RISPOSTA.equals("V")) {
			btvero.setImageResource(R.drawable.vero1x);
			btfalso.setImageResource(R.drawable.falso1);
		}
		else {
			btvero.setImageResource(R.drawable.vero1);
			btfalso.setImageResource(R.drawable.falso1x);
		}
		
		// Setting a listener makes the row itself clickable, so a tap on the row is taken here and
		// does nothing.
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		if (!Global.quiz.correct) {
			btvero.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The captured final position ties each listener to its own question.
					Global.quiz.domande.get(position).RISPOSTA="V";
					btvero.setImageResource(R.drawable.vero1x);
					btfalso.setImageResource(R.drawable.falso1);
				}
			});
			
			btfalso.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Global.quiz.domande.get(position).RISPOSTA="F";
					btvero.setImageResource(R.drawable.vero1);
					btfalso.setImageResource(R.drawable.falso1x);
				}
			});
		}
		else {
			// Corrected mode: green when Esatta() is true, otherwise red.
			if (Global.quiz.domande.get(position).Esatta()) {
				rowView.setBackgroundColor(Color.GREEN);
			} else
				rowView.setBackgroundColor(Color.RED);
		}
		
		return rowView;
	}

}
