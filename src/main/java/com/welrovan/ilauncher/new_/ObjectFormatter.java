/*
 * Appends an identity tag: the class name, '{', and the hexadecimal identity hash, or null for a
 * null reference.
 */
package com.welrovan.ilauncher.new_;

public class ObjectFormatter {
    public static void appendObjectTag(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
        } else {
            String className = obj.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full name is cut after its last
            // dot, e.g. a.b.Foo$1 becomes Foo$1.
            if (className == null || className.length() <= 0) {
                className = obj.getClass().getName();
                int k = className.lastIndexOf('.');
                if (k > 0)
                    className = className.substring(k + 1);
            }
            sb.append(className);
            sb.append('{');
            sb.append(Integer.toHexString(System.identityHashCode(obj)));
        }
    }
}
