package complementos;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncriptaClaves {

    /**
     * MD5 of the password as 32 lowercase hex digits, the form in which Usuarios.clave holds it.
     */
    public String computeMD5Hash(String clave) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(clave.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255, and %02x pads it to two digits, so
                // byte 10 gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms are required to support both MD5 and UTF-8, so this is not expected
            // to happen.
            throw new IllegalStateException(e);
        }
    }
}
