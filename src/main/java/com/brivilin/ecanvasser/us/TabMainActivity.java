package com.brivilin.ecanvasser.us;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivilin.ecanvasser.us.fragments.GroupsFragment;
import com.brivilin.ecanvasser.us.fragments.HousesFragment;
import com.brivilin.ecanvasser.us.fragments.PeopleFragment;
import com.brivilin.ecanvasser.us.fragments.StreetsFragment;
import com.brivilin.ecanvasser.us.widgets.SlidingTabLayout;

public class TabMainActivity extends BaseActivity {

    Toolbar toolbar;

    // Declaring Your View and Variables

    ViewPager pager;
    ViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    /**
     * Four titles give four tabs, because getCount returns this length.
     */
    CharSequence Titles[] = {"Groups", "Streets", "Houses", "People"};
    int Numboftabs = Titles.length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);


        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Same white indicator for every tab position.
                return getResources().getColor(android.R.color.white);
            }
        });
        tabs.setViewPager(pager);
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
            super(fm);
            // Keeps the passed array itself, not a copy.
            this.Titles = mTitles;
            this.NumbOfTabs = mNumbOfTabsumb;

        }
        CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
        int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

        @Override
        public Fragment getItem(int position) {
            // Each position gets the list its title names: 0 Groups, 1 Streets, 2 Houses, 3 People.
            switch (position) {
                case 0:
                    return new GroupsFragment();
                case 1:
                    return new StreetsFragment();
                case 2:
                    return new HousesFragment();
                default:
                    return new PeopleFragment();
            }

        }

        // This method return the titles for the Tabs in the Tab Strip

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below Titles.length.
            return Titles[position];
        }

        // This method return the Number of tabs for the tabs Strip

        @Override
        public int getCount() {
            return NumbOfTabs;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
