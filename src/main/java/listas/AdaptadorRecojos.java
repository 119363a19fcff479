/*
 * Shows a list of ListaAdaptadorRecojos items, filling each row with a description, a quantity and
 * an image resource. getView reuses recycled rows through ViewHolder, so the findViewById lookups
 * run only when a row is first inflated. Each row gets a click listener whose handler is empty.
 */
package listas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravel.iol.app.R;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorRecojos extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	/**
	 * This is the caller's own list object, not a copy, so getCount and getView see later changes
	 * made to it once the ListView is notified.
	 */
	private List<ListaAdaptadorRecojos> worldpopulationlist = null;
	private ArrayList<ListaAdaptadorRecojos> arraylist;

	public AdaptadorRecojos(Context context,
			List<ListaAdaptadorRecojos> worldpopulationlist) {
		mContext = context;
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<ListaAdaptadorRecojos>();
		this.arraylist.addAll(worldpopulationlist);
	}

	/**
	 * Caches the three child views of one inflated row and is stored as the row's tag, so a
	 * recycled row can be refilled without searching its views again.
	 */
	public class ViewHolder {

		TextView descrip;
		TextView cant;
		ImageView flag;

	}

	@Override
	public int getCount() {
		return worldpopulationlist.size();
	}

	@Override
	public ListaAdaptadorRecojos getItem(int position) {
		return worldpopulationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A null view means no recycled row is available, so a new row is inflated and its holder
		// built; otherwise the holder saved in the tag is reused.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.recojo, null);

			holder.descrip = (TextView) view
					.findViewById(R.id.rec_tv_descripcion);

			holder.cant = (TextView) view.findViewById(R.id.rec_tv_cantidad);
			holder.flag = (ImageView) view.findViewById(R.id.imageView_imagen);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.descrip.setText(worldpopulationlist.get(position).getDescrip());
		holder.cant.setText(worldpopulationlist.get(position).getCant());

		holder.flag.setImageResource(worldpopulationlist.get(position)
				.getFlag());

		// Listen for ListView Item Click
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		return view;
	}

}
