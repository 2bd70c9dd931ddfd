package com.selbetor.swmbudoctor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.selbetor.swmbudoctor.R;

/**
 * Base of the app's fragments: onCreateView returns initView(...), and initData() runs once, after
 * the subclass has bound its views in its own onCreateView, as soon as the fragment is visible (a
 * pager page when it is first shown).
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    protected Context mContext;
    /**
     * Set from onViewCreated to onDestroyView, so initData never runs without a view.
     */
    private boolean viewCreated;
    /**
     * Guards initData to a single run for each created view.
     */
    private boolean dataLoaded;

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass inflates the view and finds its children here, before onViewCreated can
        // trigger initData.
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the first moment the views are bound. If the page is already visible, or the
        // fragment is not in a pager (where the visibility hint stays true by default), initData
        // runs now.
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before the view exists. lazyLoad then waits until onViewCreated,
        // and a hint of false has no effect.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags means a recreated view loads its data again once it is visible.
        viewCreated = false;
        dataLoaded = false;
    }

    private void lazyLoad() {
        // All three checks must pass. The first of the two calls that meets them loads the data,
        // and any later call does nothing.
        if (viewCreated && !dataLoaded && getUserVisibleHint()) {
            dataLoaded = true;
            initData();
        }
    }

    protected void initTopBar(QMUITopBarLayout topBar, String title, boolean showBack) {
        topBar.setTitle(title);
        if (showBack) {
            topBar.addLeftImageButton(R.drawable.btn_back_back, R.id.topbar_left_back_button)
                    .setOnClickListener(v -> getActivity().finish());
        }
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void toastShort(String msg) {
        ToastUtils.show(msg);
    }

    protected int getResColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }
}
