/*
 * Declares an empty final class with no members.
 */
package com.zallevia.resources;

public final class ResourceRoot {
}
