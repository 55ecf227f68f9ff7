package com.veldavan.ees;

public final class Manifest {
  public static final class permission {
    /**
     * The name is prefixed with the application id com.veldavan.ees.
     */
    public static final String JPUSH_MESSAGE = "com.veldavan.ees.permission.JPUSH_MESSAGE";
  }
}
