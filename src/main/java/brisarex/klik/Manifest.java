package brisarex.klik;

/**
 * Holds the custom permission name, prefixed with the package name brisarex.klik.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "brisarex.klik.permission.C2D_MESSAGE";
    }
}
