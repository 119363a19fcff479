/*
 * Lists the open orders and order-less pickups assigned to the driver whose document is stored in
 * the "cedula" preferences. One UNION query reads both sources, sorts pending rows first, labels
 * each row and puts it in a ListViewAdapter. A search box passes its lowercased text to the
 * adapter's filter. The options menu shows a toast or opens MainActivity.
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

public class Reporta_Activity extends Activity {

	ListViewAdapter adapter;

	ListView list;
	EditText editsearch;
	String[] rank; int[] flag;
    String[] country;
    String[] population;
       
    /**
     * List entries in query order; the adapter receives this list for display and filtering.
     */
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
		boolean retorno=true;
		// item1 shows a toast, item2 opens MainActivity, and any other item is passed to the
		// superclass.
		if(id == R.id.item1){
			Toast.makeText(this,"Inter Online Version 29",Toast.LENGTH_SHORT).show();
		}else if (id==R.id.item2){
			Intent i = new Intent(this,MainActivity.class);
			startActivity(i);
		}else retorno = super.onOptionsItemSelected(item);
		return retorno;	
	}//fin funcion menu
	
	
	
	
	
	protected void onCreate(Bundle savedInstanceState){
		
		Log.i("IOL", "carga reporta_activity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporta_activity);
		
		Conectarse con=new Conectarse(this);
        SQLiteDatabase db = con.getWritableDatabase();
		
        SharedPreferences settings = getSharedPreferences("cedula", Context.MODE_PRIVATE);
        
        //cargamos la informacion de pedidos y recojos sin pedido
        String documento = settings.getString("cedula", "");
        // Both selects return nine matching columns: column 7 is 'P' for orders or the pickup
        // label, and pickups use the fixed value 99 for enrutador. Rows sort by pendiente
        // descending, so 'S' comes before empty or 'N', then by enrutador ascending.
        Cursor fila=db.rawQuery("SELECT * FROM (SELECT documento,conductor,pendiente,nombre,direccion,telefono, enrutador, 'P', ind_inventario FROM PedidosEntrega WHERE conductor=? and (entregado<>'S' or pendiente='S') "
        		+"UNION  "
        		+"SELECT NumRecojo, Conductor_s, Pendiente_s, Nombre, Direccion_s, Telefono_s, 99, 'Recojo sin Pedido', '0'  FROM RecojosSinPedido WHERE Conductor_s=?  AND (Entregado_s<>'S' or Pendiente_s='S'))  ORDER BY pendiente desc,enrutador asc" ,new String[]{documento, documento});
        
        if (fila.moveToFirst()){
    		for (int temp = 0; temp < fila.getCount(); temp++){
    			String msg="";
    			if(fila.getString(7).equals("P")){
    				msg="Pedido";
    				// When a RecojosConPedido row exists for the order number, the label becomes "
    				// - Recojo" in place of "Pedido".
    				Cursor fila2=db.rawQuery("SELECT * FROM RecojosConPedido where NPedido = ? ",new String[]{fila.getString(0)});
    				if (fila2.moveToFirst()){
    					msg=" - Recojo";
    				}
    				fila2.close();
    				// An ind_inventario of "S" or "A" adds " - Auditoria", for example " - Recojo
    				// - Auditoria" for an order with a pickup.
    				if(fila.getString(8).equals("S") || fila.getString(8).equals("A")){
    					msg=msg+" - Auditoria";
    				}
    			}else{
    				msg="Recojo sin Pedido";
    			}
    			
    			// Pending rows get the pending icon, all others the order icon.
    			if(fila.getString(2).equals("S")){
    				arraylist.add(new  WorldPopulation(fila.getString(0),fila.getString(3),fila.getString(4),fila.getString(5),R.drawable.pendiente,msg));
    			}else{
    				arraylist.add(new  WorldPopulation(fila.getString(0),fila.getString(3),fila.getString(4),fila.getString(5),R.drawable.pedido,msg));
    			}
                     fila.moveToNext();
                 }
             }// fin del if
        fila.close();
        con.close();
        	list = (ListView) findViewById(R.id.lv_pedidos);
        	adapter = new ListViewAdapter(this, arraylist);
        	list.setAdapter(adapter);
        	// Locate the EditText
        	editsearch = (EditText) findViewById(R.id.ra_et_buscador);    	    
    	    
    	    //Establecer eventos para filtrar
    	    editsearch.addTextChangedListener(new TextWatcher() {
    	     
    	    	@Override
    	    	public void afterTextChanged(Editable arg0) {
    	    	// The text is lowercased with the default locale on every edit, and the adapter's
    	    	// filter does the matching.
    	    	String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
    	    	adapter.filter(text);
    	    	}
    	    
    	    @Override
    	    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
    	    		int arg3) {
    	    }
    	    
    	    @Override
    	    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
    	    		int arg3) {
    	    }
    	  });
	}
}
