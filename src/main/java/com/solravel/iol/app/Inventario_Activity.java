/*
 * Shows the inventory screen for one document, whose key arrives as the "sel" intent extra and is
 * kept in fac for every query. onCreate loads the INV states from Estados, then lists that
 * document's AsignaInventario rows, and an existing row preselects the incomplete option. The
 * radio buttons lock or unlock the entry fields through bloqueoCamposInventario. agregarInventario
 * inserts a row and restarts the screen so the list reloads. guardarInventarioCompleto asks for
 * confirmation, writes a state code to PedidosEntrega and sets the "ctlInventario" preference to
 * "1".
 */
package com.solravel.iol.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import conectarse.Conectarse;

import java.util.ArrayList;

import listas.ListaAdaptadorInventario;
import listas.WorldPopulation;

public class Inventario_Activity extends Activity{
	private Spinner selInventario;
	private RadioButton RadioButton;
	private String[] listview_array;
	private String[] array_estados;
	/**
	 * Document key taken from the "sel" extra; it is the documento value in every AsignaInventario
	 * and PedidosEntrega query.
	 */
	private String fac;
	private TextView estinv;
	private LinearLayout ly;
	private Button btn_inv;
	private Button btn_salir;
	private CheckBox ch;
	private CheckBox ch_inventario;
	private TextView producto;
	private TextView cantidad;
	private Context context;
	// Declare Variables
	ListView list;
	ListaAdaptadorInventario adapter;
	EditText editsearch;
	String[] rank;
	String[] country;
	String[] population;
	int[] flag;
	/**
	 * Rows of AsignaInventario for the current document, filled once in onCreate and handed to the
	 * list adapter.
	 */
	ArrayList<WorldPopulation> arraylist = new ArrayList<WorldPopulation>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventario_activity);

		context = this;
		
		ly = (LinearLayout) findViewById(R.id.inv_ly_inventario);
		
		// Entry fields start locked; they are unlocked below only when the document already has
		// inventory rows.
		bloqueoCamposInventario("disabled");
		
		Conectarse con = new Conectarse(this);
		SQLiteDatabase db = con.getWritableDatabase();

		Cursor fila = db
				.rawQuery(
						"SELECT a.nombre, a.est_cod, a.tipo FROM Estados AS a where tipo = 'INV'",
						null);

		// Names and codes are filled in parallel, so index i of both arrays is the same Estados
		// row; with no INV rows both arrays stay null.
		if (fila.moveToFirst()) {
			listview_array = new String[fila.getCount()];
			array_estados = new String[fila.getCount()];

			for (int temp = 0; temp < fila.getCount(); temp++) {

				listview_array[temp] = fila.getString(0);
				array_estados[temp] = fila.getString(1);

				fila.moveToNext();
			}

		}
		
		final Bundle bundle = getIntent().getExtras();
		// The launching intent must carry a "sel" string, because getExtras returns null when
		// there are no extras and this line would then throw.
		fac = bundle.getString("sel").toString();
		
		fila.close();
		db = con.getWritableDatabase();
		fila = db.rawQuery("SELECT * FROM AsignaInventario WHERE documento = ?", new String[] { fac });
		
		// Existing rows mean missing units were already recorded, so "incomplete" is preselected
		// and the fields are unlocked to add more.
		if(fila.moveToFirst()){
			RadioButton radio_completo = (RadioButton) findViewById(R.id.radio_completo);
			RadioButton radio_incompleto = (RadioButton) findViewById(R.id.radio_incompleto);
			RadioButton radio_noRealizado = (RadioButton) findViewById(R.id.radio_noRealizado);
			
			radio_completo.setChecked(false);
			radio_incompleto.setChecked(true);
			radio_noRealizado.setChecked(false);		
			
			bloqueoCamposInventario("enabled");
			
			for (int temp = 0; temp < fila.getCount(); temp++) {
				// Columns are read by position from SELECT *, so this mapping depends on
				// AsignaInventario's column order; column 0 is passed last.
				arraylist.add(new WorldPopulation(fila.getString(1), fila
						.getString(2), fila.getString(3),"Inventario", R.drawable.pedido, fila.getString(0)));
				fila.moveToNext();
			}	
		}
		fila.close();
		con.close();
		
		list = (ListView) findViewById(R.id.inv_lst_inventario);
		adapter = new ListaAdaptadorInventario(context, arraylist);
		// Binds the Adapter to the ListView
		list.setAdapter(adapter);
		
	}
	
	/**
	 * Only "incomplete" unlocks the fields, since missing units are recorded only for that case;
	 * the other two options lock them again.
	 */
	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.radio_completo:
	            if (checked){
	            	bloqueoCamposInventario("disabled");           	
            	}      
	            break;
	        case R.id.radio_incompleto:
	            if (checked){
	            	bloqueoCamposInventario("enabled");	
	            }
	            break;
	        case R.id.radio_noRealizado:
	            if (checked){
	            	bloqueoCamposInventario("disabled");  
	            }	
	            break;
	    }
	}
	
	public void salir(View view){
		finish();
	}	
	
	/**
	 * Both fields must be non-empty; an empty one shows a toast and nothing is written.
	 */
	public void agregarInventario(View view){
		Conectarse con = new Conectarse(context);
		SQLiteDatabase db = con.getWritableDatabase();
		cantidad =(TextView)findViewById(R.id.inv_tx_cantidad);
		producto =(TextView)findViewById(R.id.inv_tx_producto);
		
		String can = cantidad.getText().toString();
		String pro = producto.getText().toString();
		
		if(can.equals("") || pro.equals("")){
			Toast.makeText(getApplicationContext(),"Diligencie los campos de cantidad y producto", Toast.LENGTH_SHORT).show();
		}
		else{
			ContentValues registro = new ContentValues();
			registro.put("documento",fac);
			registro.put("cantidad", can);
			registro.put("descripcion", pro);		
				
			// Quantity is stored as the text typed, with no numeric check.
			db.insert("AsignaInventario",null,registro);
			Toast.makeText(getApplicationContext(),"Información registrada correctamente", Toast.LENGTH_LONG).show();
			
			// Same flag that guardarInventarioCompleto sets after a successful update.
			SharedPreferences prefe=getSharedPreferences("ctlInventario",Context.MODE_PRIVATE); 
	    	SharedPreferences.Editor editor = prefe.edit();
	    	editor.putString("ctlInventario","1");
	    	editor.commit();
			
			// Finishing and restarting with the same intent reruns onCreate, which reloads the
			// list and keeps the same "sel" key.
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
		// Runs on both branches, so the connection opened at the top is closed even when
		// validation fails.
		db.close();
		
	}
	
	public void guardarInventarioCompleto(View view){
		
		final Bundle bundle = getIntent().getExtras();
		
		final RadioButton radio_completo_check = (RadioButton) findViewById(R.id.radio_completo);
		final RadioButton radio_incompleto_check = (RadioButton) findViewById(R.id.radio_incompleto);
		final RadioButton radio_noRealizado = (RadioButton) findViewById(R.id.radio_noRealizado);
	
		fac = bundle.getString("sel").toString();
		
        //Valida la existencia de producto para proceder con el SI
		if(radio_incompleto_check.isChecked()==true){
			Conectarse con = new Conectarse(context);
			SQLiteDatabase db = con.getWritableDatabase();

			String Query = "SELECT * FROM AsignaInventario WHERE documento = ?";
			Cursor cursor = db.rawQuery(Query, new String[] { fac });
			if(cursor.getCount() <= 0){
				Toast.makeText(getApplicationContext(),"Debe realizar el registro de las unidades faltantes para el inventario incompleto.", Toast.LENGTH_LONG).show();
				cursor.close();
				con.close();
				return;
			}
			cursor.close();
			con.close();
		}
               
		//confirmacion de tarea
		AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
        dialogo1.setTitle("Importante");
        dialogo1.setMessage("¿ Esta seguro de registrar la información ingresada ?");
        dialogo1.setCancelable(false);
        // Maps the checked option to a state code: complete gives "01", incomplete "02", and
        // anything else "03". Complete and not-done first delete the recorded rows, so only an
        // incomplete inventory keeps them.
        dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialogo1, int id) {
        		
        		Conectarse con = new Conectarse(context);
        		SQLiteDatabase db = con.getWritableDatabase();
        		
        		final Bundle bundle = getIntent().getExtras();
    			fac = bundle.getString("sel").toString();
    			
        		ContentValues registro = new ContentValues();
                if(radio_completo_check.isChecked()==true){
                	
                	registro.put("est_inventario", "01");//COMPLETO
                	
                	// deleteAsignacionInventarios opens and closes its own connection, separate
                	// from db here.
                	deleteAsignacionInventarios(fac);
                	
                } else if (radio_incompleto_check.isChecked()==true){
                	
                	registro.put("est_inventario", "02");//INCOMPLETO
                	
                } else {
                	
                	registro.put("est_inventario", "03");//NO REALIZADO
                	
                	deleteAsignacionInventarios(fac);
                	
                }
                
                int cant = db.update("PedidosEntrega", registro, "documento = ?",
        				new String[] { bundle.getString("sel") });

        		db.close();
        		
        		// The flag is set only when at least one PedidosEntrega row matched the document,
        		// but the toast and finish run either way.
        		if (cant > 0) {
        			
        			SharedPreferences prefe=getSharedPreferences("ctlInventario",Context.MODE_PRIVATE); 
					SharedPreferences.Editor editor = prefe.edit();
					editor.putString("ctlInventario","1");
					editor.commit();
        			
					
				}
                Toast.makeText(getApplicationContext(),"Inventario Completo registrado", Toast.LENGTH_LONG).show();
                
                finish();
                
        	}
        });
        // Cancel only closes the dialog; nothing is written and the screen stays open.
        dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialogo1, int id) {
        		
        		
        	}
        });
        dialogo1.show();
        //fin confirmacion de tarea
	}
	
	/**
	 * Only the exact "enabled" argument unlocks; every other value disables all four views,
	 * including the exit button.
	 */
	public void bloqueoCamposInventario(String status){
		
		//designacion visual de elementos a campo de variable
		producto =(EditText)findViewById(R.id.inv_tx_producto);
		cantidad =(EditText)findViewById(R.id.inv_tx_cantidad);
		btn_inv =(Button)findViewById(R.id.inv_bt_agregar);
		btn_salir =(Button)findViewById(R.id.inv_bt_salir);
		
		if (status=="enabled"){
			producto.setEnabled(true);
			cantidad.setEnabled(true);
			btn_inv.setEnabled(true);
			btn_salir.setEnabled(true);
		}else {
			producto.setEnabled(false);
			cantidad.setEnabled(false);
			btn_inv.setEnabled(false);
			btn_salir.setEnabled(false);
		}
		
	}
	
	/**
	 * Removes every AsignaInventario row for the given document, whatever its quantity or
	 * description.
	 */
	public void deleteAsignacionInventarios(String factura) {
		
		Conectarse con = new Conectarse(context);
		SQLiteDatabase db = con.getWritableDatabase();

		String query = "DELETE FROM AsignaInventario WHERE documento = ?";
		
		db.execSQL(query, new Object[] { factura });
		db.close();
		
	}
}
