/*
 * Fills the doctor's "my" page once the tab is first visible. initData registers for events and
 * requests the brief and the work counts, and each request's callback writes text into views found
 * from the root view rv. The brief is kept in userBrief for the profile row, and only the brief
 * request runs again on an event. onDestroyView cancels the requests still pending under TAG and
 * unregisters from EventBus.
 */
package com.selbetor.swmbudoctor.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.MessageActivity;
import com.selbetor.swmbudoctor.activity.PersonalInformationActivity;
import com.selbetor.swmbudoctor.base.BaseLazyLoadFragment;
import com.selbetor.swmbudoctor.event.IntEvent;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.UserBrief;
import com.selbetor.swmbudoctor.model.WorkCount;
import com.selbetor.swmbudoctor.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "my" tab: the doctor's brief and work counts, with rows to the profile and the messages. The
 * profile row waits for the brief, which it hands on as the "userBrief" extra; IntEvent(1002) (a
 * changed profile) reloads the brief.
 */
public class MyFragment extends BaseLazyLoadFragment {
    /**
     * Tags every request of this page so that onDestroyView can cancel them together with OkGo.
     */
    private static final String TAG = MyFragment.class.getSimpleName();

    /**
     * The root view. It is set in initView and searched by text() whenever a callback fills a
     * field.
     */
    private View rv;
    private UserBrief userBrief;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rv = inflater.inflate(R.layout.fragment_my, container, false);
        rv.findViewById(R.id.personalLl).setOnClickListener(v -> {
            // A tap before the brief has arrived does nothing, so the profile screen never opens
            // without the extra.
            if (userBrief == null) return;
            Bundle bundle = new Bundle();
            bundle.putSerializable("userBrief", userBrief);
            startActivity(PersonalInformationActivity.class, bundle);
        });
        rv.findViewById(R.id.messageLl).setOnClickListener(v -> startActivity(MessageActivity.class, null));
        return rv;
    }

    @Override
    protected void initData() {
        // Registration happens at most once per view, because initData is guarded by the base
        // class, and it is undone in onDestroyView.
        EventBus.getDefault().register(this);
        getUserBrief();
        // The work counts load once per view. A 1002 event does not reload them.
        UserManagers.getWorkCount(TAG, new MyCallBack<MyResponse<WorkCount>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<WorkCount>> response) {
                WorkCount c = response.body().content;
                text(R.id.dayNumTv, c.dayNum);
                text(R.id.monthNumTv, c.monthNum);
                text(R.id.historyNumTv, c.historyNum);
            }
        });
    }

    private void getUserBrief() {
        UserManagers.getUserBrief(TAG, new MyCallBack<MyResponse<UserBrief>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<UserBrief>> response) {
                // Keeps the brief for the profile row as well as showing it.
                UserBrief b = userBrief = response.body().content;
                GlideUtil.loadImageView(mContext, b.imageUrl, (ImageView) rv.findViewById(R.id.imageUrlIv), R.drawable.icon_d_doctor);
                text(R.id.chineseNameTv, b.chineseName);
                text(R.id.positionTv, b.position);
                // Hospital and department share one field, separated by a space.
                text(R.id.hospitalNameTv, b.hospitalName + " " + b.departmentName);
                text(R.id.patientNumTv, b.patientNum);
                text(R.id.reportNumTv, b.reportNum);
            }
        });
    }

    private void text(int id, String s) {
        ((TextView) rv.findViewById(id)).setText(s);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(IntEvent event) {
        // Other event types are ignored by this page.
        if (event.getType() == 1002) {//个人信息已修改
            getUserBrief();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still running under TAG are cancelled, so their callbacks do not write into
        // views that are gone.
        OkGo.getInstance().cancelTag(TAG);
        // The view can be destroyed before initData ever ran, for example a tab that was never
        // shown. The check avoids unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
