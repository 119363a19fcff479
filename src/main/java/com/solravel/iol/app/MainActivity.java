/*
 * Handles login. A fixed credential pair opens AdminActivity without any database lookup. Any
 * other input has its password hashed and is checked against the usuarios table. On a match, the
 * user's cedula is stored in the "cedula" shared preference for later screens, and Cond_Activity
 * is started. A menu item shows a version toast.
 */
package com.solravel.iol.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import complementos.EncriptaClaves;

import conectarse.Conectarse;

public class MainActivity extends Activity {

	private EditText et_clave;
	private EditText et_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		et_user = (EditText) findViewById(R.id.ma_et_usuario);
		et_clave = (EditText) findViewById(R.id.ma_et_clave);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		return true;
	}
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        int id = item.getItemId();
	        if(id==R.id.item1){
	        	Toast.makeText(this,"Inter Online Version 41", Toast.LENGTH_SHORT).show();
	        	return true;
	        }else{
	            return super.onOptionsItemSelected(item);
	        }       
	    }

	public void Validar_Ingreso(View view) {

		String vusuario = et_user.getText().toString();
		String vclave = et_clave.getText().toString();

		// The built-in admin pair is checked before the database, so it works even with an empty
		// usuarios table.
		if (vusuario.equals("admin") && vclave.equals("1234")) {

			Intent i = new Intent(this, AdminActivity.class);
			startActivity(i);

		} else {

			Conectarse con = new Conectarse(this);
			SQLiteDatabase db = con.getWritableDatabase();
			EncriptaClaves ec = new EncriptaClaves();
			// The stored clave column is compared against this hash, so passwords must be saved in
			// the same hashed form.
			String conv_clave = ec.computeMD5Hash(vclave);

			Cursor fila = db.rawQuery(
					"SELECT cedula FROM usuarios WHERE usuario = ? AND clave = ?",
					new String[] { vusuario, conv_clave });

			// A match stores the cedula under both the preference file and the key "cedula";
			// PendientesEscaneo_Activity reads it back from there.
			if (fila.moveToFirst()) {
				
				SharedPreferences prefe=getSharedPreferences("cedula",Context.MODE_PRIVATE); 
		    	SharedPreferences.Editor editor = prefe.edit();
		    	editor.putString("cedula",fila.getString(0));
		    	editor.commit();
		    	con.close();
		    	
			    Intent i = new Intent(this, Cond_Activity.class);
			    startActivity(i);
		    	
			} else {
				Toast.makeText(this, "No existe el usuario ingresado.",
						Toast.LENGTH_SHORT).show();
				
				con.close();
			}
			// The cursor is closed after either branch; the connection may already be closed, and
			// this second close runs anyway.
			fila.close();
			
			con.close();
			
		}
	}

}
