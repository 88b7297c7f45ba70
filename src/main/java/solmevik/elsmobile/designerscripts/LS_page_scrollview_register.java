/*
 * Scales every view with a rate of 0.3, then makes scrollview_register fill the parent's width and
 * height.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_scrollview_register {

	
	//Suffix: _general, _landscape, _portrait, etc.
	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
        LayoutBuilder.scaleAll(map);
        // Runs after scaleAll so the full-size values are the ones kept; PW and PH are the
        // parent's width and height.
        map.get("scrollview_register").vw.setWidth(PW);
        map.get("scrollview_register").vw.setHeight(PH);
       
    }

}
