/*
 * Empty package-private class with no fields or methods.
 */
package com.welrovan.ilauncher.new_;

class Placeholder {
}
