/*
 * Sets the activity as the button's click listener, then returns the view with the given id,
 * failing through Globals.checkNotNullValue with desc if that view is not found.
 */
package app.overlay;

import android.view.View;
import android.widget.Button;

import com.lannorel.farmanimalclub.LevelsActivity;

import core.Globals;

public final class ViewFinder
{
        public static View findClickableView (Button button,
                                       LevelsActivity context,
                                       int id,
                                       String desc)
        {
            button.setOnClickListener(context);
            var activeView = context.findViewById(id);
            Globals.checkNotNullValue(activeView, desc);
            return activeView;
        }
}
