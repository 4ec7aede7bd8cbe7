/*
 * Exposes one custom permission name as a constant string nested under permission.
 */
package com.pelrefen;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.syma.dronefly.permission.C2D_MESSAGE";
    }
}
