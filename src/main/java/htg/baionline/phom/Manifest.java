/*
 * Exposes one permission name as a compile-time string constant in a nested class.
 */
package htg.baionline.phom;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="htg.baionline.phom.permission.C2D_MESSAGE";
    }
}
