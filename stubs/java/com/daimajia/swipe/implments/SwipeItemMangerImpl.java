package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * Working replacement for the AndroidSwipeLayout library (com.daimajia.swipe): keeps track of the
 * open rows of a swipe adapter; in Single mode, opening a row closes the others.
 */
public class SwipeItemMangerImpl {

    private final SwipeAdapterInterface adapter;
    private final Set<SwipeLayout> shownLayouts = new HashSet<SwipeLayout>();
    private Attributes.Mode mode = Attributes.Mode.Single;

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        closeAllItems();
    }

    /** Hooks the SwipeLayout of a (new or recycled) row view into this manager. */
    public void bind(View view, int position) {
        // Open state stays with the view, so a recycled row keeps it; the library records open
        // positions and restores each row's state when it is bound.
        SwipeLayout layout = (SwipeLayout) view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null || !shownLayouts.add(layout)) {
            return;
        }
        layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout opened) {
                if (mode == Attributes.Mode.Single) {
                    for (SwipeLayout other : shownLayouts) {
                        if (other != opened) {
                            other.close();
                        }
                    }
                }
            }

            @Override
            public void onClose(SwipeLayout closed) {
            }
        });
    }

    public void closeAllItems() {
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }
}
