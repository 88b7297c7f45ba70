// Stand-in for the B4A runtime class StringBuilderWrapper; a fresh one acts as an empty one.
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
    private StringBuilder sb = new StringBuilder();

    public void Initialize() {
        sb = new StringBuilder();
    }

    public StringBuilderWrapper Append(String text) {
        sb.append(text);
        return this;
    }

    public String ToString() {
        return sb.toString();
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
