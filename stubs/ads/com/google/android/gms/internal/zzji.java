// Plain stand-in for an annotation of the Google ads SDK: marks SDK classes, does nothing.
package com.google.android.gms.internal;

public @interface zzji {
}
