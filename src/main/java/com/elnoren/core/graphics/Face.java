/*
 * Names the six cube faces. `index` selects a face's vertex row in `Cube`, and `parity` is 0 for
 * Top, Front and Left and 1 for their opposites.
 */
package com.elnoren.core.graphics;

public enum Face {

    Top(0, 0),
    Bottom(1, 1),
    Front(2, 0),
    Back(3, 1),
    Left(4, 0),
    Right(5, 1);

    public final int index;
    public final int parity;

    private Face(int index, int parity) {
        this.index = index;
        this.parity = parity;
    }
}
