// Plain stand-in for the Google ads SDK's video options: a type only, the stand-in SDK shows no ad.
package com.google.android.gms.ads;

public final class VideoOptions {
}
