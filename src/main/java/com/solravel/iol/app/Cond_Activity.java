/*
 * Driver screen keyed by the "cedula" value in shared preferences. onCreate fills four labels with
 * local counts: loaded orders, transmitted orders, orders pending scan and pickups pending scan.
 * SincronizarPedidos clears transmitted orders and runs BackTaskCargue, which uploads pending
 * history and downloads the load, pickups, pickup detail and pending-scan data; its onPostExecute
 * imports these and recounts the labels. TrasmitirEntrega runs BackTaskTrasmite, which uploads
 * delivered orders, both kinds of pickups and manual inventory, then reopens this screen on
 * success. Both tasks hand results back through shared activity fields and share the progress
 * dialog pd.
 */
package com.solravel.iol.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import complementos.CantidadCarga;
import complementos.CantidadTransmitido;
import complementos.PendientesEscaneo;

import conectarse.Conectarse;

import sysaNor.DetalleInventarioaTransmitir;
import sysaNor.Entregados_wsDB;
import sysaNor.PedidosaTrasmitir;
import sysaNor.RecojosaTransmitirC;
import sysaNor.RecojosaTransmitirS;

import servicios.Serv_EnviarEntregas;
import servicios.Serv_EnviarInventario;
import servicios.Serv_EnviarRecojosC;
import servicios.Serv_EnviarRecojosS;
import servicios.Serv_Generales;
import servicios.Serv_PendientesEscaneo;
import servicios.Serv_TraerCargue;
import servicios.Serv_TraerDetalleRecojo;
import servicios.Serv_TraerRecojoConPedido;
import servicios.Serv_TraerRecojoSinPedido;

import xml.LeerXmlCargue;
import xml.LeerXmlConPedido;
import xml.LeerXmlDetalleRecojo;
import xml.LeerXmlPendientesEscaneo;
import xml.LeerXmlSinPedido;
import xml.LeerXmlTransmitidos;

public class Cond_Activity extends Activity {

	private Context context;
	private ProgressDialog pd;

	/**
	 * These reply strings are written in doInBackground and read in onPostExecute. res and res2
	 * are reused by both tasks and by several steps within each.
	 */
	private String res;
	private String res2;
	private String res_rec;
	private String res_recd; //Resultado Recojo Detalle
	private String respt; //respuesta a Transmitir
	private String res_recs; //Recojo Sin Pedido
	private String respt2; // respuesta recibida luego de trasmitir
	/**
	 * The overall upload outcome. It starts at "SP" and becomes "SR" only while no batch has
	 * succeeded. It becomes "S" after any accepted batch and stays "S" from then on.
	 */
	private String RespuestaFinal;
	private String res_pendienteEscaneo; //Respuesta de Pedidos y Recojos Pendientes por Escaneo
	/**
	 * Set only in BackTaskTrasmite. BackTaskCargue reads the preference directly instead.
	 */
	private String cedula;
	
	public boolean onCreateOptionsMenu(Menu menu) {
	       getMenuInflater().inflate(R.menu.main, menu);
		   return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean resultado=true;
	    switch (item.getItemId()) {
	        case R.id.item1:
	        	Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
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
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cond_activity);
		context = this;
		
		// The preferences file and the key are both named "cedula". When the key is missing, the
		// count helpers receive an empty string.
		SharedPreferences prefe=getSharedPreferences("cedula",Context.MODE_PRIVATE); 
		//Capturar Numero de pedidos del conductor//
	    CantidadCarga cantidadCarga= new CantidadCarga();
		 String cantpedidos=cantidadCarga.devPedidos(context,prefe.getString("cedula",""));
		 
		 //Dar a conocer el numero de Pedidos que Trae el conductor//
			 TextView lblEtiqueta = (TextView) findViewById(R.id.tv_car_texto);
			 lblEtiqueta.setText(cantpedidos);
	    
		//Capturar Numero de pedidos Transmitidos//
		 CantidadTransmitido cantidadTransmitido= new CantidadTransmitido();
		 String canttransmision=cantidadTransmitido.devTransmitido(context,prefe.getString("cedula",""));
			 
		//Dar a conocer el numero de Pedidos Transmitidos//
			 TextView lblEtiqueta2 = (TextView) findViewById(R.id.tv_car_transmitido);
			 lblEtiqueta2.setText(canttransmision);

		//Capturar Numero de pedidos Pendientes a Escaneo//
			PendientesEscaneo pedidosEscaneo= new PendientesEscaneo();
			 // The two pending-scan counts take only the context, not the driver id.
			 String pedido_escaneo=pedidosEscaneo.PendientesPedidos(context);
				 
			//Dar a conocer el numero de Pedidos Pendientes//
			TextView lbl_pedidos_escaneo = (TextView) findViewById(R.id.lbl_pedidos_escaneo);
			lbl_pedidos_escaneo.setText(pedido_escaneo);

		//Capturar Numero de Recojos Pendientes a Escaneo//
			 PendientesEscaneo recojosEscaneo= new PendientesEscaneo();
			 String recojo_escaneo=recojosEscaneo.PendientesRecojos(context);
				 
			//Dar a conocer el numero de Recojos Pendientes//
			TextView lbl_recojos_escaneo = (TextView) findViewById(R.id.lbl_recojos_escaneo);
			lbl_recojos_escaneo.setText(recojo_escaneo);

	}

