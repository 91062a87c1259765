/*
 * Stand-in for the outside net.dirtt utilities library, which no registry serves. It holds only
 * the two members that IceAcDbMeshEntityWithinBlock calls.
 */
package net.dirtt.utilities;

import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;

public final class MathUtilities {

    private MathUtilities() {
    }

    /**
     * Returns the determinant of the upper-left 3x3 part of the matrix, negative when the
     * transform mirrors.
     *
     * @param matrix the transform
     * @return the determinant of its rotation and scale part
     */
    public static double calcDeterminant(Matrix4d matrix) {
        Matrix3d rotationScale = new Matrix3d();
        matrix.getRotationScale(rotationScale);
        return rotationScale.determinant();
    }

    /**
     * Tells whether a is below b by more than the tolerance.
     *
     * @param a the value compared
     * @param b the value compared with
     * @param tolerance how far below b a must lie
     * @return true when a &lt; b - tolerance
     */
    public static boolean isLessThan(double a, double b, float tolerance) {
        return a < b - tolerance;
    }
}
