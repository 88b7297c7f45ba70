// Stand-in for the B4A library class b4a.example.aesencryption: AES/CBC decryption of the ELS payloads.
package b4a.example;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import anywheresoftware.b4a.BA;

public class aesencryption {
    /** The key (its UTF-8 bytes). */
    public String _key = "";
    /** The IV (its UTF-8 bytes). */
    public String _iv = "";
    private boolean initialized;

    public String _initialize(BA ba) {
        initialized = true;
        return "";
    }

    public boolean IsInitialized() {
        return initialized;
    }

    /** Decrypts base64 of AES/CBC/PKCS5Padding ciphertext and returns the plain bytes as UTF-8 text. */
    public String _decrypt(String payload) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(_key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(_iv.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.decode(payload, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
