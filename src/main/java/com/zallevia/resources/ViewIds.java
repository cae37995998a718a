/*
 * View id constants as fixed int literals, used to look up views in inflated layouts;
 * BaseWebActivity uses webview with findViewById.
 */
package com.zallevia.resources;

public final class ViewIds {
    public static final int none = 2131361792;
    public static final int normal = 2131361793;
    public static final int satellite = 2131361794;
    public static final int terrain = 2131361795;
    public static final int hybrid = 2131361796;
    public static final int holo_dark = 2131361797;
    public static final int holo_light = 2131361798;
    public static final int production = 2131361799;
    public static final int sandbox = 2131361800;
    public static final int strict_sandbox = 2131361801;
    public static final int buyButton = 2131361802;
    public static final int selectionDetails = 2131361803;
    public static final int match_parent = 2131361804;
    public static final int wrap_content = 2131361805;
    public static final int buy_with_google = 2131361806;
    public static final int buy_now = 2131361807;
    public static final int book_now = 2131361808;
    public static final int classic = 2131361809;
    public static final int grayscale = 2131361810;
    public static final int monochrome = 2131361811;
    public static final int colorpicker = 2131361818;
    public static final int btn_ok = 2131361819;
    public static final int btn_cancel = 2131361820;
    public static final int tabViewLayout = 2131361971;
    public static final int tabViewImage = 2131361972;
    /**
     * BaseWebActivity.onCreate casts the view found with this id to WebView, so the view with this
     * id in the webactivity layout must be a WebView, or the cast throws ClassCastException.
     */
    public static final int webview = 2131361974;
}
