/*
 * Holds one permission name as a compile-time string constant for code references.
 */
package com.ixlarel;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ixlarel.android.permission.C2D_MESSAGE";
  }
}
