/*
 * Shows a paged list of consult orders split across three tabs by status, with pull-to-refresh and
 * load-more. initData runs initViews before the first load, because tab setup reads the host
 * activity and the list setup creates the adapter that fillData needs. Tab changes, refreshes,
 * resume and the first load all go through updata, which restarts at page one. Load-more raises
 * pageNum instead. getData sends the current statu and pageNum and also refetches the tab counts.
 * fillData then replaces or appends rows depending on the refresh layout state. Row buttons open
 * either the order detail or the chat screen according to the order's status.
 */
package com.selbetor.swmbudoctor.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.MainActivity;
import com.selbetor.swmbudoctor.activity.ReceptionDetialActivity;
import com.selbetor.swmbudoctor.activity.report.jchat.ChatActivityGroup;
import com.selbetor.swmbudoctor.base.BaseLazyLoadFragment;
import com.selbetor.swmbudoctor.base.BaseRecyclerAdapter;
import com.selbetor.swmbudoctor.base.SmartViewHolder;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.ConsultOrderManager;
import com.selbetor.swmbudoctor.model.BasePageModle;
import com.selbetor.swmbudoctor.model.ConsultItemEntity;
import com.selbetor.swmbudoctor.model.ConsultOrderCountEntity;
import com.selbetor.swmbudoctor.utils.GlideUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImageTextConsultFragment extends BaseLazyLoadFragment {
    /**
     * Tags every network request made here, so onDestroyView can cancel them all together.
     */
    private static final String TAG = "ImageTextConsultFragment";
    /**
     * Held weakly so the fragment does not keep the activity alive. initTab reads the starting tab
     * position through it without a null check.
     */
    private WeakReference<MainActivity> weak;

    /**
     * Status filter sent to the server: tab 0 sends 3, tab 1 sends 4, tab 2 sends 5. initTab sets
     * it to match the tab selected at start.
     */
    private int statu = 3;
    /**
     * Added to the query only when above zero, so at -1 it is never sent.
     */
    private int reportStatus = -1;
    /**
     * One-based page index. Each request asks for pageSize rows.
     */
    private int pageNum = 1;
    private int pageSize = 6;

    /**
     * Created in initListView. It must exist before any response reaches fillData.
     */
    private BaseRecyclerAdapter<ConsultItemEntity> mAdapter;
    @BindView(R.id.mTabs)
    QMUITabSegment mTabs;
    @BindView(R.id.mList)
    ListView mList;
    @BindView(R.id.mBodySRL)
    SmartRefreshLayout mBodySRL;
    /**
     * Assigned in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;


    /**
     * Looks the three views up directly. The binding done in onCreateView writes the same fields
     * as well.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_text_consult, container, false);
        mTabs = view.findViewById(R.id.mTabs);
        mList = view.findViewById(R.id.mList);
        mBodySRL = view.findViewById(R.id.mBodySRL);

        return view;
    }

    /**
     * initTab runs first because it dereferences weak, which is assigned on the line before.
     */
    private void initViews() {
        weak = new WeakReference<>((MainActivity) getActivity());
        initTab(getString(R.string.wait_reception), getString(R.string.receiving), getString(R.string.reception_over));
        initListView();

    }

    /**
     * Converts the 30 dp spacing and 8 dp bottom padding to pixels for the current screen density.
     */
    private void initTab(String title1, String title2, String title3) {
        int space = QMUIDisplayHelper.dp2px(mContext, 30);
        mTabs.setPadding(space, 0, space, QMUIDisplayHelper.dp2px(mContext, 8));
        mTabs.setItemSpaceInScrollMode(space);
        mTabs.addTab(new QMUITabSegment.Tab(title1))
                .addTab(new QMUITabSegment.Tab(title2))
                .addTab(new QMUITabSegment.Tab(title3));

        // Fixed mode spreads the three tabs across the full width, so the scroll-mode spacing
        // above only takes effect if the mode changes.
        mTabs.setMode(QMUITabSegment.MODE_FIXED);
        mTabs.notifyDataChanged();
        // Selected before the listener is attached, so this first selection starts no load; statu
        // is set to the same tab so the first list belongs to the highlighted tab.
        mTabs.selectTab(weak.get().getRPos());
        statu = 3 + weak.get().getRPos();

        mTabs.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                Log.d("TAG", "=================index:" + index);
                if (index == 0) {
                    statu = 3;
                } else if (index == 1) {
                    statu = 4;
                } else {
                    statu = 5;
                }
                // Each tab switch restarts from page one with the new status filter.
                updata();
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    /**
     * 切换更新
     */
    public void updata() {
        // Resets paging. It clears the no-more-data mark so a list that reached its end can load
        // more again, then scrolls to the top and fetches.
        pageNum = 1;
        mBodySRL.resetNoMoreData();
        mList.setSelection(0);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Builds the query as strings. For example, the second tab at page 2 sends status=4,
        // pageNum=2 and pageSize=6.
        Map<String, String> map = new HashMap<>();
        if (reportStatus > 0) {
            map.put("reportStatus", "" + reportStatus);
        }
        map.put("status", statu + "");
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        ConsultOrderManager.getConsultOrderList(TAG, map, new MyCallBack<MyResponse<BasePageModle<ConsultItemEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<BasePageModle<ConsultItemEntity>>> response) {
                // The body content is passed on without a null check.
                fillData(response.body().content);
            }

            @Override
            public void onError(Response<MyResponse<BasePageModle<ConsultItemEntity>>> response) {
                super.onError(response);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (mBodySRL.getState() == RefreshState.Loading) {
                    pageNum--;
                    mBodySRL.finishLoadMore();
                }
            }
        });

        // Fires on every list request without waiting for it, so tab counts and list rows update
        // independently.
        getConsultOrderCount();
    }

    /**
     * 获取更新tab上的数值
     */
    private void getConsultOrderCount() {
        Map<String, String> map = new HashMap<>();
        ConsultOrderManager.getDoctorConsultOrder(TAG, map, new MyCallBack<MyResponse<ConsultOrderCountEntity>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<ConsultOrderCountEntity>> response) {
                // Tabs are relabelled only when the call succeeded and carried counts.
                if (response.isSuccessful() && response.body().content != null) {
                    ConsultOrderCountEntity item = response.body().content;

                    // Each count is formatted into its tab's title string. The tab order matches
                    // statuses 3, 4 and 5.
                    mTabs.getTab(0).setText(String.format(getString(R.string.wait_reception_format), item.notAcceptsCount));
                    mTabs.getTab(1).setText(String.format(getString(R.string.receiving_format), item.acceptsCount));
                    mTabs.getTab(2).setText(String.format(getString(R.string.reception_over_format), item.finishedCount));

                    // Needed so the segment redraws with the new titles.
                    mTabs.notifyDataChanged();

                }
            }
        });
    }

    /**
     * Chooses between replacing and appending rows. A first load (state None), a pull-to-refresh,
     * or any response while pageNum is 1 replaces the list. Otherwise the rows are appended. For
     * example, a page-3 response with hasNextPage false appends and shows the no-more-data footer.
     */
    private void fillData(BasePageModle<ConsultItemEntity> model) {

        List<ConsultItemEntity> items = model.list;
        if (mBodySRL.getState() == RefreshState.None || mBodySRL.getState() == RefreshState.Refreshing || pageNum == 1) {
            mAdapter.refresh(items);
            mBodySRL.finishRefresh();
        } else {
            // Both branches append. They differ only in whether further load-more is allowed.
            if (!model.hasNextPage) {
                mAdapter.loadMore(items);
                mBodySRL.finishLoadMoreWithNoMoreData();
            } else {
                mAdapter.loadMore(items);
                mBodySRL.finishLoadMore();
            }
        }

    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // onLoadMore raises pageNum before fetching, so the request asks for the next page.
        // onError gives the page back if the request fails.
        mBodySRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum += 1;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                updata();
            }
        });
        // Each row shows one ConsultItemEntity using the consult order layout.
        mList.setAdapter(mAdapter = new BaseRecyclerAdapter<ConsultItemEntity>(R.layout.item_consult_order_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ConsultItemEntity model, int position) {

                String sex;
                int age = model.age;
                // Only code "1" maps to 男. Any other value, including null or empty, shows 女.
                String sexCode = TextUtils.isEmpty(model.sex) ? "" : model.sex;
                switch (sexCode) {
                    case "1":
                        sex = "男";
                        break;
                    default:
                        sex = "女";
                        break;
                }

                StringBuilder sexAgeText = new StringBuilder();

                // Two spaces separate sex and age, e.g. "男  30".
                sexAgeText.append(sex).append("  ").append(age);
                holder.text(R.id.pfTv, sexAgeText.toString());
                // Loads the patient photo into the round image, with the given drawable as
                // placeholder.
                GlideUtil.loadImageView(ImageTextConsultFragment.this.mContext, model.userImageUrl, (ImageView) holder.getView(R.id.photoCiv),
                        R.drawable.btn_d_pregnant);
                String userName = TextUtils.isEmpty(model.userName) ? "未知用户" : model.userName;
                holder.text(R.id.tv3, userName);
                holder.text(R.id.reportStatusTv, model.getStatusStr());
                setTextColor((TextView) holder.getView(R.id.reportStatusTv), model.status);
                String illDes = TextUtils.isEmpty(model.illnessDescription) ? "" : model.illnessDescription;
                holder.text(R.id.illness_description_content, illDes);
                TextView bt = (TextView) holder.getView(R.id.bt);
                // Set on every bind so a recycled row's button acts on the model currently shown.
                bt.setOnClickListener(v -> {
                    choiceJump(model);
                });
                // A status other than 3, 4 or 5 leaves the button text as it was before this bind.
                switch (model.status) {
                    case 3:
                        bt.setText("待接诊");
                        break;
                    case 4:
                        bt.setText("进入会话");
                        break;
                    case 5:
                        bt.setText("查看记录");
                        break;
                }
            }
        });
    }

    /**
     * Status 3 opens the order detail, while 4 and 5 both open the chat. Any other status does
     * nothing.
     */
    final void choiceJump(ConsultItemEntity data) {
        switch (data.status) {
            case 3:
                toDetail(data);
                break;
            case 4:
                goToChatGroup(data);
                break;
            case 5:
                goToChatGroup(data);
                break;
        }
    }

    /**
     * Passes the order id as a string extra under "orderId".
     */
    private void goToChatGroup(ConsultItemEntity data) {
        Intent intent = new Intent(mContext, ChatActivityGroup.class);
        intent.putExtra("orderId", "" + data.id);
        getActivity().startActivity(intent);
    }

    final void setTextColor(TextView btTv, Integer status) {
        // status is unboxed here, so a null status throws. Finished orders (5) use black3, all others
        // red.
        if (status == 5) {
            btTv.setTextColor(getResources().getColor(R.color.black3));
        } else {
            btTv.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Sends the order id as a string under "orderId" through the base class's startActivity
     * helper.
     */
    private void toDetail(ConsultItemEntity item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderId", "" + item.id);
        startActivity(ReceptionDetialActivity.class, bundle);
    }

    /**
     * Builds the tabs and list first, then requests page one.
     */
    @Override
    protected void initData() {
        initViews();
        updata();
    }

    /**
     * Binds the annotated fields to the view the base class creates, and keeps the unbinder for
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Cancels pending requests first, so their callbacks are dropped before the views they touch
     * are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkGo.getInstance().cancelTag(TAG);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
    }

    /**
     * Reloads page one of the current tab each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        updata();
    }
}
