/*
 * Package-private class that declares no members and holds no state.
 */
package com.welrovan.ilauncher.new_.data;

class EmptyHolder {}
