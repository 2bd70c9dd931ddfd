/*
 * Shows two login pages in a swipeable pager, code login at position 0 and password login at
 * position 1. initView builds both fragments once and the inner adapter serves those same
 * instances by position. changeFragment switches to the other page.
 */
package com.selbetor.swmbudoctor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.fragment.login.CodeLoginFrament;
import com.selbetor.swmbudoctor.fragment.login.PassWordLoginFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * The list order fixes the page positions: index 0 is code login and index 1 is password
     * login.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        fragments = new ArrayList<>();
        fragments.add(new CodeLoginFrament());
        fragments.add(new PassWordLoginFragment());
        // Set only after the list is filled, because getCount and getItem read it directly.
        mViewPager.setAdapter(new LoginFragmentAdapter(getSupportFragmentManager()));
    }

    /**
     * From page 0 it moves to page 1; from page 1, or any other index, it moves to page 0.
     */
    public void changeFragment() {
        if (mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private class LoginFragmentAdapter extends FragmentPagerAdapter {

        public LoginFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions from 0 to getCount() minus 1, so the index stays
            // inside the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
