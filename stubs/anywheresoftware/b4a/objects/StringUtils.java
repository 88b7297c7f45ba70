// Stand-in for the B4A runtime class StringUtils: base64.
package anywheresoftware.b4a.objects;

import android.util.Base64;

public class StringUtils {
    public byte[] DecodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
