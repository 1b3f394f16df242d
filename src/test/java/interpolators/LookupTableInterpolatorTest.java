/*
 * Checks that a five-entry table spreads inputs 0 to 1 evenly over its entries, interpolating
 * linearly between them and clamping outside that range.
 */
package interpolators;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LookupTableInterpolatorTest {

    static class Table extends LookupTableInterpolator {
        Table() { super(new float[]{0f, 0.1f, 0.4f, 0.8f, 1f}); }
    }

    @Test
    public void samplesLinearBetweenAndClampedOutside() {
        Table t = new Table();
        assertEquals(0.1f, t.getInterpolation(0.25f), 1e-6f);
        assertEquals(0.4f, t.getInterpolation(0.5f), 1e-6f);
        assertEquals(0.8f, t.getInterpolation(0.75f), 1e-6f);
        // 0.6 sits 0.4 of the way from entry 2 to entry 3: 0.4 + 0.4 × (0.8 − 0.4) = 0.56.
        assertEquals(0.56f, t.getInterpolation(0.6f), 1e-6f);
        assertEquals(0.9f, t.getInterpolation(0.875f), 1e-6f);
        assertEquals(0f, t.getInterpolation(-0.5f), 0f);
        assertEquals(1f, t.getInterpolation(1.5f), 0f);
    }
}
