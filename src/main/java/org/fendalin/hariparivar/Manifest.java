/*
 * Holds one permission name constant, reachable as Manifest.permission.C2D_MESSAGE.
 */
package org.fendalin.hariparivar;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "org.fendalin.hariparivar.permission.C2D_MESSAGE";
    }
}
