/*
 * Holds the board's slot array, two selections and a count; getSlots fails through
 * Globals.throwUninitialized until slots has been set.
 */
package app.overlay;

import core.Globals;

public final class BoardState
{
    public ClickTarget[] getSlots()
    {
        var slots = this.slots;
        if (slots != null) return slots;
        Globals.throwUninitialized("slots");
        throw null;
    }

    public ClickTarget[] slots;
    public Selection selectionA = new Selection();
    public Selection selectionB = new Selection();
    public int count;
}
