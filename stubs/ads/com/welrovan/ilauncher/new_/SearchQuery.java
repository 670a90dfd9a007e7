// Plain stand-in for the banner-ad SDK's ad type: a type only, the stand-in SDK loads no ad.
package com.welrovan.ilauncher.new_;

public class SearchQuery {
}
