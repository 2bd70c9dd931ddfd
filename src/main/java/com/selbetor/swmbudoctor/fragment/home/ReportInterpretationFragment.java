/*
 * Shows a paged list of monitoring reports for one of two monitoring types, filtered by report
 * status, and opens a report's detail screen from each row. Selecting a tab sets monitorTypePos
 * and the status picker sets reportStatus; both then call updata, which resets to page 1 and calls
 * getData, whose result goes to fillData to replace or append the adapter's rows. Pull-to-refresh,
 * an event bus message of type 1001 and the first load all take this same updata path, while
 * load-more advances pageNum and calls getData directly. Requests are tagged with TAG and
 * cancelled when the view is destroyed.
 */
package com.selbetor.swmbudoctor.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.selbetor.swmbudoctor.activity.report.FetalHeartMonitorReportActivity;
import com.selbetor.swmbudoctor.activity.report.FetalMonitorReportActivity;
import com.selbetor.swmbudoctor.base.BaseLazyLoadFragment;
import com.selbetor.swmbudoctor.base.BaseRecyclerAdapter;
import com.selbetor.swmbudoctor.base.SmartViewHolder;
import com.selbetor.swmbudoctor.event.IntEvent;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.RequestPara;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.ReportManager;
import com.selbetor.swmbudoctor.model.BasePageModle;
import com.selbetor.swmbudoctor.model.GMonitorBO;
import com.selbetor.swmbudoctor.utils.GlideUtil;
import com.selbetor.swmbudoctor.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportInterpretationFragment extends BaseLazyLoadFragment {
    private static final String TAG = ReportInterpretationFragment.class.getSimpleName();

    @BindView(R.id.mTabs)
    QMUITabSegment mTabs;
    @BindView(R.id.reportStatusTv)
    TextView reportStatusTv;
    @BindView(R.id.reportStatusRl)
    RelativeLayout reportStatusRl;
    @BindView(R.id.mList)
    ListView mList;
    @BindView(R.id.mBodySRL)
    SmartRefreshLayout mBodySRL;

    /**
     * Holds the host activity weakly; initTab reads its getRPos to choose the starting tab, and
     * the cast in initViews requires the host to be a MainActivity.
     */
    private WeakReference<MainActivity> weak;

    private BaseRecyclerAdapter<GMonitorBO> mAdapter;
    int monitorTypePos = 1;//0为胎心，1为胎儿监护
    private int reportStatus = -1;//报告状态，-1全部、4已解读、5建议门诊、3未解读（已解读和建议门诊属于已完成）
    /**
     * Page to request next; at 1 fillData replaces the rows, above 1 it appends them. Each request
     * asks for six rows.
     */
    private int pageNum = 1;//分页信息
    private int pageSize = 6;

    /**
     * Inflates the layout and looks up the five views directly; ButterKnife binds the same fields
     * again in onCreateView.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rv = inflater.inflate(R.layout.fragment_reprot_interpretation, container, false);
        mTabs = rv.findViewById(R.id.mTabs);
        reportStatusTv = rv.findViewById(R.id.reportStatusTv);
        reportStatusRl = rv.findViewById(R.id.reportStatusRl);
        mList = rv.findViewById(R.id.mList);
        mBodySRL = rv.findViewById(R.id.mBodySRL);

        return rv;
    }

    /**
     * Must run before updata: it stores the host reference that initTab needs, sets the status
     * label from reportStatus (initially -1, shown as 全部) and attaches the adapter and the refresh
     * listeners.
     */
    private void initViews() {
        weak = new WeakReference<>((MainActivity) getActivity());
        initTab();
        setReportStatus();
        initListView();
    }

    private void initListView() {

        mBodySRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request, and given back if it fails.
                // fillData appends rather than replaces only while pageNum is above 1.
                pageNum++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down refresh restarts from page 1; fillData sees the Refreshing state and
                // ends it with finishRefresh.
                updata();
            }
        });
        mAdapter = new BaseRecyclerAdapter<GMonitorBO>(R.layout.item_report_interpretation) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GMonitorBO model, int position) {

                // The score label and value take whetherAutoScore as their flag only on the
                // fetal-monitoring tab (monitorTypePos 1); on the fetal-heart tab the flag passed
                // is always false.
                holder.setGone(R.id.tv3, monitorTypePos == 1 ? model.whetherAutoScore : false);
                holder.setGone(R.id.pfTv, monitorTypePos == 1 ? model.whetherAutoScore : false);

                //评分不在正常范围内时红色字体展示
                holder.text(R.id.pfTv, TextUtils.isEmpty(model.scores)?"":model.scores);
                int fScore = model.getScores();
                // A score inside the inclusive range minValue to maxValue shows in black3, and one
                // outside it shows in red2; with minValue 8 and maxValue 10, a score of 10 stays
                // black and 7 turns red.
                holder.textColorId(R.id.pfTv, !(fScore < model.minValue || fScore > model.maxValue)?R.color.black3: R.color.red2);

                GlideUtil.loadImageView(mContext, model.imageUrl,
                        (ImageView) holder.getView(R.id.photoCiv), R.drawable.btn_d_pregnant);
                holder.text(R.id.chineseNameTv, model.chineseName);
                holder.text(R.id.statusTv, model.monitorName);

                holder.text(R.id.resultTv, model.getResult(monitorTypePos));

                holder.text(R.id.reportTimeTv, model.reportTimes);
                // Statuses 4 and 5 have their own text and colour; every other status, such as 3,
                // shows as not yet interpreted in blue1.
                holder.text(R.id.reportStatusTv, model.reportStatus == 4 ? "已解读" : model.reportStatus == 5 ? "建议门诊" : "未解读");
                holder.textColorId(R.id.reportStatusTv, model.reportStatus == 4 ? R.color.black2 : model.reportStatus == 5 ? R.color.red : R.color.blue1);
                TextView tv_bt = ((TextView) holder.getView(R.id.bt));
                tv_bt.setText(model.reportStatus == 4 || model.reportStatus == 5 ? "查看报告" : "处理报告");
                // Both finished statuses (4 and 5) get the view-report text, but only status 4
                // greys the button; status 5 keeps the blue1 used for pending reports.
                tv_bt.setTextColor(model.reportStatus == 4 ? getResColor(R.color.black2) : getResColor(R.color.blue1));
                // The listener is set again on every bind, so a recycled row opens the model it
                // currently shows.
                tv_bt.setOnClickListener(v -> {
                    toDetail(model);
                });

                holder.text(R.id.beginTimeTv, TimeUtil.convertToTime("yyyy-MM-dd HH:mm", model.beginTime));
                holder.text(R.id.weekTv, model.week + "周+" + model.day);
                TextView riskLevelTv = (TextView) holder.getView(R.id.riskLevelTv);
                // Risk levels 2 to 5 each get their own colour, outline and label; any other
                // value, including 0 or 1, falls to the low-risk style.
                switch (model.riskLevel) {
                    case 2:
                        riskLevelTv.setTextColor(getResColor(R.color.yellow));
                        riskLevelTv.setBackgroundResource(R.drawable.shape_stroke_yellow);
                        riskLevelTv.setText("一般风险");
                        break;
                    case 3:
                        riskLevelTv.setTextColor(getResColor(R.color.orange));
                        riskLevelTv.setBackgroundResource(R.drawable.shape_stroke_orange);
                        riskLevelTv.setText("较高风险");
                        break;
                    case 4:
                        riskLevelTv.setTextColor(getResColor(R.color.red));
                        riskLevelTv.setBackgroundResource(R.drawable.shape_stroke_red);
                        riskLevelTv.setText("高风险");
                        break;
                    case 5:
                        riskLevelTv.setTextColor(getResColor(R.color.purple));
                        riskLevelTv.setBackgroundResource(R.drawable.shape_stroke_purple);
                        riskLevelTv.setText("传染疾病");
                        break;
                    default:
                        riskLevelTv.setTextColor(getResColor(R.color.green));
                        riskLevelTv.setBackgroundResource(R.drawable.shape_stroke_green);
                        riskLevelTv.setText("低风险");
                }
            }
        };
        mList.setAdapter(mAdapter);
    }

    /**
     * Passes the row's id, reportStatus and reportId and picks the screen by the current tab:
     * monitorTypePos 0 opens the fetal-heart report, any other value opens the fetal-monitoring
     * report.
     */
    final void toDetail(GMonitorBO model) {
        Bundle bundle = new Bundle();
        bundle.putString("id", model.id);
        bundle.putInt("reportStatus", model.reportStatus);
        bundle.putString("reportId", model.reportId);
        startActivity(monitorTypePos == 0 ? FetalHeartMonitorReportActivity.class : FetalMonitorReportActivity.class, bundle);
    }

    /**
     * Builds the query from the current filter, tab and page. With reportStatus -1 the status key
     * is left out so every status is requested. For example, page 2 on the first tab sends
     * reportStatus only if filtered, fetal_monitoring, pageNum 2 and pageSize 6.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        if (reportStatus > 0) {
            map.put("reportStatus", reportStatus + "");
        }
        map.put(RequestPara.MONITORTYPE, monitorTypePos == 1?"fetal_monitoring":"fetal_heart");
        map.put("pageNum", String.valueOf(pageNum));//分页参数
        map.put("pageSize", String.valueOf(pageSize));
        // Tagging the call with TAG lets onDestroyView cancel it through OkGo.
        ReportManager.getReportList(TAG, map, new MyCallBack<MyResponse<BasePageModle<GMonitorBO>>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<BasePageModle<GMonitorBO>>> response) {
                fillData(response.body().content);
            }

            @Override
            public void onError(Response<MyResponse<BasePageModle<GMonitorBO>>> response) {
                super.onError(response);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (mBodySRL.getState() == RefreshState.Loading) {
                    pageNum--;
                    mBodySRL.finishLoadMore();
                }
            }
        });
    }

    /**
     * Replaces the rows when the layout is idle or refreshing, or whenever pageNum is 1, so a tab
     * or filter change through updata clears the old rows; otherwise the page came from load-more
     * and is appended. For example, after onLoadMore moves pageNum from 1 to 2 the state is
     * Loading, so page 2 is appended, and hasNextPage false turns off load-more until updata calls
     * resetNoMoreData.
     */
    private void fillData(BasePageModle<GMonitorBO> modle) {

        List<GMonitorBO> items = modle.list;

        if (mBodySRL.getState() == RefreshState.None || mBodySRL.getState() == RefreshState.Refreshing || pageNum == 1) {
            mAdapter.refresh(items);
            mBodySRL.finishRefresh();
            // The toast shows when the first page's list is null or empty.
            if (items == null || items.size() == 0) toastShort("没有报告解读");
        } else {
            if (!modle.hasNextPage) {
                mAdapter.loadMore(items);
                mBodySRL.finishLoadMoreWithNoMoreData();
            } else {
                mAdapter.loadMore(items);
                mBodySRL.finishLoadMore();
            }

        }
    }

    /**
     * Tab 0 is fetal monitoring and tab 1 fetal heart monitoring, while monitorTypePos numbers
     * them the other way round (1 and 0), so both the starting mapping and the listener flip the
     * index.
     */
    private void initTab() {
        int space = QMUIDisplayHelper.dp2px(mContext, 30);
        mTabs.setPadding(space, 0, space, QMUIDisplayHelper.dp2px(mContext, 8));
        mTabs.setItemSpaceInScrollMode(space);
        mTabs.addTab(new QMUITabSegment.Tab(getString(R.string.fetal_monitoring)))
                .addTab(new QMUITabSegment.Tab(getString(R.string.fetal_heart_monitoring)));
        mTabs.setMode(QMUITabSegment.MODE_SCROLLABLE);
        mTabs.notifyDataChanged();
        // The listener is added after this selectTab call, so the initial selection does not
        // trigger a fetch; monitorTypePos is set to match it, so the first load that initData does
        // through updata is the highlighted tab's list.
        mTabs.selectTab(weak.get().getRPos());
        monitorTypePos = weak.get().getRPos() == 1 ? 0 : 1;
        mTabs.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int i) {
                if (i == 0)
                    monitorTypePos = 1;
                else
                    monitorTypePos = 0;
                updata();
            }

            @Override
            public void onTabUnselected(int i) {

            }

            @Override
            public void onTabReselected(int i) {
            }

            @Override
            public void onDoubleTap(int i) {

            }

        });
    }

    private OptionsPickerView dataOptions;

    /**
     * Builds the single-column status picker. Its positions map to reportStatus as 0 to -1 (all),
     * 1 to 3, 2 to 4 and 3 to 5, matching the order of the labels added below, so reordering those
     * labels means changing this mapping too.
     */
    private void initNoLinkPickView() {
        dataOptions = new OptionsPickerBuilder(getContext(), (option1, option2, option3, v) -> {
            //返回的分别是三个级别的选中位置

            if (option1 == 0)
                reportStatus = -1;
            else if (option1 == 1)
                reportStatus = 3;
            else if (option1 == 3)
                reportStatus = 5;
            else
                reportStatus = 4;
            // updata restarts the fetch from page 1 with the new filter, and setReportStatus then
            // shows the chosen label in the header.
            updata();
            setReportStatus();
        })
                .isRestoreItem(true)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.gray2))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.black1))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.black1))
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.black1))
                .setTextColorOut(ContextCompat.getColor(mContext, R.color.black2))
                .setContentTextSize(20).setSubCalSize(14)
                .setContentTextSize(20)//设置滚轮文字大小
                .build();

        List<String> items = new ArrayList<>();
        items.add("全部");
        items.add("待解读");
        //已解读
        items.add("已解读");
        //建议门诊
        items.add("建议门诊");
        // Only the first column gets data, so option2 and option3 in the callback carry nothing
        // here.
        dataOptions.setNPicker(items, null, null);
    }

    private void setReportStatus() {
        // Any value other than 3, 4 or 5, including the -1 default, shows the all label.
        reportStatusTv.setText(reportStatus == 3 ? "待解读" : reportStatus == 4 ? "已解读" : reportStatus == 5 ? "建议门诊" : "全部");
    }

    /**
     * Starts the list over: page 1, the no-more-data flag cleared so load-more works again after a
     * finished list, and the list scrolled to its first row before the request.
     */
    private void updata() {
        pageNum = 1;
        mBodySRL.resetNoMoreData();
        mList.setSelection(0);
        getData();
    }


    /**
     * Order matters: initViews creates the tabs, adapter and listeners that updata and fillData
     * use, and initNoLinkPickView must run before a header click can show the picker.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        initViews();
        initNoLinkPickView();
        updata();
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view, then ButterKnife binds the fields and the header click;
        // the returned Unbinder is released in onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Delivered on the main thread; type 1001 reloads the list from page 1, and other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(IntEvent event) {
        if (event.getType() == 1001) {//刷新报告列表
            updata();
        }
    }

    /**
     * Cancels pending report requests, stops event delivery and releases the bindings, after which
     * the bound view fields are null; the isRegistered check keeps unregister from running when
     * the fragment is not registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkGo.getInstance().cancelTag(TAG);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解除注册
        }

        unbinder.unbind();
    }

    @OnClick(R.id.reportStatusRl)
    public void onViewClicked() {
        // The picker exists only once initData has run initNoLinkPickView; its callback applies
        // the chosen status.
        dataOptions.show();
    }
}
