/*
 * Static array helpers: shared empty arrays, a sorted-int binary search, null-tolerant equality,
 * and capacity rounding.
 */
package com.welrovan.ilauncher.new_;

class ArrayUtils {
    static final Object[] EMPTY_OBJECTS = new Object[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final int[] EMPTY_INTS = new int[0];

    /**
     * Works in bytes and converts back, e.g. need 6 is 24 bytes, rounded up to 52, giving 13 ints.
     */
    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    /**
     * Checks only the first size entries, which must be ascending; a miss returns ~insertionPoint,
     * e.g. 6 in [2,5,9] ends with lo 2 and gives -3.
     */
    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    /**
     * True for two nulls or one shared reference; a null a with a non-null b gives false.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    // Rounds up to the next power-of-two size minus 12; returns the input unchanged if none fits
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                need = (1 << i) - 12;
                break;
            }
        }

        return need;
    }
}
