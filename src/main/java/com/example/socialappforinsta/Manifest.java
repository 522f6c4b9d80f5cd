/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.example.socialappforinsta;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="fakepost.fakeinstapost.fakelike.fakecomments.permission.C2D_MESSAGE";
  }
}
