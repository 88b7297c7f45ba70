/*
 * Runs the main layout's designer script: it scales every view at rate 0.3, then stretches
 * tabhost1 to fill the full width and height.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_main{
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(views);
views.get("tabhost1").vw.setWidth((int)((100d / 100 * width)));

views.get("tabhost1").vw.setHeight((int)((100d / 100 * height)));

}
}
