/*
 * Declares an empty final class with no fields or methods.
 */
package com.google.android.gms.fitness;

public final class zzi {
}
