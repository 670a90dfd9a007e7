/*
 * Abstract base whose subclasses supply a value through protected obtainValue.
 */
package com.welrovan.ilauncher.new_;

public abstract class ValueHolder {
    protected abstract Object obtainValue();
}