	/**
	 * Bound from the layout. If the database is null, nothing happens and no download starts.
	 */
	public void SincronizarPedidos(View view) {
		Conectarse con= new Conectarse(this);
		SQLiteDatabase db = con.getWritableDatabase();

		if(db!=null)
			{

				// Removes orders already marked trasmitido='S' before the download. The helper is
				// closed before the task starts.
				db.delete("PedidosEntrega", "trasmitido='S'", null);
				con.close();
				new BackTaskCargue(this).execute("");
				// pd is assigned after execute. onPostExecute runs on the main thread only after
				// this method returns, so pd is already set when it is dismissed.
				pd = ProgressDialog.show(context,"Por favor espere","Comunicando con Transportes Andinos", true, false);
			}
			
	}
	
	public void ReportarEntrega(View view) {
		 Intent i = new Intent(this,Reporta_Activity.class);
		 startActivity(i);
	}
	
	/**
	 * Unlike SincronizarPedidos, this starts the upload without first opening the database.
	 */
	public void TrasmitirEntrega(View v) {
		//Trasmitir Pedidos Con Cargue//
		
		 new BackTaskTrasmite(this).execute("");
			pd = ProgressDialog.show(context,"Por favor espere","Comunicando con Transportes Andinos", true, false);
	}
	
	public void PendientesEscaneo(View v) {
		 Intent i = new Intent(this,PendientesEscaneo_Activity.class);
		 startActivity(i);
	}
	
//----------------Clase Hilo Principal Para Transmitir WS PEDIDOS, RECOJOS Y WS INVENTARIOS -----------------//
	
	private class BackTaskTrasmite extends AsyncTask<String,Void,Object> 
	{
		Context context;
		
		public BackTaskTrasmite(Context context) 
		{
		    this.context=context;
		}

