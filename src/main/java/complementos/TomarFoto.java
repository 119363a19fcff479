/*
 * Captura creates the misfotos folder on external storage and the file prueba.jpg inside it, then
 * puts that file's Uri into an ACTION_IMAGE_CAPTURE Intent as the output target. It returns the id
 * passed in, unchanged.
 */
package complementos;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class TomarFoto {


        /**
         * The path is fixed when the object is built, from the external storage root plus
         * misfotos/.
         */
        private final String ruta_fotos = Environment.getExternalStorageDirectory()+ "/misfotos/";
        private File carpeta_fotos = new File(ruta_fotos);

        public String Captura (String id_foto){

                carpeta_fotos.mkdirs();

                Log.i("",Environment.getExternalStorageDirectory()+" - 2");
                Log.i("",Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+" - 2");

                // The name is always prueba.jpg rather than one derived from id_foto, so every
                // call points at the same file.
                String file = ruta_fotos+"prueba.jpg";
                File mi_foto = new File(file);
                try {
                        // createNewFile returns false and keeps the existing file when one is
                        // already there.
                        mi_foto.createNewFile();
                } catch (IOException ex) {
                        Log.e("ERROR ", "Error:" + ex);
                }

                Uri uri = Uri.fromFile(mi_foto);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);


                return id_foto;

        }
}
