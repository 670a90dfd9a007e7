/*
 * Immutable name and boolean pair whose fields are set once in the constructor.
 */
package com.welrovan.ilauncher.new_;

/**
 * 一个带有字符串名和布尔值的标志。
 */
public final class NamedFlag {
    /**
     * 对{@link #getName()}的成员支持。
     */
    private final String name;

    /**
     * 对{@link #getEnabled()}的成员支持。
     */
    private final boolean enabled;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    /**
     * 此标志的名称。
     */
    public String getName() {
        return name;
    }

    /**
     * 如果已启用此标志,则返回true。
     */
    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Produces the name in braces followed by the flag, e.g. "{sound}true"; a null name prints
        // as {null}.
        return "{" + name + "}" + enabled;
    }
}