		/**
		 * Runs four upload stages in a fixed order: delivered orders, pickups with order, pickups
		 * without order, then inventory. Only the first three affect RespuestaFinal.
		 */
		protected Integer doInBackground(String... args)
		{
				Conectarse con= new Conectarse(context);
				// Reads preferences through the outer activity. The value is stored in the cedula
				// field for the queries below.
				SharedPreferences prefe=getSharedPreferences("cedula",Context.MODE_PRIVATE);
				cedula=prefe.getString("cedula","");

				SQLiteDatabase db = con.getWritableDatabase();

				// The cedula value is bound as a parameter here. The two pickup queries below
				// concatenate it after parsing it as an int.
				String sql = "select count(documento) as total from PedidosEntrega where entregado='S' and trasmitido<>'S' and conductor=?";
				Cursor fila = db.rawQuery(sql,new String[]{cedula});

				Integer total_regitros=0;
				RespuestaFinal="SP";

				if (fila.moveToFirst() == true)
					{
						Log.i("IOL", "Total SQL " + fila.getInt(0));
					 		
						// The pass count equals the row count when it is above 1 and is 1
						// otherwise. For example, 3 pending orders give 3 passes, while 1 or 0
						// give a single pass.
						if(fila.getInt(0)>1)
							{
								total_regitros = fila.getInt(0);
								Log.i("IOL", "Total Pedidos " + total_regitros);
							}
						else
							{
								total_regitros=1;
								Log.i("IOL", "Total Pedidos " + total_regitros);
							}
						
						for (int i=1;i<=total_regitros;i++)
						{
							PedidosaTrasmitir ws  = new PedidosaTrasmitir();
							// Each pass builds a payload with PedidosaTrasmitir.Consulta for this
							// driver and sends it with Serv_EnviarEntregas.
							res = ws.Consulta(context,cedula);

							Serv_EnviarEntregas ws2  = new Serv_EnviarEntregas();

							res2 = ws2.Envio(res,"servicios.cargas.example");
							Log.i("IOL", "190" + res2);
							
							// "SR" downgrades the outcome only if nothing has succeeded yet. An
							// "N" reply leaves RespuestaFinal unchanged.
							if(res2.equals("SR") && !RespuestaFinal.equals("S")) RespuestaFinal="SR";
							
							// Any reply other than "N" or "SR" is passed to Entregados_wsDB.Edita
							// to update local rows, and marks the run as successful.
							if(!res2.equals("N") && !res2.equals("SR"))
							  {
								Entregados_wsDB ws3 = new Entregados_wsDB();
								res2 = ws3.Edita(context,res2);
								RespuestaFinal="S";
 							  }
						}
							 
				    }
				
				// Integer.parseInt needs cedula to be numeric; an empty or non-numeric value
				// throws NumberFormatException here. In this count, the driver column is compared
				// with the parsed number.
				String sql2 = "select count(Id) as total from RecojosConPedido where Entregado_c='S'  and Trasmitido_c<>'S' and  Conductor_c=" + Integer.parseInt(cedula);
				Cursor fila2 = db.rawQuery(sql2,null);

				total_regitros=0;
				
				if (fila2.moveToFirst() == true)
				{
					// Los recojos se envian en lotes de hasta 10
					if(fila2.getInt(0)>=10)
							total_regitros = fila2.getInt(0)/10 + 1;
					else
						total_regitros = 1;
					
					// The batch count follows count/10 + 1 from 10 rows up. For example, 25 rows
					// give 25/10+1 = 3 passes and exactly 10 give 2. Below 10, including 0, one
					// pass runs.
					for (int i=1;i<=total_regitros;i++)
					{
						RecojosaTransmitirC ws  = new RecojosaTransmitirC();
						res = ws.Consulta(context,Integer.parseInt(cedula));

						Serv_EnviarRecojosC ws2  = new Serv_EnviarRecojosC();
						res2 = ws2.Envio(res,"servicios.cargas.example");
						Log.i("IOL", "190" + res2);
						
						if(res2.equals("SR") && !RespuestaFinal.equals("S")) RespuestaFinal="SR";
						
						if(!res2.equals("N") && !res2.equals("SR"))
	
						   {
							  Entregados_wsDB ws3 = new Entregados_wsDB();
							  // Accepted replies go to EditaRecojoC, the pickup-with-order
							  // counterpart of Edita.
							  res2 = ws3.EditaRecojoC(context,res2);
							  Log.i("IMPORTANTE"," RECOJOS CON PEDIDO: "  + res2);
							  RespuestaFinal="S";
							}
					}
					
				 }
				
				// Same batching and outcome rules as the pickups with order, applied to the
				// RecojosSinPedido table and its _s columns.
				String sql3 = "select count(Id) as total from RecojosSinPedido where Entregado_s='S'  and Trasmitido_s<>'S' and  Conductor_s=" + Integer.parseInt(cedula);
				Cursor fila3 = db.rawQuery(sql3,null);

				total_regitros=0;
				
				if (fila3.moveToFirst() == true)
				{
					if(fila3.getInt(0)>=10)
							total_regitros = fila3.getInt(0)/10 + 1;
					else
						total_regitros = 1;
					
					for (int i=1;i<=total_regitros;i++)
					{
						RecojosaTransmitirS ws  = new RecojosaTransmitirS();
						res = ws.Consulta(context,Integer.parseInt(cedula));

						Serv_EnviarRecojosS ws2  = new Serv_EnviarRecojosS();
						res2 = ws2.Envio(res,"servicios.cargas.example");
						Log.i("IOL", "190" + res2);
	
						if(res2.equals("SR") && !RespuestaFinal.equals("S")) RespuestaFinal="SR";
						
						if(!res2.equals("N") && !res2.equals("SR"))

						   {
							  Entregados_wsDB ws3 = new Entregados_wsDB();
							  // Accepted replies here go to EditaRecojoS.
							  res2 = ws3.EditaRecojoS(context,res2);
							  Log.i("IMPORTANTE"," RECOJOS CON PEDIDO: " + res2);
							  RespuestaFinal="S";
							}
					}
					
				 }
				
//---------------------------- Transmision de el WS Inventario Manual --------------------------//				
				
				String sql4 = "select count(pe.documento) as total from PedidosEntrega as pe  INNER JOIN AsignaInventario as ai ON pe.documento = ai.documento where est_inventario='02' and conductor=?";

				// Counts this driver's orders that have an AsignaInventario row with
				// est_inventario='02'.
				Cursor fila4 = db.rawQuery(sql4,new String[]{cedula});
				total_regitros=0;
				
				// The inventory payload is sent once, only when at least one such order exists.
				// Its reply is only logged and never changes RespuestaFinal.
				if (fila4.moveToFirst() == true && fila4.getInt(0) > 0)
				{
						DetalleInventarioaTransmitir ws  = new DetalleInventarioaTransmitir();
						res = ws.Consulta(context,cedula);

						Serv_EnviarInventario ws2  = new Serv_EnviarInventario();
						res2 = ws2.Envio(res,"servicios.cargas.example");
						Log.i("IOL", "190" + res2);
					
				 }
				 
				
				 // All four cursors are closed only here, after every stage has finished.
				 fila.close(); fila2.close(); fila3.close(); fila4.close();
				 con.close();
			  return 1;	
		}
		
