/*
 * Shows the items of one pickup, lets the user choose a status and a status-dependent novelty, and
 * saves them with a timestamp and later the device position. The "tipo" extra picks the tables and
 * columns: "Pedido" uses RecojosDetalle.NCPedido and RecojosConPedido with _c columns, any other
 * value NSPedido and RecojosSinPedido with _s columns. The status spinner callback rebuilds the
 * novelty spinner and sets cod_est and cod_nov, which GuardarRecojo later reads. GuardarRecojo
 * writes the row, starts network location updates and finishes the activity. The first non-null
 * fix is then stored in the same row and the updates are removed.
 */
package com.solravel.iol.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import conectarse.Conectarse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import listas.AdaptadorRecojos;
import listas.ListaAdaptadorRecojos;

public class Reporta3_SinPedido_Activity extends Activity {

	private Spinner sp_estados;
	private Spinner sp_novedades;
	
	private String[] listview_array;
	private String[] array_estados;
	private String[] array_novedades;
	private String[] array_codnovedades;
	/**
	 * Novelty code chosen in the second spinner; it is reset to empty on every status pick, so a
	 * status without novelties saves an empty novelty.
	 */
	private String cod_nov;
	/**
	 * Status code chosen in the first spinner; the value "02" makes GuardarRecojo mark the pickup
	 * as pending.
	 */
	private String cod_est;
	/**
	 * Pickup or order number from the "sel" extra, used as the key for the detail query and for
	 * every update.
	 */
	private String fac;

	private Context context;
	/**
	 * Holds 0 unless assigned, so the novelty spinner is set to its first entry each time it is
	 * rebuilt.
	 */
	private int persistir_novedad;
	private int persistir_estado;
	/**
	 * Order kind from the "tipo" extra; only the exact text "Pedido" selects the with-order
	 * tables.
	 */
	private String tipo;
	
	AdaptadorRecojos adapter;
	ListaAdaptadorRecojos recojos;
	ListView list;
	ListView lv;
	
