package listas;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravel.iol.app.R;
import com.solravel.iol.app.Reporta2_Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over a list of Lista_entrada. arraylist keeps every entry so that filter() can rebuild
 * the visible list from it.
 */
public class Lista_adaptador extends BaseAdapter {
	
	// Clase interna que guarda las vistas de cada fila
	public class ViewHolder {
		TextView rank;
		TextView country;
		TextView population;
		ImageView flag;
	}

	// Variables globales
	Context mContext;
	LayoutInflater inflater;

	//Listar desde Lista_entrada
	private List<Lista_entrada> worldpopulationlist = null;
	//Array para buscar
	private ArrayList<Lista_entrada> arraylist;

	//Inicializar con contexto y lista
	public Lista_adaptador(Context context, List<Lista_entrada> worldpopulationlist) {
		mContext = context;
		// The caller's list is kept by reference, not copied. filter() clears and refills this
		// same list object, so the caller sees the change.
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Lista_entrada>();
		// This snapshot is taken only here, so entries added to the caller's list later are lost
		// at the next filter().
		this.arraylist.addAll(worldpopulationlist);

	}

	@Override
	public int getCount() {
		return worldpopulationlist.size();
	}

	@Override
	public Lista_entrada getItem(int position) {
		return worldpopulationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever filter() changes the list.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Inflate only when no recycled row is offered. The child views are cached in the tag so
		// later binds skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			//Layout que será repetido
			view = inflater.inflate(R.layout.reporta_activity, null);
			//Declaro valores del layout parte superior
			holder.rank = (TextView) view.findViewById(R.id.rec_tv_descripcion);
			//Declaro valores del layout parte inferior
			holder.country = (TextView) view.findViewById(R.id.rec_tv_cantidad);
			//Declaro valores del layout parte inferior
			holder.population = (TextView) view.findViewById(R.id.textView_inferior2);
			//Declaro imagen
			holder.flag = (ImageView) view.findViewById(R.id.imageView_imagen);
			view.setTag(holder);
		} else {
			// A recycled row always carries the ViewHolder set above.
			holder = (ViewHolder) view.getTag();
		}
		//Agregar a los textos superiores el texto de encima de cada entrada
		holder.rank.setText(worldpopulationlist.get(position)
				.get_textoEncima());
		//Agregar a los textos inferiores el texto de encima de cada entrada
		holder.country.setText(worldpopulationlist.get(position)
				.get_textoEncima());
		//Agregar a los textos inferiores el texto de encima de cada entrada
		holder.population.setText(worldpopulationlist.get(position)
				.get_textoEncima());
		//Agregar a las imagenes cada valor de id desde drawable
		holder.flag.setImageResource(worldpopulationlist.get(position)
				.get_idImagen());
		// Click -- INTENT
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Enviar datos a Ver la actividad
				Intent intent = new Intent(mContext, Reporta2_Activity.class);
				// The extras are read at click time from the current list, so they follow the
				// latest filter.
				intent.putExtra("rank", worldpopulationlist.get(position).get_textoEncima());
				intent.putExtra("country", worldpopulationlist.get(position).get_textoEncima());
				intent.putExtra("population", worldpopulationlist.get(position).get_textoEncima());
				intent.putExtra("flag", worldpopulationlist.get(position).get_idImagen());
				// Lanzar actividad con datos
				mContext.startActivity(intent);
			}
		});
		return view;
	}
	
	// Filtrar texto a buscar
	public void filter(String charText) {
		// Both sides are lowercased with the default locale, so the match ignores case. The search
		// runs on get_dato2, not on the shown text.
		charText = charText.toLowerCase(Locale.getDefault());
		worldpopulationlist.clear();
		// Empty text restores every entry in its original order.
		if (charText.length() == 0) {
			worldpopulationlist.addAll(arraylist);
		} else {
			for (Lista_entrada wp : arraylist) {
				if (wp.get_dato2().toLowerCase(Locale.getDefault()).contains(charText)) {
					worldpopulationlist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
	


}
