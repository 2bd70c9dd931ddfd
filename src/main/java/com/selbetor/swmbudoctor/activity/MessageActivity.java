/*
 * Shows the user's push message history in a list and opens the linked detail for messages that
 * have a jump target. onCreate sets the title, starts the history request and installs the
 * adapter. fillDatas later pushes the response into that adapter, so it depends on initViews
 * having set mAdapter. Tapping an unread message opens it and then marks it read on the server;
 * only a successful reply flips its flag locally. Pending requests tagged with TAG are cancelled
 * when the activity is destroyed.
 */
package com.selbetor.swmbudoctor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.base.BaseRecyclerAdapter;
import com.selbetor.swmbudoctor.base.SmartViewHolder;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.SPushRecord;
import com.selbetor.swmbudoctor.utils.MessageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity {

    private static final String TAG = "MessageActivity";

    @BindView(R.id.mTopBar)
    QMUITopBar mTopBar;
    @BindView(R.id.mList)
    ListView mList;

    /**
     * Holds the last server response; toDetail indexes it by the row position passed to
     * onBindViewHolder.
     */
    private List<SPushRecord> datas;
    private BaseRecyclerAdapter<SPushRecord> mAdapter;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initTopBar(mTopBar, "我的消息");
        getDatas();
        initViews();
    }




    private void initViews() {
        mList.setAdapter(mAdapter = new BaseRecyclerAdapter<SPushRecord>(R.layout.item_message) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, SPushRecord model, final int position) {
                holder.setGone(R.id.toDetailRl, model.skipType!=0);
                holder.setGone(R.id.readFlagV, !model.readFlag);
                holder.text(R.id.sendTimeTv, model.sendTime);
                holder.text(R.id.typeTv, model.businessType);
                holder.text(R.id.sendContentTv, model.sendContent);

                holder.getView(R.id.bodyCl).setOnClickListener((v) ->{
                    // skipType 0 means the message has no target, so the tap does nothing.
                    if(model.skipType==0){
                        return;
                    }
                    toDetail(model, position);
                });
            }
        });
    }



    /**
     * Navigation happens first and always; only unread messages trigger the server call. After a
     * successful reply, the entry at position is marked read and the list redraws, so its read
     * marker updates.
     */
    final void toDetail(SPushRecord model, final int position){
        MessageUtils.toDetail(this, model.pushParam);
        if(model.readFlag){
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("id", model.id);
        UserManagers.setAlreadyRead(TAG, map, new MyCallBack<MyResponse>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                datas.get(position).readFlag = true;
                mAdapter.notifyListDataSetChanged();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under TAG, which covers both the history load and read
        // reports from this screen.
        OkGo.getInstance().cancelTag(TAG);
    }

    private void getDatas(){
        UserManagers.getPushHistoryOfJG(TAG, new MyCallBack<MyResponse<List<SPushRecord>>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<List<SPushRecord>>> response) {
                // Replaces the whole list with the server content on each successful load.
                datas = response.body().content;
                fillDatas();
            }
        });
    }
    private void fillDatas(){
        mAdapter.refresh(datas);
    }
}
