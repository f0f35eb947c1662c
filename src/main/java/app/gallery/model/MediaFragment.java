/*
 * Hosts a ViewPager of child-fragment pages, with a hidden TabLayout and a single tab that shows a
 * new MediaListFragment. onCreateView must run first, because it finds the views and builds the
 * adapter that onActivityCreated wires up. The adapter records each live page by position, and
 * getCurrentFragment reads that record to reach the deepest fragment on the current page's child
 * back stack.
 */
package app.gallery.model;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.fenrania.artvideo.R;
import com.fenrania.artvideo.view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.Stack;

import lib.media.app.gallery.MediaListFragment;

public class MediaFragment extends Fragment {

	public CustomViewPager viewPager;
	public TabLayout tabLayout;
	public TabPagerAdapter adapter;
	/** Shown again by the activity when back leaves a page deeper than the media list. */
	public View panelView;

	/**
	 * Keeps the most recently selected tab on top, with each tab at most once. Tab 0 is pushed as
	 * the base on the first selection.
	 */
	public Stack<Integer> tabHistory = new Stack<>();
	public int selectedTab = 0;

	/**
	 * Filled by instantiateItem and cleared by destroyItem, so a page that is not currently
	 * created reads as null.
	 */
	public SparseArray<Fragment> fragments = new SparseArray<>();
	/**
	 * Returns null when no page is recorded at the current item or when that page has no fragment
	 * manager. If the page's child back stack is not empty, it instead returns the fragment found
	 * by following first child fragments for up to 30 levels.
	 */
	public Fragment getCurrentFragment() {
		Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
		if (currentFragment == null) return null;

		FragmentManager fragmentManager = currentFragment.getFragmentManager();
		Log.d("MediaFragment", "currentFragment : " + currentFragment);

		if (fragmentManager != null) {
			Fragment pageFragment = fragmentManager.getFragments().get(viewPager.getCurrentItem());

			if (pageFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
				// descend into the first child fragment, at most maxTryCount levels deep
				final int maxTryCount = 30;
				int i = 0;
				// When getBackStackEntryCount() is not above zero, child stays pageFragment. From then on pageFragment stops changing, and
				// the loop just runs out its passes.
				while (i < maxTryCount) {
					FragmentManager childManager = pageFragment.getChildFragmentManager();
					Fragment child = pageFragment;
					if(childManager.getBackStackEntryCount() > 0) {
						child = childManager.getFragments().get(0);
					}
					if(child == null)
						break;
					i++;
					pageFragment = child;
				}
				currentFragment = pageFragment;
			}

			Log.d("MediaFragment","currentFragment.getFragment() :       "+ currentFragment);
			return currentFragment;
		}

		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setupWithViewPager(viewPager);

		TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener(){

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
				selectedTab = tab.getPosition();
				viewPager.setCurrentItem(selectedTab);

				if (tabHistory.empty())	tabHistory.push(0);
				// indexOf yields an int, so remove drops the entry by index, not by value. For
				// example, history [0, 2] with tab 0 selected becomes [2, 0].
				if(tabHistory.contains(selectedTab)) tabHistory.remove(tabHistory.indexOf(selectedTab));
				tabHistory.push(selectedTab);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());

				// The tab's page must be instantiated here, or pageFragment is null.
				Fragment pageFragment = fragments.get(tab.getPosition());
				// Pops one entry off this page's child back stack, returning the page one level
				// up. The pop is queued rather than run at once.
				FragmentManager fragmentManager = pageFragment.getChildFragmentManager();
				fragmentManager.popBackStack();
				pageFragment.getClass().getSimpleName();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}
		};
		tabLayout.addOnTabSelectedListener(listener);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_postroot, container, false);

		tabLayout = v.findViewById(R.id.tabLayout);
		tabLayout.setVisibility(View.GONE);
		viewPager = v.findViewById(R.id.viewPager);
		panelView = v;
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		FragmentManager fragmentManager = getChildFragmentManager();

		getContext();
		// The adapter is built on the child fragment manager, so its pages are children of this
		// fragment; getCurrentFragment relies on this when it asks a page for its manager.
		adapter = new TabPagerAdapter(fragmentManager);
		return v;
	}

	public class TabPagerAdapter extends FragmentPagerAdapter {
		/**
		 * getString runs while the adapter is being constructed, so the fragment must already be
		 * attached, as it is in onCreateView. One title means one page.
		 */
		public String[] titles = {getString(com.fenrania.pixabay.R.string.gallery)};

		@Override
		public int getCount() {
			return titles.length;
		}

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return new MediaListFragment();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			fragments.remove(position);
			super.destroyItem(container, position, object);
		}

	}


}
