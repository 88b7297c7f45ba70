/*
 * Scales every view in the layout with a rate of 0.3, then sizes panel_rm to the parent's full
 * width and height.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_rueckmeldung {

	//Suffix: _general, _landscape, _portrait, etc.
	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
        LayoutBuilder.scaleAll(map);
       
       
       
        
        // Set after scaleAll so these sizes replace the scaled ones.
        map.get("panel_rm").vw.setWidth(PW);
        map.get("panel_rm").vw.setHeight(PH);
        
    }

}
