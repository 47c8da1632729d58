/*
 * Builds the tab screen by pairing a fixed list of three page fragments with a title array of the
 * same order and handing both to a pager adapter set on the layout's pager.
 */
package pl.ixdebex.baby.card;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import pl.ixdebex.MyPageAdapter;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.newadapter.Main;
import pl.ixdebex.baby.tabswipe.AboutUs;
import pl.ixdebex.baby.tabswipe.BarcodeSwipe;

/**
 * Tabs screen: scan, search and about pages, swiped and titled.
 */
public class CardActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new BarcodeSwipe());
		fragments.add(new Main());
		fragments.add(new AboutUs());
		// Titles are matched to fragments by index, so scan, search and about become pages 0, 1
		// and 2; reordering one list without the other would mislabel the tabs.
		String[] titles = { getString(R.string.cat_scan), getString(R.string.cat_search),
				getString(R.string.cat_info) };

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPageAdapter(getSupportFragmentManager(), fragments, titles));
	}
}
