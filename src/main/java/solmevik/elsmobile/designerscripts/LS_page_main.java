/*
 * Stretches listview_alarme to the parent's width and from its own top down to the parent's bottom
 * edge.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_main {

	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
       map.get("listview_alarme").vw.setWidth(PW);
       // E.g. PH 1200 with top 200 gives height 1000; a top equal to PH gives height 0.
       map.get("listview_alarme").vw.setHeight(PH-map.get("listview_alarme").vw.getTop());
    }

}
