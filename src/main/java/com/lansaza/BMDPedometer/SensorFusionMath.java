/*
 * Stateless float-array vector arithmetic; normalize builds on norm, while cross and dot assume
 * vectors with at least three components.
 */
package com.lansaza.BMDPedometer;

public class SensorFusionMath {
    private SensorFusionMath() {
        // Prevents from instantiation
    }

    public static float sum(float[] array) {
        float retval = 0;
        for (int i = 0; i < array.length; i++) {
            retval += array[i];
        }
        return retval;
    }

    /**
     * Reads only indices 0 to 2 of each input and returns a new array; for example, (1,0,0) ×
     * (0,1,0) gives (0,0,1).
     */
    public static float[] cross(float[] arrayA, float[] arrayB) {
        float[] retArray = new float[3];
        retArray[0] = arrayA[1] * arrayB[2] - arrayA[2] * arrayB[1];
        retArray[1] = arrayA[2] * arrayB[0] - arrayA[0] * arrayB[2];
        retArray[2] = arrayA[0] * arrayB[1] - arrayA[1] * arrayB[0];
        return retArray;
    }

    /**
     * Takes the square root of the sum of squares over the whole array, so (3,4) gives 5 and an
     * empty array gives 0.
     */
    public static float norm(float[] array) {
        float retval = 0;
        for (int i = 0; i < array.length; i++) {
            retval += array[i] * array[i];
        }
        return (float) Math.sqrt(retval);
    }

    /**
     * Extra components beyond the third are ignored.
     */
    public static float dot(float[] a, float[] b) {
        float retval = a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
        return retval;
    }

    /**
     * Divides each component by norm into a new array, so (3,4) becomes (0.6,0.8); an all-zero
     * input yields NaN components.
     */
    public static float[] normalize(float[] a) {
        float[] retval = new float[a.length];
        float norm = norm(a);

        for (int i = 0; i < a.length; i++) {
            retval[i] = a[i] / norm;
        }
        return retval;
    }
}
