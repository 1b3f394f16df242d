package start;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' side of a native ad view. The Mobile Ads SDK (lite) keeps the
 * ad's asset views (headline, body, icon, ...) in a delegate that Play services provides, which this
 * host lacks, so each get...View() would answer null; this one keeps them in the view itself.
 * Its two methods are the SDK's (19.0.1) private asset setter and getter that all of them call.
 * Used with @Config(shadows = NativeAdViewShadow.class, instrumentedPackages = "com.google.android.gms.ads.formats").
 */
@Implements(value = UnifiedNativeAdView.class, isInAndroidSdk = false)
public class NativeAdViewShadow extends ShadowViewGroup {
    private final Map<String, View> assets = new HashMap<>();

    @Implementation
    protected void zza(String asset, View view) {
        assets.put(asset, view);
    }

    @Implementation
    protected View zzbq(String asset) {
        return assets.get(asset);
    }
}
