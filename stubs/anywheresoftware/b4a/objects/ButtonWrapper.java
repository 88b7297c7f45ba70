// Stand-in for the B4A runtime class ButtonWrapper: a Button, shown like a label.
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends LabelWrapper {
}
