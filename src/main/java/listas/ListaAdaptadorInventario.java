/*
 * Lists WorldPopulation items as inventory rows and deletes the matching AsignaInventario record
 * when a row is tapped. It follows the filterable-adapter pattern: the caller's list is the
 * visible list, a copy made at construction feeds filter, and rows are reused through ViewHolder.
 * The item's tipo serves both as displayed text and as the Id of the record to delete.
 */
package listas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solravel.iol.app.R;

import conectarse.Conectarse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListaAdaptadorInventario extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private List<WorldPopulation> worldpopulationlist = null;
	private ArrayList<WorldPopulation> arraylist;

	public ListaAdaptadorInventario(Context context,
			List<WorldPopulation> worldpopulationlist) {
		mContext = context;
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<WorldPopulation>();
		this.arraylist.addAll(worldpopulationlist);
	}

	public class ViewHolder {
		TextView documento;
		TextView cantidad;
		TextView producto;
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
			holder.documento = (TextView) view
					.findViewById(R.id.rec_tv_descripcion);
			holder.cantidad = (TextView) view
					.findViewById(R.id.rec_tv_cantidad);
			holder.varTipo = (TextView) view
					.findViewById(R.id.textView_inferior2);

			holder.dato4 = (TextView) view.findViewById(R.id.textView_inferior3);

			// Locate the ImageView
			holder.flag = (ImageView) view.findViewById(R.id.imageView_imagen);

			holder.producto = (TextView) view.findViewById(R.id.textView_inferior4);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Set the results into TextViews
		holder.documento.setText(worldpopulationlist.get(position)
				.getRank());
		holder.cantidad
				.setText(worldpopulationlist.get(position).getCountry());
		holder.producto.setText(worldpopulationlist.get(position)
				.getPopulation());
		holder.dato4.setText(worldpopulationlist.get(position).getDato4());

		// Set the results into ImageView
		holder.flag.setImageResource(worldpopulationlist.get(position)
				.getFlag());

		holder.varTipo.setText(worldpopulationlist.get(position)
				.getTipo());

		// Delete the inventory row whose Id is the item's type
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// A helper and a database are opened on each tap and closed right after the
				// delete. Only the database record is removed; the item stays in
				// worldpopulationlist and on screen until the list is rebuilt. Tipo "17", for
				// example, deletes records whose Id equals "17".
				Conectarse admin = new Conectarse(mContext);
				SQLiteDatabase bd = admin.getWritableDatabase();
				bd.delete("AsignaInventario",
						"Id=?",
						new String[] { String.valueOf(worldpopulationlist.get(position).getTipo()) });
				bd.close();

				// The toast appears even when no record had that Id, because the count returned by
				// delete is not checked.
				Toast.makeText(
						mContext,
						" Opcion Eliminada: "
								+ worldpopulationlist.get(position).getTipo(),
						Toast.LENGTH_LONG).show();

			}
		});
		return view;
	}

	// Filter by rank
	public void filter(String charText) {
		// Matching on rank is case-insensitive and substring-based, empty text restores every
		// item, and the ListView is notified afterwards.
		charText = charText.toLowerCase(Locale.getDefault());
		worldpopulationlist.clear();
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
		notifyDataSetChanged();
	}

}
