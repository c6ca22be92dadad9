/*
 * Stand-in for the effect library's effect list under its shrunk name: a holds the effect names.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import java.util.ArrayList;
import java.util.List;

public class b {
    public static final List<String> a = new ArrayList<>();

    static {
        for (int i = 1; i <= 34; i++) {
            a.add("FX " + i);
        }
    }
}
