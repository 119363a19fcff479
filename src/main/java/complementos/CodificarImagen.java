package complementos;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CodificarImagen {

    /**
     * The photo file as Base64 text, the form in which PedidosEntrega keeps it for transmission;
     * "" when the file can't be read.
     */
    public String ConvertirImagen(Context context, String ruta) {
        File foto = new File(ruta);
        byte[] datos = new byte[(int) foto.length()];
        try {
            FileInputStream entrada = new FileInputStream(foto);
            int leidos = 0;
            while (leidos < datos.length) {
                int n = entrada.read(datos, leidos, datos.length - leidos);
                if (n < 0) break;
                leidos += n;
            }
            entrada.close();
        } catch (IOException e) {
            return "";
        }
        return Base64.encodeToString(datos, Base64.NO_WRAP);
    }
}