		/**
		 * On "S", shows a toast, starts a fresh Cond_Activity so onCreate recounts the labels, and
		 * finishes this one. On "SR" it reports no connection. On any other value, including the
		 * initial "SP", it reports nothing to transmit. pd is dismissed last in every case.
		 */
		protected void onPostExecute(Object result) 
		{
	 		  super.onPostExecute(result);
	 		  
 		  if(RespuestaFinal.equals("S"))
 		  	{
 			  Toast.makeText(context, "Respuesta: Datos Transmitidos", Toast.LENGTH_LONG).show();
			  Log.i("IOL", "RECARGA ACTIVIDAD CONDUCTOR");
		 	  context.startActivity(new Intent(context, Cond_Activity.class));
		 	  Cond_Activity.this.finish();
 		  	}
 		  else
 		    if(RespuestaFinal.equals("SR"))
 		  	 	Toast.makeText(context, "No existe conexion al WS de Transportes Andinos", Toast.LENGTH_LONG).show();
 		  	else
 		  	    Toast.makeText(context, "No tiene pedidos a transmitir", Toast.LENGTH_LONG).show();

 		  pd.dismiss();
		   	
		}
	}
	
//---------------Cargar Servicios Pedidos-------------//	
	
	private class BackTaskCargue extends AsyncTask<String,Void,Object> 
	{
		Context context;
		
		public BackTaskCargue(Context context) 
		{
		    this.context=context;
		}

