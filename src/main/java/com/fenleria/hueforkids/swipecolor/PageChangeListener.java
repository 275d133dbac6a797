/*
 * Logs a "Page Selected" analytics event each time the pager settles on a page, naming the page by
 * the entry at the same index in the list it was built with.
 */
package com.fenleria.hueforkids.swipecolor;

import android.support.v4.view.ViewPager;

import com.fenleria.hueforkids.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final List items;


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Map params = new HashMap();
		// The list must line up with the pager's pages; with the activity's titles, selecting page
		// 2 logs "Flowers".
		params.put("Name", items.get(position));
		AnalyticsTracker.getInstance().logEvent("Page Selected", (Map)params);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	PageChangeListener(List items) {
		this.items = items;
	}
}
