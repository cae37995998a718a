/*
 * Holds one int resource id constant, analytics, as a fixed literal.
 */
package com.zallevia.resources;

public final class ConfigIds {
    public static final int analytics = 2131034112;
}
