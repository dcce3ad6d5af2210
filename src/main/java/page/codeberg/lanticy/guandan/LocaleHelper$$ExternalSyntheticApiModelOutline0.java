/*
 * Static helpers that each make exactly one Android platform call: building LineBreakConfig and
 * EditorBoundsInfo builders, checking whether text is boring, constructing a BoringLayout, and
 * setting a line-break config on a StaticLayout builder. Several of these APIs exist only on newer
 * Android levels, so callers reach them through these small methods.
 */
package page.codeberg.lanticy.guandan;

import android.graphics.text.LineBreakConfig;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;

public abstract /* synthetic */ class LocaleHelper$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ LineBreakConfig.Builder m() {
        return new LineBreakConfig.Builder();
    }

    public static /* synthetic */ BoringLayout.Metrics m(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic) {
        // Passes true for useFallbackLineSpacing and null as the Metrics to reuse, so a new
        // Metrics object is returned, or null when the text cannot be laid out as a single boring
        // line.
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, (BoringLayout.Metrics) null);
    }

    public static /* synthetic */ BoringLayout m(CharSequence charSequence, TextPaint textPaint, int width, Layout.Alignment alignment, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad, boolean useFallbackLineSpacing, TextUtils.TruncateAt truncateAt, int ellipsizedWidth) {
        // The platform constructor takes useFallbackLineSpacing last, after ellipsizedWidth, so
        // the argument moves from its place in this method's parameter list.
        return new BoringLayout(charSequence, textPaint, width, alignment, spacingMult, spacingAdd, metrics, includePad, truncateAt, ellipsizedWidth, useFallbackLineSpacing);
    }

    public static /* synthetic */ EditorBoundsInfo.Builder m_2() {
        return new EditorBoundsInfo.Builder();
    }

    public static /* synthetic */ void m(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }
}
