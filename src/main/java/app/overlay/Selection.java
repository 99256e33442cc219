package app.overlay;

import core.Globals;

public final class Selection
{
    /**
     * Returns the chosen slot, failing through Globals.throwUninitialized when none was set.
     */
    public ClickTarget getSlot()
    {
        ClickTarget clickTarget = this.slot;
        if (clickTarget != null) return clickTarget;
        Globals.throwUninitialized("mFruitXY");
        throw null;
    }

    public ClickTarget slot;
    /**
     * Starts high so the first measured distance always counts as closer; reset() must use the
     * same value.
     */
    public int bestDistance = 444444;
    public int matchCount;
    public int fruitIndex;

    public void reset()
    {
        bestDistance = 444444;
        matchCount = 0;
        fruitIndex = 0;
    }

    public void setSlot(ClickTarget slot)
    {
        this.slot = slot;
    }
}
