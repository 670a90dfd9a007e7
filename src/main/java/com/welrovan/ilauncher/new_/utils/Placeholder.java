/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package com.welrovan.ilauncher.new_.utils;

class Placeholder {
}
