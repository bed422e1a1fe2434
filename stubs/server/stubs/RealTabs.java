/*
 * The phone's own tabs. Robolectric stands in for TabActivity, TabHost and TabSpec with fakes
 * whose TabActivity.getTabHost() hands out a new TabHost outside the layout, so tab switches
 * never show or hide the tab content. These shadows implement nothing, so the real classes run;
 * src/test/resources/robolectric.properties names them.
 */
package stubs;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

public class RealTabs {

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
