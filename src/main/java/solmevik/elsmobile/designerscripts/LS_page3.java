/*
 * Scales all views at rate 0.3, then pins scrollview1 to the top-left corner and sizes it to fill
 * the whole width and height.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_page3{
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(views);
views.get("scrollview1").vw.setTop((int)((0)));

views.get("scrollview1").vw.setLeft((int)((0)));

views.get("scrollview1").vw.setWidth((int)((100d / 100 * width)));

views.get("scrollview1").vw.setHeight((int)((100d / 100 * height)));

}
}
