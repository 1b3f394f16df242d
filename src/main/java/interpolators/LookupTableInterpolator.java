/*
 * Maps an input in 0 to 1 onto a table of evenly spaced samples, interpolating linearly between
 * the two samples around the input.
 */
package interpolators;

import android.view.animation.Interpolator;

/**
 LookupTableInterpolator是基于查找表的插值器：子类传入预先计算好的、均匀分布的采样值，
 按输入值在相邻两个采样值之间做线性插值。
 */
public abstract class LookupTableInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    /**
     * The array is kept by reference, and at least two samples are needed for a finite step.
     */
    public LookupTableInterpolator(float values[]) {
        this.values = values;
        // Input spacing between samples; for example, 5 values give a step of 0.25.
        step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs at or beyond either end return exactly 1 or 0, not the table's first or last
        // sample.
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }

        // The min keeps position+1 in range. For example, with 5 values and input 0.6, position is
        // 2, quantized 0.5 and weight 0.4. The result is then values[2] + 0.4 * (values[3] -
        // values[2]).
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);

        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;

        return values[position] + weight * (values[position + 1] - values[position]);
    }
}
