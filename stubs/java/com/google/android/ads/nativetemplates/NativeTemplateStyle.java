// Stand-in for com.google.android.ads.nativetemplates.NativeTemplateStyle (Google's native ad templates,
// not served here): a style with no overrides.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    /**
     * This Builder has no setters; the SDK's Builder also sets colours, text sizes and typefaces.
     */
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
