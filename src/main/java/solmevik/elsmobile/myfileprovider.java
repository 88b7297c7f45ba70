/*
 * Keeps the path of the folder whose files the app shares. initialize builds the path from the
 * internal folder and creates the folder, and cameraserver reads the path through
 * starter._provider.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The folder whose files the app shares: "shared" in the internal folder.
 */
public class myfileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "solmevik.elsmobile.myfileprovider");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // class_globals runs on every innerInitialize and empties _sharedfolder. The path is
        // therefore an empty string until initialize fills it in.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _sharedfolder = "";
public String  _class_globals() throws Exception{
_sharedfolder = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The path string is built separately from the MakeDir call below, which creates the folder under
// the same name.
_sharedfolder = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/shared";
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"shared");
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
