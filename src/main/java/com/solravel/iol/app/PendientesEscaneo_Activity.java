/*
 * Lists the pending scan entries from the PendientesEscaneo table, ordered by tipo. Each entry is
 * shown as its number plus a zone and section line, and is tagged "pedido_escaneo" when tipo is
 * "pedido" and "recojo_escaneo" otherwise. A search field re-filters the adapter on every edit
 * using the lowercased text. The options menu shows a version toast or returns to the login
 * screen.
 */
package com.solravel.iol.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import conectarse.Conectarse;

import java.util.ArrayList;
import java.util.Locale;

import listas.ListViewAdapter;
import listas.WorldPopulation;

public class PendientesEscaneo_Activity extends Activity{

	// Declare Variables
	ListView list;
	ListViewAdapter adapter;
	EditText editsearch;
	
	String[] rank;
	String[] country;
	String[] population;
	int[] flag;

	ArrayList<WorldPopulation> arraylist = new ArrayList<WorldPopulation>();
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		return true;
	}
	 
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        int id = item.getItemId();
	        // item1 and item2 are handled here and fall through to return true; every other item
	        // goes to the superclass.
	        if(id==R.id.item1){
	        	Toast.makeText(this,"Inter Online Version 42", Toast.LENGTH_SHORT).show();
	        } else if(id == R.id.item2){
	        	// Starts a new MainActivity on top of this one, without finishing this screen.
	        	Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
	        }else{
	            return super.onOptionsItemSelected(item);
	        }  
	        return true;
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Log.i("IOL","carga PendientesEscaneo_Activity");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporta_activity);
		
		Conectarse con = new Conectarse(this);
		SQLiteDatabase db = con.getWritableDatabase();
		SharedPreferences prefe=getSharedPreferences("cedula",Context.MODE_PRIVATE); 
		String usuario = prefe.getString("cedula", "");
		
		Cursor fila = db.rawQuery("SELECT tipo, numero, campana, zona, seccion FROM PendientesEscaneo ORDER BY tipo ASC", null);
		// The whole cursor is walked by count after moveToFirst, so an empty table leaves
		// arraylist empty and the list blank.
		if(fila.moveToFirst()){
			for(int temp=0;temp<fila.getCount();temp++){
				String msg;
				// Only the exact "pedido" value picks the order tag; every other tipo, whatever
				// its value, is treated as a pickup.
				if(fila.getString(0).equals("pedido")){
					msg = "pedido_escaneo";
				}else{
					msg = "recojo_escaneo";
				}
				// Builds the subtitle from zona and seccion, for example zona "3" and seccion "12"
				// give "Zona 3 - Seccion 12"; the third and fourth values are passed as null.
				arraylist.add(new WorldPopulation(fila.getString(1), "Zona "+fila.getString(3)+" - Seccion "+fila.getString(4), null,null, R.drawable.escaner, msg));
				fila.moveToNext();
			}
		}
		fila.close();
		con.close();
		
		// Locate the ListView
		list = (ListView) findViewById(R.id.lv_pedidos);

		// Pass results to ListViewAdapter Class
		adapter = new ListViewAdapter(this, arraylist);

		// Binds the Adapter to the ListView
		list.setAdapter(adapter);

		// Locate the search EditText
		editsearch = (EditText) findViewById(R.id.ra_et_buscador);

		// Capture Text in EditText
		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// The search text is lowercased with the device locale before filtering, so the
				// adapter receives lowercase input on every change, including when the field is
				// cleared to empty.
				String text = editsearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				adapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});

	}

}
