package complementos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class RedimensionarImagen {

    private static final int LADO_MAXIMO = 640;

    /**
     * Scales the camera's photo down so that its longer side is at most 640 pixels and writes it
     * back to the same file as a JPEG; a file that is no image is left as it is.
     */
    public void Procesar(String ruta) {
        Bitmap original = BitmapFactory.decodeFile(ruta);
        if (original == null) {
            return;
        }
        // The min with 1 keeps smaller photos at their size. A 1600x1200 photo gives 640 / 1600 =
        // 0.4, and so becomes 640x480.
        float escala = Math.min(1f, (float) LADO_MAXIMO
                / Math.max(original.getWidth(), original.getHeight()));
        // The max with 1 keeps a very thin image from rounding a side down to 0, which
        // createScaledBitmap rejects.
        Bitmap reducida = Bitmap.createScaledBitmap(original,
                Math.max(1, Math.round(original.getWidth() * escala)),
                Math.max(1, Math.round(original.getHeight() * escala)), true);
        try {
            // This overwrites the photo in place, so the path that callers hold now names the
            // smaller JPEG, saved at quality 70.
            FileOutputStream salida = new FileOutputStream(ruta);
            reducida.compress(Bitmap.CompressFormat.JPEG, 70, salida);
            salida.close();
        } catch (IOException e) {
            Log.e("IOL", "Error al redimensionar " + ruta + ": " + e);
        }
    }
}
