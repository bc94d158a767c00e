/*
 * Widens Robolectric's widget manager so that updates by provider name and partial updates both
 * land on the widgets the shadow draws. Both are routed to the update by id that the parent shadow
 * already implements.
 */
package com.nornenix.lifecalendar.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's AppWidgetManager redraws widgets updated by id only; Android also redraws every
 * placed widget of a provider given by name, which is how the app's update services draw, and
 * applies partial updates (the configure screens' shade).
 */
@Implements(AppWidgetManager.class)
public class WidgetManagerShadow extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		// Resolves the provider to the ids of its placed widgets and applies the same views to
		// each of them.
		updateAppWidget(getAppWidgetIds(provider), views);
	}

	/** Android applies a partial update onto the widget as drawn; Robolectric has none. */
	@Implementation
	protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
		// The partial views are applied as a full update by id, so later reads see the widget as
		// these views draw it.
		updateAppWidget(appWidgetId, views);
	}
}
