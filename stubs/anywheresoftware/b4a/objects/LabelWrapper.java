// Stand-in for the B4A runtime class LabelWrapper: a TextView.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class LabelWrapper extends AbsObjectWrapper<TextView> {
    /**
     * Ignores eventName: no Click events, unlike B4A's Label.
     */
    public void Initialize(BA ba, String eventName) {
        setObject(new TextView(BA.applicationContext));
    }

    public CharSequence getText() {
        return getObject().getText();
    }

    public void setText(CharSequence text) {
        getObject().setText(text);
    }

    public void setTextColor(int color) {
        getObject().setTextColor(color);
    }
}
