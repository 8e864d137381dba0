/*
 * Lists a given list of ClassDomanda read-only: each row shows the question text, its VALORE and
 * an image loaded from the assets folder segnali/. The list is held by reference, so its changes
 * appear on the next redraw.
 */
package net.zenvotra.quizz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SolutionListAdapter extends BaseAdapter{
	/**
	 * Static, so it is shared by all instances and replaced by each constructor call.
	 */
	private static LayoutInflater inflater=null;
	Context context;
	List<ClassDomanda> domande;
	
	public SolutionListAdapter(AppCompatActivity activity,List<ClassDomanda> doma) {
		context=activity;
		domande=doma;
		inflater = ( LayoutInflater )context.
	            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return domande.size();
	}

	@Override
	public Object getItem(int position) {
		return domande.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, so nothing carries over between positions.
		View rowView=inflater.inflate(R.layout.solution_list_adapter,null);
		TextView asserz=rowView.findViewById(R.id.textView1);
		TextView valore=rowView.findViewById(R.id.textView2);
		ImageView segnale=rowView.findViewById(R.id.imageView1);
		
		asserz.setText(domande.get(position).toString());
		valore.setText(domande.get(position).VALORE);

		// If the asset can't be opened, the image is cleared and the row still shows its texts.
		try (InputStream stream=context.getAssets().open("segnali/"+domande.get(position).IMAGEF)) {
			Drawable d=Drawable.createFromStream(stream,null);
			segnale.setImageDrawable(d);
		} catch (IOException e) {
			segnale.setImageBitmap(null);
			e.printStackTrace();
        }

		// The listener makes the row clickable, so taps are taken here and do nothing.
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return rowView;
	}

}
