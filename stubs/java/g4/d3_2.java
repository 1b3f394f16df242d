package g4;

import java.util.List;

/** Stand-in for the Google Mobile Ads SDK's native ad implementation (a: its texts, b: images, c: icon). */
public abstract class d3_2 extends i3.j_2 {
    public a_2 a;
    public List<Object> b;
    public g1_2 c;

    /** The ad's texts: m headline, n body, o call to action. */
    public interface a_2 {
        String m();

        String n();

        String o();
    }
}