		/**
		 * Uploads pending history first. The reply goes into respt2, and onPostExecute consumes it
		 * only when the load download succeeded. The five downloads then run in sequence, each
		 * keyed by the stored cedula.
		 */
		protected Integer doInBackground(String... args)
		{
			SharedPreferences prefe=getSharedPreferences("cedula",Context.MODE_PRIVATE);
			   
//--- TRANSMITE HISTORICOS PENDIENTES
			
			Entregados_wsDB wssin = new Entregados_wsDB();
			respt = wssin.BuscarPendienteTransmitir(context,prefe.getString("cedula",""));
			Serv_Generales ws  = new Serv_Generales();
			// A generic call with an explicit service path and method name "RecibePendiente". It
			// sends the pending records collected by BuscarPendienteTransmitir.
			respt2 = ws.consumo(respt,"servicios.cargas.example","/ws/ws_app_cargarpedidos/servicio_cargue_pedidos2","RecibePendiente");
			
	           //----------- PROCESO WEBSERVICE CARGUE NORMAL ------------------//
				Serv_TraerCargue wstc = new Serv_TraerCargue();

//***AQUI SE CONSULTA CON LA CEDULA DEL CONDUCTOR//

				res = wstc.CargueConductor(prefe.getString("cedula",""),"servicios.cargas.example");

				
			   //----------- PROCESO WEBSERVICE RECOJOS CON PEDIDO   ------------------//
				
				Serv_TraerRecojoConPedido ws_conpedido = new Serv_TraerRecojoConPedido();
				res_rec = ws_conpedido.RecojoConPedido(prefe.getString("cedula",""),"servicios.cargas.example");
						
		   //----------- PROCESO WEBSERVICE RECOJOS SIN PEDIDO   ------------------//

				Serv_TraerRecojoSinPedido ws_sinpedido = new Serv_TraerRecojoSinPedido();
				res_recs = ws_sinpedido.RecojoSinPedido(prefe.getString("cedula",""),"servicios.cargas.example");
				
		   //----------- PROCESO WEBSERVICE RECOJOS DETALLE   ------------------//

				Serv_TraerDetalleRecojo ws_detalle_rec = new Serv_TraerDetalleRecojo();
				res_recd = ws_detalle_rec.DetalleRecojo(prefe.getString("cedula",""),"servicios.cargas.example");
		
		   //----------- PROCESO WEBSERVICE PENDIENTES DE ESCANEO   ------------------//
				
				   Serv_PendientesEscaneo ws_pendientes_escaneo = new Serv_PendientesEscaneo();
				   res_pendienteEscaneo = ws_pendientes_escaneo.PendientesEscaneo(prefe.getString("cedula",""),"servicios.cargas.example");
		
		  return 1;	
		}

