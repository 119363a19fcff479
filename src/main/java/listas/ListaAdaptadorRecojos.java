/*
 * Holds one pickup row for AdaptadorRecojos: an image resource id in flag, plus a description and
 * a quantity, both kept as text and read by getView.
 */
package listas;

//*************************************** INICIA ADAPTADOR DE DATOS(MOSTRAR LISTA )
public class ListaAdaptadorRecojos {
	
	private int flag;
	private String Descrip;
	private String Cant;
	
	
	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public String getDescrip() {
		return Descrip;
	}
	public void setDescrip(String descrip) {
		this.Descrip = descrip;
	}
	public String getCant() {
		return Cant;
	}
	public void setCant(String cant) {
		this.Cant = cant;
	}
	
	/**
	 * The arguments come in a different order from the field declarations: flag first, then
	 * description, then quantity.
	 */
	public ListaAdaptadorRecojos(int flag, String descripcion, String cantidad) {
		this.Descrip = descripcion;
		this.Cant = cantidad;
		this.flag = flag;
		
	}

}
