package com.fenrania.pixabay;

/**
 * Only id 0, "_all", is declared; no bound variables exist.
 */
public class BR {
  public static final int _all = 0;
}
