/*
 * An empty class with no fields or methods, so an instance carries no data.
 */
package brisarex.klik.model;

public class Aps {
}
