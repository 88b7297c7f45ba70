/*
 * Scales the views at rate 0.3, then anchors panel1 at the top-left and stretches both panel1 and
 * imageview2 to the full width.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_page_settings{
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(views);
views.get("panel1").vw.setTop((int)((0)));

views.get("panel1").vw.setLeft((int)((0)));

views.get("panel1").vw.setWidth((int)((100d / 100 * width)));

views.get("imageview2").vw.setWidth((int)((100d / 100 * width)));

}
}
