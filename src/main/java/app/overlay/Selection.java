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
        Globals.throwUninitialized("slot");
        throw null;
    }

    public ClickTarget slot;
    /**
     * Starts at an id that no pointer has, so findPointerIndex finds none; reset() must use the
     * same value.
     */
    public int pointerId = 444444;
    public int matchCount;
    public int pickCount;

    public void reset()
    {
        pointerId = 444444;
        matchCount = 0;
        pickCount = 0;
    }

    public void setSlot(ClickTarget slot)
    {
        this.slot = slot;
    }
}
