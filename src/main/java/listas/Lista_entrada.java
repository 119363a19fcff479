package listas;

/**
 * One row of Lista_adaptador: the text above, the drawable id of its image and the text that the
 * search box filters by.
 */
public class Lista_entrada {

	private String textoEncima;
	private int idImagen;
	private String dato2;

	/**
	 * The fields are set only here, so an entry never changes after the adapter gets it.
	 */
	public Lista_entrada(String textoEncima, int idImagen, String dato2) {
		this.textoEncima = textoEncima;
		this.idImagen = idImagen;
		this.dato2 = dato2;
	}

	public String get_textoEncima() {
		return textoEncima;
	}

	public int get_idImagen() {
		return idImagen;
	}

	public String get_dato2() {
		return dato2;
	}
}
