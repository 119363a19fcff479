/*
 * Records the delivery outcome of one order, whose document number arrives as the "sel" extra, in
 * the order's PedidosEntrega row of the local SQLite database. On creation it fills a status
 * spinner from Estados rows of type ENV for the order's client, and each status choice refills a
 * second spinner with the CAU rows whose est_primario is that status code. The chosen codes are
 * copied into two text views, and InsertaPedidoDB later reads them from there. Up to three photos
 * per order sit in fotos_entrega on external storage as <order>-1.jpg to -3.jpg; the slot being
 * shot is shared with onActivityResult through the "boton_numero" preference. Saving applies the
 * inventory rules, writes the row, deletes the photos and moves on to Cond_Activity, while a
 * network location listener later adds the coordinates to the same row.
 */
package com.solravel.iol.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import complementos.CodificarImagen;
import complementos.DiferenciaFechas;
import complementos.RedimensionarImagen;

import conectarse.Conectarse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Reporta2_Activity extends Activity {
	// Tomar Imagen
	// Intento para acceder a la camara
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 0;
	/**
	 * cod_est and cod_nov show the codes of the selected status and cause, and they are the only
	 * place the save reads those codes from.
	 */
	private TextView cod_est, cod_nov, doc, obs;
	private Button rec, inv;
	private Spinner sp_estados, sp_novedades;
	/**
	 * listview_array and array_estados are parallel: spinner position i shows name
	 * listview_array[i] and stands for code array_estados[i]. array_novedades and
	 * array_codnovedades pair up the same way for causes.
	 */
	private String[] listview_array;
	private String[] array_estados;
	private String[] array_novedades;
	private String[] array_codnovedades;
	private Context context;
	private String pedido, tipo;
	/**
	 * Spinner positions kept across recreation; persistir_novedad is reapplied each time the cause
	 * spinner is refilled, and it is 0 until a state has been restored.
	 */
	private int persistir_estado, persistir_novedad;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * item1 shows a version toast and item2 opens MainActivity; any other item goes to the
	 * superclass, and its return value is passed back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado = true;
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.item1:
			Toast.makeText(this, "Inter Online Version 29", Toast.LENGTH_SHORT).show();
			break;

		case R.id.item2:
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			break;
		default:
			resultado = super.onOptionsItemSelected(item);
		}
		return resultado;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporta2_activity);
		context = this;
		doc = (TextView) findViewById(R.id.ra2_tv_seleccion);
		rec = (Button) findViewById(R.id.rep_bt_recojos);
		inv = (Button) findViewById(R.id.rep_bt_inventario);

		// Recibe la informacion proveniente del Activity anterior
		Bundle bundle = this.getIntent().getExtras();
		doc.setText("Factura Seleccionada: " + bundle.getString("sel"));

		// The order document; it is also the key for every database query and photo path here.
		pedido = bundle.getString("sel");
		tipo = bundle.getString("tipo");

		sp_estados = (Spinner) findViewById(R.id.ra2_sp_estados);
		final Conectarse con = new Conectarse(this);
		SQLiteDatabase db = con.getWritableDatabase();
		String ped[] = { String.valueOf(bundle.getString("sel")) };
		// The join limits the statuses to those of the client who owns the order, and the document
		// is bound as a parameter rather than concatenated.
		Cursor fila = db.rawQuery("select a.nombre,a.est_cod,a.tipo from "
				+ "Estados as a inner join PedidosEntrega as b "
				+ "ON a.cliente=b.ent_cliente where " + " documento=?"
				+ " and tipo='ENV'", ped);
		Log.i("IOL", "Emtra: - " + fila.getCount());
		listview_array = new String[fila.getCount()];
		array_estados = new String[fila.getCount()];
		// On zero rows moveToFirst fails, the arrays stay empty and the spinner has nothing to
		// select, so cod_est keeps its layout text.
		if (fila.moveToFirst()) {
			for (int temp = 0; temp < fila.getCount(); temp++) {
				listview_array[temp] = fila.getString(0);
				array_estados[temp] = fila.getString(1);
				Log.i("IOL", "ESTADOS: " + fila.getString(0));
				fila.moveToNext();
			}
		}
		fila.close();
		ArrayAdapter<String> adapter;
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listview_array);
		sp_estados.setAdapter(adapter);
		cod_est = (TextView) findViewById(R.id.ra2_tv_codestado);
		// Runs for the initial selection and for each change. Picking position 2, for example,
		// copies array_estados[2] into cod_est and queries the causes whose est_primario equals
		// that code, rebuilding the cause spinner and its listener.
		sp_estados.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v,
					int posicion, long id) {
				cod_est.setText(array_estados[posicion]);

				// Muestra el codigo de la novedad
				cod_nov = (TextView) findViewById(R.id.ra2_tv_codnovedad);

				sp_novedades = (Spinner) findViewById(R.id.ra2_sp_novedad);

				final Conectarse con = new Conectarse(context);
				SQLiteDatabase db = con.getWritableDatabase();
				Cursor fila = db
						.rawQuery(
								"select nombre,est_cod,tipo from Estados where tipo='CAU' and "
										+ "est_primario=?",
								new String[] { String.valueOf(array_estados[posicion]) });
				Log.i("IOL", "Emtra: - " + fila.getCount());
				// Sized to the row count so that names and codes stay parallel. With zero rows the
				// novelty spinner is left empty and no novelty code is kept.
				array_novedades = new String[fila.getCount()];
				array_codnovedades = new String[fila.getCount()];
				cod_nov.setText("");

				if (fila.moveToFirst()) {
					for (int temp = 0; temp < fila.getCount(); temp++) {
						array_novedades[temp] = fila.getString(0);
						array_codnovedades[temp] = fila.getString(1);
						fila.moveToNext();
					}
				}
				fila.close();
				con.close();
				ArrayAdapter<String> adapter;
				adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, array_novedades);
				sp_novedades.setAdapter(adapter);
				// Reapplies the cause position saved across recreation, so after a rotation the
				// same cause index is selected again in the new list.
				sp_novedades.setSelection(persistir_novedad);
				sp_novedades
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent,
									View v, int posicion, long id) {
								// Positions 1 and 3 hide the inventory button. InsertaPedidoDB
								// waives inventory for the same positions, so both checks depend
								// on the row order the CAU query returns.
								cod_nov.setText(array_codnovedades[posicion]);
								sp_novedades = (Spinner) findViewById(R.id.ra2_sp_novedad);
								Log.i("Prueba Ramiro", "onItemSelected2"
										+ sp_novedades.getSelectedItemPosition());
								if (sp_novedades.getSelectedItemPosition() == 1
										|| sp_novedades.getSelectedItemPosition() == 3) {
									inv.setVisibility(View.INVISIBLE);
								} else {
									inv.setVisibility(View.VISIBLE);
								}

							}

							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// Comprueba si el fichero ya existe
		String sFichero = Environment.getExternalStorageDirectory()
				+ "/fotos_entrega/" + bundle.getString("sel") + "-1.jpg";
		Log.i("IOL", "Fichero: " + sFichero);
		File fichero = new File(sFichero);

		// Fichero 1
		ImageButton btn_foto = (ImageButton) findViewById(R.id.ra2_img_foto1);
		Bitmap bmp;
		// The colored camera icon marks a slot that already has a file; the base icon marks an
		// empty slot.
		if (fichero.exists()) {
			Log.i("IOL", "Fichero1: Existe");
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.camara_color);
			btn_foto.setImageBitmap(bmp);

		} else {
			Log.i("IOL", "Fichero1: No Existe");
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.camara_base);
			btn_foto.setImageBitmap(bmp);
		}

		// Fichero 2
		sFichero = Environment.getExternalStorageDirectory()
				+ "/fotos_entrega/" + bundle.getString("sel") + "-2.jpg";
		Log.i("IOL", "Fichero2: " + sFichero);
		fichero = new File(sFichero);
		btn_foto = (ImageButton) findViewById(R.id.ra2_img_foto2);
		if (fichero.exists()) {
			Log.i("IOL", "Fichero2: Existe");
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.camara_color);
			btn_foto.setImageBitmap(bmp);

		} else {
			Log.i("IOL", "Fichero2: No Existe");
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.camara_base);
			btn_foto.setImageBitmap(bmp);
		}
		
		// Fichero 3
		sFichero = Environment.getExternalStorageDirectory()
				+ "/fotos_entrega/" + bundle.getString("sel") + "-3.jpg";
		Log.i("IOL", "Fichero: " + sFichero);
		fichero = new File(sFichero);
		btn_foto = (ImageButton) findViewById(R.id.ra2_img_foto3);
		if (fichero.exists()) {
			Log.i("IOL", "Fichero3: Existe");
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.camara_color);
			btn_foto.setImageBitmap(bmp);

		} else {
			Log.i("IOL", "Fichero3: No Existe");
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.camara_base);
			btn_foto.setImageBitmap(bmp);
		}

		// Comprueba si el Pedido consta en la tabla RecojosConPedido
		if (db.rawQuery(
				"SELECT Id FROM RecojosConPedido WHERE NPedido=?", ped).moveToFirst()) {
			rec.setVisibility(View.VISIBLE);
		} else {
			rec.setVisibility(View.INVISIBLE);
		}

		// Control de permitir o no efectuar el inventario

		SharedPreferences prefe = getSharedPreferences("ctlInventario",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefe.edit();

		// Busca si el pedido tiene inventario
		if (db.rawQuery(
				"SELECT * FROM PedidosEntrega WHERE documento = ?"
						+ " AND ind_inventario IN('S','A') ", ped)
				.moveToFirst()) {
			editor.putString("ctlInventario", "1");
		} else {
			editor.putString("ctlInventario", "0");
		}
		editor.commit();

		// Shown here regardless of the flag; the cause listener hides it again for cause positions
		// 1 and 3.
		inv.setVisibility(View.VISIBLE);
		con.close();

	}

	// Procedimiento para insertar los datos a la tabla de pedidos
	@SuppressWarnings("deprecation")
	public void InsertaPedidoDB(View v) {
		String var_fecha;
		doc = (TextView) findViewById(R.id.ra2_tv_seleccion);
		cod_est = (TextView) findViewById(R.id.ra2_tv_codestado);
		cod_nov = (TextView) findViewById(R.id.ra2_tv_codnovedad);
		obs = (TextView) findViewById(R.id.ra2_tv_observa);

		String estado = cod_est.getText().toString();
		String novedad = cod_nov.getText().toString();
		String original = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdu\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		String ascii = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";
		String output = obs.getText().toString();
		// Each character of original is swapped for the character at the same index of ascii, one
		// replace pass per index, so ascii must be at least as long as original or charAt throws.
		for (int i = 0; i < original.length(); i++) {
			// Reemplazar caracteres
			output = output.replace(original.charAt(i), ascii.charAt(i));
		}// for i
		String observa = output;


		// rutaimgN becomes "S" and imgCodificadaN the encoded image only when that slot's file
		// exists; otherwise both stay empty and are stored as empty strings.
		String rutaimg1 = "";
		String rutaimg2 = "";
		String rutaimg3 = "";
		String imgCodificada1 = "";
		String imgCodificada2 = "";
		String imgCodificada3 = "";
		
		// Comprueba la existencia de la foto

		Bundle bundle = this.getIntent().getExtras();
		String[] selArgs = { String.valueOf(bundle.getString("sel")) };
		String sFichero = Environment.getExternalStorageDirectory()
				+ "/fotos_entrega/" + bundle.getString("sel") + "-1.jpg";
		File fichero = new File(sFichero);
		CodificarImagen codi = new CodificarImagen();
		// Each photo present on disk is flagged with "S" and encoded into a string; the files are
		// deleted only once the order is saved, so a refused save keeps them.
		if (fichero.exists()) {
			rutaimg1 = "S";
			imgCodificada1 = codi.ConvertirImagen(context, sFichero);
		}

		sFichero = Environment.getExternalStorageDirectory()
				+ "/fotos_entrega/" + bundle.getString("sel") + "-2.jpg";
		fichero = new File(sFichero);
		if (fichero.exists()) {
			rutaimg2 = "S";
			imgCodificada2 = codi.ConvertirImagen(context, sFichero);
		}
		
		sFichero = Environment.getExternalStorageDirectory()
				+ "/fotos_entrega/" + bundle.getString("sel") + "-3.jpg";
		fichero = new File(sFichero);
		if (fichero.exists()) {
			rutaimg3 = "S";
			imgCodificada3 = codi.ConvertirImagen(context, sFichero);
		}
		
		// Recupera la fecha y hora del dispositivo
		DiferenciaFechas diffechas = new DiferenciaFechas();

		// The device time is formatted as yyyy-MM-dd HH:mm:ss in the America/Bogota zone and
		// handed to FechaReportar with argument 2; its result is stored as fecha_ingreso.
		final Calendar c = Calendar.getInstance(TimeZone
				.getTimeZone("America/Bogota"));
		SimpleDateFormat formatofecha = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		// Ajuste de la fecha
		var_fecha = diffechas
				.FechaReportar(formatofecha.format(c.getTime()), context, 2);
		Log.i("IOL", "Fecha A reportar: " + var_fecha);

		// The observation may be empty only for status "01" with cause "1". With status "01" and
		// cause "2", for example, the toast shows and the method returns before any location
		// request or database write.
		if (observa.equals("")) // Si no ingresa la observacion no guarde
		{
			if (estado.equals("01") && novedad.equals("1")) // Se permite no
															// ingresar
															// observacion si el
															// estado es
															// Entregado - Ok
			{
			} else {
				Toast.makeText(this,
						"El campo Observación no puede estar vacio",
						Toast.LENGTH_SHORT).show();
				return; // Sale del Procedimiento
			}
		}

		ContentValues registro = new ContentValues();
		registro.put("causal", estado); // codigo de la causa
		registro.put("novedad", novedad); // codigo de la novedad
		registro.put("observacion", observa); // observacion
		registro.put("fecha_ingreso", var_fecha); // Fecha y hora
		// Marks the order as reported, and trasmitido is cleared to an empty string.
		registro.put("entregado", "S"); // S - Entregado
		registro.put("trasmitido", "");
		registro.put("rutaimg1", rutaimg1);
		registro.put("rutaimg2", rutaimg2);
		registro.put("rutaimg3", rutaimg3);
		registro.put("img1_64", imgCodificada1.trim());
		registro.put("img2_64", imgCodificada2.trim());
		registro.put("img3_64", imgCodificada3.trim());
		// Status "02" or "N" marks the order as still pending; any other status clears pendiente.
		if (estado.equals("02") || estado.equals("N")) // Es un estado Novedad
			registro.put("pendiente", "S");
		else
			registro.put("pendiente", "");
		// Obtiene la ubicación actual
		LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	
		// Inicia la captura de la posicion
		locationListener.onProviderEnabled(LocationManager.NETWORK_PROVIDER);
		locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, locationListener);

		// Conexion a la tabla de maestros
		Conectarse con = new Conectarse(this);
		SQLiteDatabase db = con.getWritableDatabase();

		// Inicio Inventario, opcion a efectuar inventario

		String Query = "SELECT ind_inventario, est_inventario FROM PedidosEntrega WHERE documento = ?"
				+ " AND ind_inventario IN ('S','A')";

		// A row here means the order is flagged for inventory; est_inventario in column 1 holds
		// its current inventory state.
		Cursor fila = db.rawQuery(Query, selArgs);

		sp_novedades = (Spinner) findViewById(R.id.ra2_sp_novedad);

		// For a flagged order, cause positions 1 and 3 waive the inventory. Any other cause saves
		// only when est_inventario is already "01", "02" or "03"; otherwise the user is asked to
		// fill in the inventory option and nothing is written.
		if (fila.moveToFirst()) { // Si va a efectuar inventario
			boolean exigeInventario = true;
			if (sp_novedades.getSelectedItemPosition() == 1
					|| sp_novedades.getSelectedItemPosition() == 3) {
				exigeInventario = false;
			}

			if (exigeInventario) {
				if (fila.getString(1).equals("01")
						|| fila.getString(1).equals("02")
						|| fila.getString(1).equals("03"))
				{
					// registro carries no est_inventario in this branch, so the stored inventory
					// state is kept.
					db.update("PedidosEntrega", registro, "documento = ?", selArgs);
					fila.close();
					db.close();
					// Photos are removed only after the update, so a save that stops early leaves
					// them on disk.
					borrarFotos(selArgs[0]);
					Toast.makeText(
							this,
							"Pedido N " + bundle.getString("sel")
									+ " registrado.", Toast.LENGTH_SHORT)
							.show();
					// finish() follows so that going back from Cond_Activity does not return to
					// this order.
					context.startActivity(new Intent(context,
							Cond_Activity.class));

					finish();

				} else // No hay seleccion de inventario
				{
					Toast.makeText(this, "Diligencie la opción de inventario",
							Toast.LENGTH_SHORT).show();
					fila.close();
					db.close();
				}
			} else {
				// When inventory is waived, the order is saved with est_inventario "03".
				registro.put("est_inventario", "03");
				db.update("PedidosEntrega", registro, "documento = ?", selArgs);
				fila.close();
				db.close();
				borrarFotos(selArgs[0]);
				Toast.makeText(
						this,
						"Pedido N " + bundle.getString("sel")
								+ " registrado.", Toast.LENGTH_SHORT).show();
				context.startActivity(new Intent(context,
						Cond_Activity.class));

				finish();
			}
		}
		else if (fila.getCount() <= 0) {

			registro.put("est_inventario", "03");
			db.update("PedidosEntrega", registro, "documento = ?", selArgs);
			fila.close();
			db.close();
			borrarFotos(selArgs[0]);
			Toast.makeText(
					this,
					"Pedido N " + bundle.getString("sel")
							+ " registrado.", Toast.LENGTH_SHORT)
					.show();
			context.startActivity(new Intent(context,
					Cond_Activity.class));

			finish();
		} else {
			Toast.makeText(this, "Diligencie la opción de inventario",
					Toast.LENGTH_SHORT).show();
			fila.close();
			db.close();
		}
		// Fin Inventario

	}

	// Borra las fotos del pedido una vez guardado
	private void borrarFotos(String pedido) {
		// Deletes slots 1 to 3 whether or not each file exists; File.delete only returns false for
		// a missing file, and that result is ignored.
		for (int n = 1; n <= 3; n++)
			new File(ruta_fotos + pedido + "-" + n + ".jpg").delete();
	}

	// ------------- Captura Coordenadas del Location ---------------------

	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			Log.i("IOL", "Entra GPS");
			muestraPosicion(location);

		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.i("IOL", "Proveedor Inactivo: ");
			LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locManager.removeUpdates(locationListener);
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.i("IOL", "Proveedor Activo: ");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.i("IOL", "Estado De Proveedor: " + status);
		}

	};

	/**
	 * A null location only shows a toast and leaves updates running. Otherwise it writes latitude
	 * and longitude to the order's PedidosEntrega row on its own connection and then unregisters
	 * the listener.
	 */
	private void muestraPosicion(Location loc) {
		if (loc != null) {
			Log.i("IOL",
					loc.getLatitude() + " - " + loc.getLongitude());
			Log.i("IOL", "sale ");
			final Conectarse con = new Conectarse(context);
			SQLiteDatabase db = con.getWritableDatabase();
			Bundle bundle = this.getIntent().getExtras();

			ContentValues registro = new ContentValues();
			registro.put("latitud", loc.getLatitude());
			registro.put("longitud", loc.getLongitude());
			db.update("PedidosEntrega", registro, "documento=?",
					new String[] { String.valueOf(bundle.getString("sel")) });
			db.close();
			Log.i("IOL", "Ingresa coordenada de " + bundle.getString("sel"));

			locationListener.onProviderDisabled(LocationManager.NETWORK_PROVIDER);
		} else {
			Toast.makeText(context, "Sin Datos ", Toast.LENGTH_LONG).show();
		}
	}

	// ----------------------------------------------------------------------------------
	// Tomar foto, selecciona en que numero de imagen quedará
	// guardada...boton_numero: 1,2,3
	public void TomarImagen1(View view) {
		// The slot number is stored before launching the camera because onActivityResult receives
		// only request code 0 and reads the slot from this preference.
		SharedPreferences prefe = getSharedPreferences("boton_numero",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefe.edit();
		editor.putString("boton_numero", "1");
		editor.commit();

		Bundle bundle = this.getIntent().getExtras();

		// Se crea el nombre de la imagen en funcion del numero de pedido
		carpeta_fotos.mkdirs();// creo la carpeta si no existe
		Log.i("IOL", Environment.getExternalStorageDirectory() + " - 2");
		Log.i("IOL", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + " - 2");
		String file = ruta_fotos + bundle.getString("sel") + "-1.jpg";
		File mi_foto = new File(file);
		try {
			// Creates an empty placeholder, or does nothing if a photo already exists, which the
			// camera then overwrites. An IOException is only logged and the camera still launches.
			mi_foto.createNewFile();
		} catch (IOException ex) {
			Log.e("ERROR ", "Error:" + ex);
		}

		Uri uri = Uri.fromFile(mi_foto); // Toma ubicacion de la imagen
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file, so no image data is
		// read from the result Intent.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		Log.i("IOL", " Guardar imagen");
		startActivityForResult(cameraIntent,
				CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	// Boton 2
	public void TomarImagen2(View view) {
		// Same flow as TomarImagen1 for slot 2.
		SharedPreferences prefe = getSharedPreferences("boton_numero",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefe.edit();
		editor.putString("boton_numero", "2");
		editor.commit();

		Bundle bundle = this.getIntent().getExtras();

		// Se crea el nombre de la imagen en funcion del numero de pedido
		carpeta_fotos.mkdirs(); // creo la carpeta si no existe

		String file = ruta_fotos + bundle.getString("sel") + "-2.jpg";
		File mi_foto = new File(file);
		try {
			mi_foto.createNewFile();
		} catch (IOException ex) {
			Log.e("ERROR ", "Error:" + ex);
		}

		Uri uri = Uri.fromFile(mi_foto); // Toma ubicacion de la imagen
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		startActivityForResult(cameraIntent,
				CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	
	// Boton 3
		public void TomarImagen3(View view) {
			// Same flow as TomarImagen1 for slot 3.
			SharedPreferences prefe = getSharedPreferences("boton_numero",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefe.edit();
			editor.putString("boton_numero", "3");
			editor.commit();

			Bundle bundle = this.getIntent().getExtras();

			// Se crea el nombre de la imagen en funcion del numero de pedido
			carpeta_fotos.mkdirs(); // creo la carpeta si no existe

			String file = ruta_fotos + bundle.getString("sel") + "-3.jpg";
			File mi_foto = new File(file);
			try {
				mi_foto.createNewFile();
			} catch (IOException ex) {
				Log.e("ERROR ", "Error:" + ex);
			}

			Uri uri = Uri.fromFile(mi_foto); // Toma ubicacion de la imagen
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

			startActivityForResult(cameraIntent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		}

		/**
		 * The photo folder; each button only makes sure it exists.
		 */
		private final String ruta_fotos = Environment.getExternalStorageDirectory() + "/fotos_entrega/";
		/**
		 * Must stay below ruta_fotos, because a field initializer cannot read a field declared
		 * after it.
		 */
		private File carpeta_fotos = new File(ruta_fotos);

	// Procede a procesar el boton Recojos: the button shows only for an order with a pickup,
	// which Reporta3_SinPedido_Activity knows by the type "Pedido"
	public void ProcesarRecojos(View view) {
		// Passes the order document and the fixed type "Pedido".
		Intent i = new Intent(this, Reporta3_SinPedido_Activity.class);
		i.putExtra("sel", pedido);
		i.putExtra("tipo","Pedido");
		startActivity(i);
	}

	// Procede a procesar Inventario

	public void procesarInventario(View view) {
		// Only the order document is passed to the inventory screen.
		Intent i = new Intent(this, Inventario_Activity.class);
		i.putExtra("sel", pedido);
		startActivity(i);
		
	}

	// ----------------------------------------------------------
	// Recepción del resultado de la cámara
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Slot "2" for order 1234 gives .../fotos_entrega/1234-2.jpg. If the preference is empty,
		// the path ends in "1234-.jpg", which matches no slot file.
		SharedPreferences prefe = getSharedPreferences("boton_numero",
				Context.MODE_PRIVATE);

		// Comprueba si el fichero ya existe
		Bundle bundle = this.getIntent().getExtras();
		String sFichero = Environment.getExternalStorageDirectory()
				+ "/fotos_entrega/" + bundle.getString("sel") + "-"
				+ prefe.getString("boton_numero", "") + ".jpg";
		Log.i("IOL", "Fichero: " + sFichero);
		File fichero = new File(sFichero);

		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this,
						"Imagen guardada en contenedor:"
								+ prefe.getString("boton_numero", ""),
						Toast.LENGTH_LONG).show();
				// Redimensionar la imagen

				RedimensionarImagen redi= new RedimensionarImagen();
				// On success the captured file is resized in place at the same path.
				redi.Procesar(sFichero);
			} else if (resultCode == RESULT_CANCELED) {
				// Removes the placeholder made before launch, so a cancelled shot leaves the slot
				// empty; a photo that existed before the retake is lost too.
				fichero.delete();
				Toast.makeText(this, "Cancelado:", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Error:", Toast.LENGTH_LONG).show();
			}
			
			// Fichero 1
			ImageButton btn_foto = (ImageButton) findViewById(R.id.ra2_img_foto1);
			if("1".equals(prefe.getString("boton_numero",""))){
					btn_foto = (ImageButton) findViewById(R.id.ra2_img_foto1);
			}
			if("2".equals(prefe.getString("boton_numero",""))){
				btn_foto = (ImageButton) findViewById(R.id.ra2_img_foto2);
			}
		
			if("3".equals(prefe.getString("boton_numero",""))){
				btn_foto = (ImageButton) findViewById(R.id.ra2_img_foto3);
			}
			Bitmap bmp;
			// The icon follows the file on disk, so after a cancel the slot shows the base icon
			// again.
			if (fichero.exists()) {
				Log.i("IOL", "Fichero: Existe");
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.camara_color);
				btn_foto.setImageBitmap(bmp);

			} else {
				Log.i("IOL", "Fichero: No Existe");
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.camara_base);
				btn_foto.setImageBitmap(bmp);
			}

		}

	}

	// --------------------------------------------------------------------------------------
	// Metodos para el manejo de la posición del objeto
	@Override
	protected void onSaveInstanceState(Bundle guardaEstado) {
		super.onSaveInstanceState(guardaEstado);
		sp_estados = (Spinner) findViewById(R.id.ra2_sp_estados);
		sp_novedades = (Spinner) findViewById(R.id.ra2_sp_novedad);
		// The fields are updated as well as the bundle, since the cause listener reads
		// persistir_novedad when it refills its spinner.
		persistir_estado = sp_estados.getSelectedItemPosition();
		persistir_novedad = sp_novedades.getSelectedItemPosition();
		guardaEstado.putInt("pers_estado", persistir_estado);
		guardaEstado.putInt("pers_novedad", persistir_novedad);
	}

	@Override
	protected void onRestoreInstanceState(Bundle recuperaEstado) {
		super.onRestoreInstanceState(recuperaEstado);

		sp_estados = (Spinner) findViewById(R.id.ra2_sp_estados);
		sp_novedades = (Spinner) findViewById(R.id.ra2_sp_novedad);
		persistir_estado = recuperaEstado.getInt("pers_estado");
		persistir_novedad = recuperaEstado.getInt("pers_novedad");
		// Selecting the status refills the cause spinner through its listener, which applies
		// persistir_novedad again to the new list.
		sp_estados.setSelection(persistir_estado);
		sp_novedades.setSelection(persistir_novedad);

	}
}
