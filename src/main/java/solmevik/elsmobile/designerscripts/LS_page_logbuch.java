/*
 * Scales all views, then makes listview_log full width and as tall as the parent minus the height
 * of button_datum.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_logbuch {

	
	//Suffix: _general, _landscape, _portrait, etc.
	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
        LayoutBuilder.scaleAll(map);
        map.get("listview_log").vw.setWidth(PW);
        // Reads button_datum's height after scaleAll has run, e.g. PH 1200 and height 100 give
        // 1100.
        map.get("listview_log").vw.setHeight(PH-map.get("button_datum").vw.getHeight());
        
    }

}
