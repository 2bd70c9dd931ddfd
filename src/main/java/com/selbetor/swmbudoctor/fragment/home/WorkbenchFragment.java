/*
 * Hosts the workbench screen: a titled top bar over a sliding tab strip that pages between an
 * image-text consultation list and the report interpretation list. initData registers for event
 * bus messages and builds the tabs; onDestroyView cancels requests tagged TAG, unregisters, and
 * releases the view bindings. Event type 1004 is passed on to the consultation child, which is the
 * only type that leads to any action.
 */
package com.selbetor.swmbudoctor.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.base.BaseLazyLoadFragment;
import com.selbetor.swmbudoctor.event.IntEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkbenchFragment extends BaseLazyLoadFragment{
	private static final String TAG = WorkbenchFragment.class.getSimpleName();
	

    @BindView(R.id.mTopBar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.tab_work)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    QMUIViewPager viewPager;
    /**
     * 对viewpager的封装
     */
    ArrayList<Fragment> fragmentList;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_workbench, container, false);
	}

	@Override
	protected void initData() {
        EventBus.getDefault().register(this);
		initViews();
	}


	private void initViews() {
        initTopBar(mTopBar, "工作台", false);
        //初始化TabLayout
        initTab();

	}

    /**
     * Titles and fragments are matched by index, and the event handler casts index 0 to
     * ImageTextConsultFragment, so the consultation fragment must stay first.
     */
    private void initTab() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new ImageTextConsultFragment());
        fragmentList.add(new ReportInterpretationFragment());
        tabLayout.setViewPager(viewPager,new String[]{"图文咨询", "报告解读"},
            getActivity(),fragmentList);
        // Raises the tab strip above its sibling views so it is drawn on top.
        tabLayout.bringToFront();
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销网络请求
        OkGo.getInstance().cancelTag(TAG);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解除注册
        }
        //注销butterKnife绑定
        unbinder.unbind();
    }

    /**
     * Runs on the main thread; only type 1004 acts, by calling updata on the first child fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(IntEvent event) {
        if (event.getType() == 1002) {//刷新图文列表

        } else if (event.getType() == 1003) {//刷新报告解读列表

        } else if (event.getType() == 1004) {//刷新图文列表
            ((ImageTextConsultFragment)fragmentList.get(0)).updata();
        }
    }


}
