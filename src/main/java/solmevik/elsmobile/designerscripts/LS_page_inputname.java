/*
 * Holds two layout variants for the name input page: one for 320x480 sets the text size of txtip,
 * the general one scales every view and stretches panel1 to the parent's full width.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_inputname {

	/**
	 * Sets txtip to size 16 and never calls scaleAll, so other views keep their designer sizes in
	 * this variant.
	 */
	public static void LS_320x480_1(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
        ((LayoutBuilder.DesignerTextSizeMethod)map.get("txtip").vw).setTextSize(16f);
    }
    //Suffix: _general, _landscape, _portrait, etc.
	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
        LayoutBuilder.scaleAll(map);
        
        map.get("panel1").vw.setWidth(PW);
        
    }

}
