/*
 * Displays WorldPopulation items in rows of the entrada layout and opens a report screen when a
 * row is tapped. The adapter shows the caller's list and keeps a full copy taken at construction.
 * filter rebuilds the shown list from that copy by matching on getRank, then notifies the
 * ListView. getView reuses rows through ViewHolder and attaches a click listener that picks the
 * screen from the item's tipo and passes its rank and tipo as extras.
 */
package listas;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravel.iol.app.R;
import com.solravel.iol.app.Reporta2_Activity;
import com.solravel.iol.app.Reporta3_SinPedido_Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	/**
	 * These are the visible items, held in the same list object the caller passed in, so the clear
	 * and add calls in filter change the caller's list too.
	 */
	private List<WorldPopulation> worldpopulationlist = null;
	/**
	 * Holds a snapshot of every item taken at construction; filter always rebuilds from it, so
	 * items dropped by an earlier filter come back.
	 */
	private ArrayList<WorldPopulation> arraylist;

	public ListViewAdapter(Context context,
			List<WorldPopulation> worldpopulationlist) {
		mContext = context;
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<WorldPopulation>();
		this.arraylist.addAll(worldpopulationlist);
	}

	public class ViewHolder {
		TextView rank;
		TextView country;
		TextView population;
		TextView varTipo;
		TextView dato4;
		ImageView flag;
	}

	@Override
	public int getCount() {
		return worldpopulationlist.size();
	}

	@Override
	public WorldPopulation getItem(int position) {
		return worldpopulationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.entrada, null);
			// Locate the TextViews
			holder.rank = (TextView) view.findViewById(R.id.rec_tv_descripcion);
			holder.country = (TextView) view
					.findViewById(R.id.rec_tv_cantidad);
			holder.population = (TextView) view
					.findViewById(R.id.textView_inferior2);

			holder.dato4 = (TextView) view.findViewById(R.id.textView_inferior3);

			// Locate the ImageView
			holder.flag = (ImageView) view.findViewById(R.id.imageView_imagen);

			holder.varTipo = (TextView) view.findViewById(R.id.textView_inferior4);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Set the results into TextViews
		holder.rank.setText(worldpopulationlist.get(position).getRank());
		holder.country.setText(worldpopulationlist.get(position).getCountry());
		holder.population.setText(worldpopulationlist.get(position)
				.getPopulation());
		holder.dato4.setText(worldpopulationlist.get(position)
				.getDato4());

		// Set the results into ImageView
		holder.flag.setImageResource(worldpopulationlist.get(position)
				.getFlag());
		
		holder.varTipo.setText(worldpopulationlist.get(position).getTipo());

		// Listen for ListView Item Click
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Scan types do nothing on tap. Type "Recojo sin Pedido" opens
				// Reporta3_SinPedido_Activity and any other type opens Reporta2_Activity; both
				// receive "sel" with the rank and "tipo" with the type. The comparisons are exact
				// and case-sensitive.
				if (worldpopulationlist.get(position).getTipo()
						.equals("pedido_escaneo")
						|| worldpopulationlist.get(position).getTipo()
								.equals("recojo_escaneo")) {

				} else {
					// Open the report screen for the selected item
					if (!worldpopulationlist.get(position).getTipo()
							.equals("Recojo sin Pedido")) {
						Log.i("iol2_dev", "IF");
						
						Intent i1 = new Intent(mContext, Reporta2_Activity.class);
						// Pass the rank
						i1.putExtra("sel", (worldpopulationlist.get(position)
								.getRank()));
						// Pass the type
						i1.putExtra("tipo", (worldpopulationlist.get(position)
								.getTipo()));
						mContext.startActivity(i1);
					} else {
						Log.i("iol2_dev", "ELSE");

						Intent i1 = new Intent(mContext, Reporta3_SinPedido_Activity.class);
						// Pass the rank
						i1.putExtra("sel", (worldpopulationlist.get(position)
								.getRank()));
						// Pass the type
						i1.putExtra("tipo", (worldpopulationlist.get(position)
								.getTipo()));
						mContext.startActivity(i1);
					}
				}
			}
		});
		return view;
	}

	// Filter by rank
	public void filter(String charText) {
		// The text is lowercased with the default locale, as each rank is below, so matching
		// ignores case; for example "ab" matches rank "XAB1" because "xab1" contains "ab".
		charText = charText.toLowerCase(Locale.getDefault());
		worldpopulationlist.clear();
		// Empty text restores the full snapshot in its original order.
		if (charText.length() == 0) {
			worldpopulationlist.addAll(arraylist);
		} else {
			for (WorldPopulation wp : arraylist) {
				if (wp.getRank().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					worldpopulationlist.add(wp);
				}
			}
		}
		// Without this call the ListView would keep drawing the old rows.
		notifyDataSetChanged();
	}

}
