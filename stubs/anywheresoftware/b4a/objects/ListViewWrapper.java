// Stand-in for the B4A runtime class ListViewWrapper: a ListView of text lines.
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ListViewWrapper extends AbsObjectWrapper<ListView> {
    @SuppressWarnings("unchecked")
    private ArrayAdapter<CharSequence> adapter() {
        if (getObject().getAdapter() == null)
            getObject().setAdapter(new ArrayAdapter<CharSequence>(getObject().getContext(), android.R.layout.simple_list_item_1));
        return (ArrayAdapter<CharSequence>) getObject().getAdapter();
    }

    public void Clear() {
        adapter().clear();
    }

    public void AddSingleLine(CharSequence text) {
        adapter().add(text);
    }

    public int getSize() {
        return adapter().getCount();
    }
}
