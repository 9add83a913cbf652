/*
 * Declares an empty public class with only Java's implicit no-argument constructor.
 */
package com.pelvavex.photosuit;

public class EmptyMarker {

}
