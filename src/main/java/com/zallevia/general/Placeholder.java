/*
 * Declares an empty public class with no fields or methods.
 */
package com.zallevia.general;

public class Placeholder {

}
