/*
 * Lets an administrator download users and states into the local database from a remote service.
 * CargarUsuarios first opens the database to confirm it is available, then starts
 * BackTaskUsuarios. That task calls both download services off the main thread and keeps the raw
 * replies in the activity fields res and res_estados. Its onPostExecute parses both replies into
 * the database and closes the activity.
 */
package com.solravel.iol.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import conectarse.Conectarse;

import servicios.Serv_TraerEstados;
import servicios.Serv_TraerUsuarios;

import xml.LeerXmlEstados;
import xml.LeerXmlUsuarios;

public class AdminActivity extends Activity {
	private Context context;
	private ProgressDialog pd;
	private String res;
	private String res_estados;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adminactivity);
		context = this;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main, menu);
	    return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean resultado=true;
	    switch (item.getItemId()) {
	        case R.id.item1:
	        	Toast.makeText(this, "Inter Online Version 41", Toast.LENGTH_SHORT).show();
	            break;
	        case R.id.item2:
	            Intent i = new Intent(this,MainActivity.class);
	    	    startActivity(i);
	            break;
	        default:
	            resultado= super.onOptionsItemSelected(item);
	    }
	    return resultado;
	}

	
	/**
	 * Bound from the layout. The database is opened only as a check, and the download starts only
	 * when it is non-null. The helper is closed here in either case.
	 */
	public void CargarUsuarios(View view) {
		
		Conectarse con= new Conectarse(this);
		SQLiteDatabase db = con.getWritableDatabase();
		Log.i("IOL", "Resultado: " + db);
		
		if(db!=null)
			{
			new BackTaskUsuarios(this).execute("");
			// The dialog is assigned after execute. onPostExecute reads pd on the main thread, and
			// that cannot happen until this method returns, so pd is set by then.
			pd = ProgressDialog.show(context,"Por favor espere","Comunicando con Transportes Andinos...", true, false);
			}
			con.close();
	}
	
//----------------------Clase Hilo Principal------------------------//
	
	private class BackTaskUsuarios extends AsyncTask<String,Void,Object> {
		
		Context context;
		
		public BackTaskUsuarios(Context context) 
		{
		    this.context=context;
		}
		//Aqui se hace el Web Service
		protected Integer doInBackground(String... args)
		{
			//---Procesos de Webservice Usuarios---///
			Serv_TraerUsuarios ws  = new Serv_TraerUsuarios();

			// The replies go into outer fields instead of the task result, which is always 1 and
			// is ignored.
			res = ws.CargaUsuarios("servicios.cargas.example");
			
			//----Procesos Estados(Direccion)-----//
			Serv_TraerEstados ws_est = new Serv_TraerEstados();
			
			res_estados = ws_est.CargaEstados("servicios.cargas.example");

		    return 1;
		}

		
		protected void onPostExecute(Object result) 
		{
			pd.dismiss();
			// Only the users reply picks the branch: "0" means no connection. The states reply is
			// parsed whatever it holds.
			if (res.equals("0"))
			 {
				Toast.makeText(context, "No hubo conexion al servidor. Verifique conexion a internet ", Toast.LENGTH_LONG).show();	
				super.onPostExecute(result);
			 }
			 else
			 {
				   LeerXmlUsuarios ws = new LeerXmlUsuarios();
				   ws.RecibeDato(res,context);
				   
				   LeerXmlEstados ws_est = new LeerXmlEstados();
				   ws_est.RecibeEstados(res_estados,context);
				   
				   // The activity is finished before the success toast, which is built from the
				   // task's saved context.
				   AdminActivity.this.finish();
	
				   Toast.makeText(context, "Respuesta: Datos Cargados al Dispositivo movil", Toast.LENGTH_LONG).show();
				   super.onPostExecute(result);
			 }
		}
	}
}
