/*
 * Copies one list's content into another in place.
 */
package ixveTec.modules.share.utils;

import java.util.List;

public final class RefreshList {

    private RefreshList() {
    }

    /**
     * The target's content becomes the source's.
     */
    @SuppressWarnings("unchecked")
    public static void refresh(List target, List source) {
        // Passing one list as both arguments leaves it empty, since clear runs first.
        target.clear();
        target.addAll(source);
    }
}