	ArrayList<ListaAdaptadorRecojos> arraylist = new ArrayList<ListaAdaptadorRecojos>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporta3_sinpedido_activity);
		
		context = this;
		Conectarse con = new Conectarse(this);
		SQLiteDatabase db = con.getWritableDatabase();
		Cursor fila;
	
		Bundle bundle = getIntent().getExtras();
		//get the string
		fac=bundle.getString("sel").toString();
		tipo=bundle.getString("tipo").toString();

		if(tipo.equals("Pedido")){
			fila=db.rawQuery("SELECT Descripcion, Cantidad  FROM RecojosDetalle WHERE NCPedido=?",new String[]{fac});
		}else{
			fila=db.rawQuery("SELECT Descripcion, Cantidad  FROM RecojosDetalle WHERE NSPedido=?",new String[]{fac});
		}	
		
        if (fila.moveToFirst()){
    		// Each detail row becomes a list entry with the order icon, for example a row (Caja,
    		// 3) shows "Caja" and " Cantidad: 3".
    		for (int temp = 0; temp < fila.getCount(); temp++){
    			arraylist.add(new  ListaAdaptadorRecojos(R.drawable.pedido,fila.getString(0)," Cantidad: "+ fila.getString(1) ));
                fila.moveToNext();
            }
        }

  		// Locate the ListView
  		list = (ListView) findViewById(R.id.lv_recojos);
  		// Pass results to AdaptadorRecojos Class
  		adapter = new AdaptadorRecojos(this, arraylist);
  		list.setAdapter(adapter);
		
		
		sp_estados =(Spinner)findViewById(R.id.rep_sp_cumple);
		
		// The detail cursor is closed before the variable is reused for the status query.
		fila.close();
		fila =db.rawQuery("select a.nombre,a.est_cod,a.tipo from Estados as a where  tipo='REC'",null);
   	 
    	// With no REC states the arrays stay empty, and so does the spinner.
    	listview_array=new String[fila.getCount()];
    	array_estados=new String[fila.getCount()];
    	if (fila.moveToFirst()){
    		
    		for (int temp = 0; temp < fila.getCount(); temp++){
    			listview_array[temp]=fila.getString(0);
    			array_estados[temp]=fila.getString(1);
    			fila.moveToNext();
    		}
    	}
    	fila.close();
    	con.close();
    	

    	// Spinner position i matches array_estados[i], which the listener relies on to turn a
    	// position into a status code.
    	ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listview_array);
    	sp_estados.setAdapter(adapter);
        
    	sp_estados.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    		@Override
    		public void onItemSelected(AdapterView<?> parent, View v, int posicion,long id) {
    			Log.i("IMPORTANTE", "SEL ESTADO: "+parent.getItemAtPosition(posicion).toString());
    			Log.i("IMPORTANTE", "COD ESTADO: "+array_estados[posicion]);
    			// Every status pick rebuilds the novelty spinner below, so the novelty list always
    			// belongs to the current status.
    			cod_est=array_estados[posicion];
    			
    			
    			//ACA INICIA EL DE NOVEDAD
    			sp_novedades =(Spinner)findViewById(R.id.rep_sp_novedad);
    			
    			// A new connection is opened here because the one from onCreate is already closed.
    			Conectarse con=new Conectarse(context);
    	        //Abrimos la base de datos en modo escritura
    	        SQLiteDatabase db = con.getWritableDatabase();
    	        // Novelties are the CAR states whose est_primario equals the chosen status code.
    	        Cursor fila=db.rawQuery("select nombre,est_cod,tipo from Estados where tipo='CAR' and est_primario=?",new String[]{cod_est});
    	        Log.i("IOL", "Emtra: - "+fila.getCount());
    	        // Arrays are sized before moveToFirst, so a status with no novelties gives an
    	        // empty spinner and no novelty code.
    	        array_novedades=new String[fila.getCount()];
    	        array_codnovedades=new String[fila.getCount()];
    	        cod_nov="";
    	        if (fila.moveToFirst()){
    	        	for (int temp = 0; temp < fila.getCount(); temp++){
    	        		array_novedades[temp]=fila.getString(0);
    	        		array_codnovedades[temp]=fila.getString(1);
    	        		fila.moveToNext();
    	        	}
    	        }
    	        fila.close();
    	        con.close();
    			
    	      //guardamos la lista en el spinner
    	        ArrayAdapter<String> adapter= new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,array_novedades);
    	        sp_novedades.setAdapter(adapter);
    	        // A new adapter and listener replace the previous ones on each status pick.
    	        sp_novedades.setSelection(persistir_novedad);
    	        
    	        //ponemos un evento para cuando se selecciona una novedad
    	        sp_novedades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    	        	@Override
    	        	public void onItemSelected(AdapterView<?> parent, View v, int posicion,long id) {
    	        		Log.i("IOL", "SEL NOVEDAD: "+parent.getItemAtPosition(posicion).toString());
    	        		Log.i("IOL", "COD NOVEDAD: "+array_codnovedades[posicion]);
    	        		// Uses the parallel code array, so the position must match the order in
    	        		// which array_novedades was filled.
    	        		cod_nov=array_codnovedades[posicion];
    	        	}
    	        	@Override
    	        	public void onNothingSelected(AdapterView<?> arg0) {            
    	        	}
    	        });	
    			//ACA ACABA 
    		}
    		@Override
    		public void onNothingSelected(AdapterView<?> parent) {			
    		}
    	});
	}
	
	
	public void GuardarRecojo(View view){
		Calendar fecha_actual = Calendar.getInstance(TimeZone.getTimeZone("America/Bogota"));
		SimpleDateFormat df_c = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Timestamp in the pattern yyyy-MM-dd HH:mm:ss, computed in a fixed time zone rather than
		// the device zone.
		String var_fecha = df_c.format(fecha_actual.getTime());
		ContentValues registro = new ContentValues();
		
		Conectarse con=new Conectarse(this);
        SQLiteDatabase db = con.getWritableDatabase();
        Log.d("Variable Tipo",tipo);
        // cod_est and cod_nov are only set from spinner callbacks; if none fired, cod_est is null
        // and the equals check below throws.
        // A pickup with order ("Pedido") takes the _c columns of its RecojosConPedido row, one
        // without order the _s columns of its RecojosSinPedido row.
        String sufijo = tipo.equals("Pedido") ? "_c" : "_s";
        registro.put("Estado"+sufijo,cod_est);
        registro.put("Novedad"+sufijo,cod_nov);
        registro.put("Entregado"+sufijo,"S");
        
        // Status "02" sets the pending flag to "S"; any other status writes an empty flag, which
        // clears an earlier pending mark.
        if(cod_est.equals("02")){ 
        	registro.put("Pendiente"+sufijo, "S");
        }else{
        	registro.put("Pendiente"+sufijo,"");
        }
        registro.put("Fecha_ingreso"+sufijo,var_fecha);
        
        //hace el update del recojo
		if(tipo.equals("Pedido")){
			// If no row has this key, the update changes nothing and raises no error.
			db.update("RecojosConPedido",registro,"NPedido=?",new String[]{fac});
		}else{
			db.update("RecojosSinPedido",registro,"NumRecojo=?",new String[]{fac});
		}
     
        //cerramos la base de datos
        db.close();
	
        Toast.makeText(this,"Recojo N "+fac+" registrado. ",Toast.LENGTH_SHORT).show();
        LocationManager locationManager ;
		// Calls the listener method directly, which only writes a log line.
		locationListener.onProviderEnabled(LocationManager.NETWORK_PROVIDER);
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		
		// Asks for network fixes every 3000 ms with no minimum distance; the listener stays
		// registered after finish and stores the first usable fix.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000,0,locationListener);
		finish();
	}   

	   
	/**
	 * Shared by GuardarRecojo, which registers it, and muestraPosicion, which unregisters it
	 * through onProviderDisabled.
	 */
	LocationListener locationListener=new LocationListener(){
		@Override
		public void onLocationChanged(Location loc){
				Log.i("IOL", "Entra GPS");
				muestraPosicion(loc);
		}

		@Override 
		public void onProviderDisabled(String provider){
				Log.i("IOL", "Proveedor Inactivo: " );
				LocationManager locationManager ; 
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// Removing updates here stops any further fixes being written.
				locationManager.removeUpdates(locationListener);
		}
		
		@Override			
		public void onProviderEnabled(String provider){
			Log.i("IOL", "Proveedor Activo: ");
			}
		
		@Override 
		public void onStatusChanged(String provider,int status,Bundle extras){
			Log.i("IOL", "Estado De Proveedor: " + status);
		   }
	   };
	   
	   
	   /**
	    * Writes the fix's latitude and longitude into the pickup row chosen by tipo and fac,
	    * reading those fields after the activity has finished.
	    */
	   private void muestraPosicion(Location loc) {
			if(loc != null){
				Log.i("IOL", loc.getLatitude()+" - "+loc.getLongitude());
				Log.i("IOL", "sale ");
				//se conecta a la BD
				Conectarse con =new Conectarse(context);
				//se conecta en modo escritura
				SQLiteDatabase db = con.getWritableDatabase();
				ContentValues registro = new ContentValues();
				// The coordinates go to the table matching tipo: RecojosConPedido by NPedido for
				// "Pedido", RecojosSinPedido by NumRecojo otherwise.
				if(tipo.equals("Pedido")){
					registro.put("Latitud_c",loc.getLatitude());
					registro.put("Longitud_c",loc.getLongitude());
					//hace el update
					db.update("RecojosConPedido",registro,"NPedido=?",new String[]{fac});
				}else{
					registro.put("Latitud_s",loc.getLatitude());
					registro.put("Longitud_s",loc.getLongitude());
					//hace el update
					db.update("RecojosSinPedido",registro,"NumRecojo=?",new String[]{fac});
				}
				//cierra la bd
				db.close();
				// Unregisters the listener, so only the first non-null fix is saved.
				locationListener.onProviderDisabled(LocationManager.NETWORK_PROVIDER);
			}else{
				// A null fix only shows a toast, and the location updates keep running.
				Toast.makeText(context,"Sin Datos ",Toast.LENGTH_LONG).show();
			}
		}
	   
}
