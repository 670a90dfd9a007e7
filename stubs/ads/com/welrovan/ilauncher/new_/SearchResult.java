// Plain stand-in for the banner-ad SDK's ad error type: a type only, the stand-in SDK reports nothing.
package com.welrovan.ilauncher.new_;

public class SearchResult {
}
