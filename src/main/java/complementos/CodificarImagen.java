package complementos;

import android.content.Context;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CodificarImagen {

    /**
     * The photo file as Base64 text, the form in which PedidosEntrega keeps it for transmission;
     * "" when the file can't be read.
     */
    public String ConvertirImagen(Context context, String ruta) {
        // A missing file makes the FileInputStream constructor throw FileNotFoundException, which
        // is an IOException, so the result is then "".
        File foto = new File(ruta);
        // The array is sized from the file's length at this moment, and readFully fills all of it.
        byte[] datos = new byte[(int) foto.length()];
        try {
            DataInputStream entrada = new DataInputStream(new FileInputStream(foto));
            entrada.readFully(datos);
            entrada.close();
        } catch (IOException e) {
            return "";
        }
        // NO_WRAP keeps the text on one line, with no line breaks inside it.
        return Base64.encodeToString(datos, Base64.NO_WRAP);
    }
}
