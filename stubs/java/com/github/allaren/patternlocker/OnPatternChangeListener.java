// Stand-in for PatternLocker's OnPatternChangeListener (vendored library, not served). Java, so that
// Kotlin callers may override with List<Int> or MutableList<Int> (both are in the code).
package com.github.allaren.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
