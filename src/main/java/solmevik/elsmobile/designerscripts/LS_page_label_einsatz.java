/*
 * After scaling all views at rate 0.3, widens panel_einsatz to the full width and leaves its
 * scaled top, left and height as they are.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_page_label_einsatz{
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(views);
views.get("panel_einsatz").vw.setWidth((int)((100d / 100 * width)));

}
}
