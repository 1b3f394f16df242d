package start;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Stand-in for the device's equalizer engine. Robolectric's ShadowEqualizer keeps the parameters it
 * is given but has no presets and no level range, and fails reading a band level never set; this
 * one answers as the platform's engine does: five bands, levels -1500..1500 mB, an unset band at 0,
 * and its ten presets, usePreset setting the five band levels.
 * Used with @Config(shadows = EqualizerShadow.class).
 */
@Implements(Equalizer.class)
public class EqualizerShadow extends ShadowEqualizer {
    static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    public static final short[][] LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100},
            {0, 0, 0, 0, 0}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};

    static ByteBuffer shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.nativeOrder());
        for (int value : values) {
            buffer.putShort((short) value);
        }
        buffer.rewind();
        return buffer;
    }

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
        ByteBuffer p = param.duplicate().order(ByteOrder.nativeOrder());
        switch (p.getInt(0)) {
            case 1: // PARAM_LEVEL_RANGE
                return Optional.of(shorts(-1500, 1500));
            case 2: // PARAM_BAND_LEVEL
                return Optional.of(shorts(0));
            case 7: // PARAM_GET_NUM_OF_PRESETS
                return Optional.of(shorts(PRESETS.length));
            case 8: // PARAM_GET_PRESET_NAME
                return Optional.of(ByteBuffer.wrap((PRESETS[p.getInt(4)] + "\0").getBytes()));
        }
        return super.getDefaultParameter(param);
    }

    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        if (psize == 4 && ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == 6) { // PARAM_CURRENT_PRESET
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < 5; band++) {
                byte[] key = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putInt(2).putInt(band).array();
                super.native_setParameter(8, key, 2, shorts(LEVELS[preset][band]).array());
            }
        }
        return super.native_setParameter(psize, param, vsize, value);
    }
}