		protected void onPostExecute(Object result) 
		{
		    // All four labels are looked up on the outer activity, because this task holds no view
		    // references.
		    pd.dismiss();
			TextView lblEtiqueta = (TextView) findViewById(R.id.tv_car_texto);
			TextView lblEtiqueta2 = (TextView) findViewById(R.id.tv_car_transmitido);
			TextView lblPedidos = (TextView) findViewById(R.id.lbl_pedidos_escaneo);
			TextView lblRecojos = (TextView) findViewById(R.id.lbl_recojos_escaneo);

			 // "Sin Conexion" from the load call clears the two load labels. The pending-scan
			 // labels are left for the check at the end.
			 if (res.equals("Sin Conexion"))
				 {
			  		Toast.makeText(context, "No hay Conexi\ufffdn a internet, intente mas tarde.", Toast.LENGTH_LONG).show();	
				   	super.onPostExecute(result);

				   	lblEtiqueta.setText("");
				   	lblEtiqueta2.setText("");
				 }
			 else
			 {
			       // "0" means no load is assigned. None of the other downloaded replies are
			       // imported in that case.
			       if (res.equals("0"))
				    {
					   	Toast.makeText(context, "Sin Carga Asignada", Toast.LENGTH_LONG).show();	
					   	super.onPostExecute(result);

					   	lblEtiqueta.setText("Sin Carga");
					   	lblEtiqueta2.setText("Sin Carga");
					}
				   else
				   {
					   	//----------- LECTURA DEL XML CARGUE  ------------------//
						Log.i("IOL", "--------- XML CARGUE --------------");
					   	LeerXmlCargue ws = new LeerXmlCargue();
					   	// Imports the load XML. The returned flag is kept aside to choose the
					   	// final toast.
					   	String res_cargue=ws.PasoDatoDB(res,context);

					   	Log.i("IOL", "--------- XML RECOJO CON PEDIDO --------------");

					   	//----------- LECTURA DE XML RECOJO CON PEDIDO  ------------------//
					   	if(!res_rec.equals("0"))
						   {
							   LeerXmlConPedido ws_conpedido = new LeerXmlConPedido();
						   	   res2=ws_conpedido.PasoDatoDB(res_rec,context);
						   	   
						   	   if(res2.equals("1")) {
						   	                        }
						   }

					   	//----------- LECTURA DE XML RECOJO SIN PEDIDO  ------------------//
					   	
							if(!res_recs.equals("0"))
								{
								  LeerXmlSinPedido ws_sinpedido = new LeerXmlSinPedido();
							   	  res2=ws_sinpedido.PasoDatoDB(res_recs,context);

							   	if(res2.equals("1")) {
			   	                     }
								}
						//----------- LECTURA DE XML RECOJO DETALLE ------------------//
					   	
							if(!res_recd.equals("0"))
								{
								  LeerXmlDetalleRecojo ws_detalle = new LeerXmlDetalleRecojo();
							   	  res2=ws_detalle.PasoDatoDB(res_recd,context);

							   	if(res2.equals("1")) {
								     }
								}
															
					   //----------- LECTURA DEL XML CON PEDIDOS TRANSMITIDOS ------------------//
					   if(!respt2.equals("0"))	{
					        
				           LeerXmlTransmitidos wstr = new LeerXmlTransmitidos();
				           res2=wstr.PasoDatoDB(respt2,context);
					   
				           Conectarse con= new Conectarse(context);
				           SQLiteDatabase db = con.getWritableDatabase();

				           db.delete("PedidosEntrega", "trasmitido='S'", null);
				           con.close();
					   }
					   
					   //Capturar Cedula//
					 SharedPreferences prefe=getSharedPreferences("cedula",Context.MODE_PRIVATE);

				//Capturar Numero de pedidos del conductor//
					 CantidadCarga cantidadCarga=new CantidadCarga();
					 // All four labels are recounted from the database after every import has
					 // finished.
					 String cantpedidos=cantidadCarga.devPedidos(context,prefe.getString("cedula",""));
					 
					 //Dar a conocer el numero de Pedidos que Trae el conductor//
						lblEtiqueta.setText(cantpedidos);
			    
				//Capturar Numero de pedidos Transmitidos//
					 CantidadTransmitido cantidadTransmitido=new CantidadTransmitido();
					 String canttransmision=cantidadTransmitido.devTransmitido(context,prefe.getString("cedula",""));
						 
				//Dar a conocer el numero de Pedidos Transmitidos//
					lblEtiqueta2.setText(canttransmision);
						 
				//Capturar Numero de Pedidos Pendientes//
				   PendientesEscaneo pedidosEscaneo = new PendientesEscaneo();
				   cantpedidos=pedidosEscaneo.PendientesPedidos(context);
				   lblPedidos.setText(cantpedidos);
						
				//Capturar Numero de Recojos Pendientes//
				   PendientesEscaneo recojosEscaneo = new PendientesEscaneo();
				   cantpedidos=recojosEscaneo.PendientesRecojos(context);
				   lblRecojos.setText(cantpedidos);

					   	
				   	// The message reflects the load import alone, kept in res_cargue.
				   	if(res_cargue.equals("1"))
					{
					  Toast.makeText(context, "Datos Cargados", Toast.LENGTH_LONG).show();	
					  super.onPostExecute(result);
					} 
					else
					{
                      Toast.makeText(context, "Finalice el enrutamiento con la plataforma para poder sincronizar carga", Toast.LENGTH_LONG).show();	
					  super.onPostExecute(result);
					}
					  
				 }
			       
				// Runs after either branch above, even when there was no connection. "0" replaces
				// both pending-scan labels with fixed text. Any other reply is imported, but the
				// labels keep their earlier values.
				if (res_pendienteEscaneo.equals("0"))
				 {
					lblPedidos.setText("Sin Pedidos Pendientes Por Escanear");
					lblRecojos.setText("Sin Recojos Pendientes Por Escanear");
				  }
			 	else
			 	  {	 
					//----------- LECTURA DEL XML PENDIENTES DE ESCANEO  (PEDIDOS Y RECOJOS) ------------------//
					   	LeerXmlPendientesEscaneo ws_pendientesEscaneo = new LeerXmlPendientesEscaneo();
					   	res=ws_pendientesEscaneo.PasoDatoDB(res_pendienteEscaneo,context);
				
						if(res.equals("1"))  {
						      	 }
			 	   }
		  }
		}
	}
}
