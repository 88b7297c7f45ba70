/*
 * Scales all views, then pins lv_rueckmeldungen to the top-left corner and sizes it to the whole
 * parent.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_rm {

	
	//Suffix: _general, _landscape, _portrait, etc.
	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
        LayoutBuilder.scaleAll(map);
        // Setting left and top to 0 together with the full size below makes the list cover the
        // parent exactly.
        map.get("lv_rueckmeldungen").vw.setLeft(0);
        map.get("lv_rueckmeldungen").vw.setTop(0);
        map.get("lv_rueckmeldungen").vw.setHeight(PH);
        map.get("lv_rueckmeldungen").vw.setWidth(PW);
    }

}
