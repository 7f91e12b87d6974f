/*
 * Names the local database and its schema version for shared use.
 */
package brisarex.klik.model;

public class KlikDatabase {

  public static final String NAME = "klikdb";
  public static final int VERSION = 1;

}
