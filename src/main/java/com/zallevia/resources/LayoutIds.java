/*
 * Layout resource ids as int literals; BaseWebActivity passes webactivity to setContentView.
 */
package com.zallevia.resources;

public final class LayoutIds {
    public static final int colorpicker = 2130903043;
    public static final int tab_act_example = 2130903121;
    public static final int tab_bg_image = 2130903122;
    public static final int tab_bg_text = 2130903123;
    public static final int webactivity = 2130903125;
}
