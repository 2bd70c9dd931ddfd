/*
 * Shows one consultation order, fetched by the "orderId" extra, and lets the doctor accept or
 * decline it. When the reply arrives, disPlayInfo fills the screen and acts on the order's status.
 * Status 4 or 5 opens the chat if isAcceptMySelf is nonzero and otherwise warns, and status 6
 * always warns. The accept/decline bar shows only for status 3 orders that are not diagnosis-back
 * orders. Accepting leads to the chat screen, and a successful decline posts IntEvent 1004 and
 * closes.
 */
package com.selbetor.swmbudoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.report.jchat.ChatActivityGroup;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.SetTextUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.ToastUtil;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.event.IntEvent;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.ConsultItemEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReceptionDetialActivity extends BaseActivity {

    private static final String TAG = "ReceptionDetialActivity";

    @BindView(R.id.mTopBar)
    QMUITopBar mTopBar;
    @BindView(R.id.patient_name_tv)
    TextView userNameTv;
    @BindView(R.id.patient_message_tv)
    TextView ageAndSexTv;
    @BindView(R.id.problem_detail_tv)
    TextView problemTv;
    @BindView(R.id.patient_detail_data_tv)
    TextView detailTv;
    @BindView(R.id.receptiom_sign_out_bt)
    TextView receptiomSignOutBt;
    @BindView(R.id.receptiom_go_to_bt)
    TextView receptiomGoToBt;
    @BindView(R.id.receptiom_option_ll)
    LinearLayout receptiom_option_ll;

    /**
     * Set to this in onCreate; used for callbacks, intents and the chat launch.
     */
    private Context mContext;
    /**
     * Kept so a warning isn't shown again while one is already open.
     */
    private QMUIDialog errorQMUIDialog;

    /**
     * Null until the order reply arrives; disPlayInfo, the button handlers and goToChatGroup read
     * it.
     */
    private ConsultItemEntity model;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reception_detial);
        this.mContext = this;
        ButterKnife.bind(this);
        getOrderInfo();
        initViews();
    }


    private void disPlayInfo() {
        if (model != null) {
            initTopBar(mTopBar, model.userName);
            SetTextUtil.setTextViewText(userNameTv, model.userName);
            // "1" maps to 男, and any other value, null included, maps to 女; the age follows two
            // spaces, as in "男  30".
            String sex = ("1".equals(model.sex) ? "男" : "女");
            SetTextUtil.setTextViewText(ageAndSexTv, sex + "  " + model.age);
            SetTextUtil.setTextViewText(problemTv, model.illnessDescription);
            // Opens the patient data screen with the order's conditionId.
            detailTv.setOnClickListener(view -> {//获取患者资料
                Intent intent = new Intent(mContext, GetPatientDataActivity.class);
                intent.putExtra("conditionId", model.conditionId);
                startActivity(intent);
            });
            // For 4 or 5 with isAcceptMySelf nonzero, the screen jumps straight to chat and
            // closes; other statuses, such as 3, keep the screen open.
            switch (model.status) {
                case 4: //媒合成功
                    if (model.isAcceptMySelf == 0) {//不是自己接诊的
                        showErrorDialog("此订单已被别的医生接诊！");
                    } else {
                        goToChatGroup();
                    }
                    break;
                case 5://已接诊
                    if (model.isAcceptMySelf == 0) {//不是自己接诊的
                        showErrorDialog("此订单已失效！");
                    } else {
                        goToChatGroup();
                    }
                    break;
                case 6: //订单已失效
                    showErrorDialog("此订单已失效！");
                    break;
            }
            // For example, status 3 with isDiagnosisBack 1 hides the bar, and status 3 with 0
            // shows it.
            if (model.isDiagnosisBack != 1) {//不是退诊订单
                if (model.status == 3) {
                    receptiom_option_ll.setVisibility(View.VISIBLE);
                } else {
                    receptiom_option_ll.setVisibility(View.GONE);
                }
            } else {
                receptiom_option_ll.setVisibility(View.GONE);
            }
        } else {
            // A reply without content closes the screen after the toast.
            ToastUtil.showToastLong(ReceptionDetialActivity.this, "无法获取患者信息？");
            finish();
        }
    }

    private void initViews() {
        receptiomSignOutBt.setOnClickListener(view -> {
            showBackSureDialog();
        });
        receptiomGoToBt.setOnClickListener(view -> {
            // Status 3 accepts the order, and 4 or 5 open the chat; any other status does nothing.
            switch (model.status) {
                case 3://待接诊
                    doctorAcceptsOrder();
                    break;
                case 4: //媒合成功
                    goToChatGroup();
                    break;
                case 5://已接诊
                    goToChatGroup();
                    break;
            }
        });
    }

    private void showBackSureDialog() {
        // Declines right away through backOrder.
        backOrder();
    }

    private void backOrder() {
        Map<String, String> params = new HashMap<>();
        // The numeric id is sent as a string by concatenation.
        params.put("orderId", "" + model.id);
        UserManagers.doctorDiagnosisBackOrder(TAG, params, new MyCallBack<MyResponse>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // Checks the status in the body, as doctorAcceptsOrder does.
                if (response.body().status == 200) {
                    // Posted before finishing, so subscribers to 1004 can react to the decline.
                    EventBus.getDefault().post(new IntEvent(1004));
                    ToastUtil.showToastLong(ReceptionDetialActivity.this, "退诊成功！" + response.message());
                    ReceptionDetialActivity.this.finish();
                } else {
                    ToastUtil.showToastLong(ReceptionDetialActivity.this, "退诊失败！" + response.body().message);
                }
            }
        });
    }

    //根据orderId查询订单诊治详情
    private void getOrderInfo() {
        // An orderId extra missing from the intent is sent as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", getIntent().getStringExtra("orderId"));
        UserManagers.getDoctorConsultOrderDetailById(TAG, map, new MyCallBack<MyResponse<ConsultItemEntity>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<ConsultItemEntity>> response) {
                // This checks the HTTP status code of the response, not the body's status field
                // that the other callbacks use.
                if (response.code() == 200) {
                    model = response.body().content;
                    disPlayInfo();
                } else {
                    ToastUtil.showToastLong(ReceptionDetialActivity.this, "获取订单信息失败！" + response.message());
                }
            }
        });
    }

    //确认接诊
    private void doctorAcceptsOrder() {
        // Does nothing until the order has loaded.
        if (model == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + model.id);
        UserManagers.doctorAcceptsOrder(TAG, params, new MyCallBack<MyResponse>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // 201 shows the server's message in the warning dialog, 200 opens the chat, and
                // any other status only shows a toast.
                if (response.body().status == 201) {
                    showErrorDialog(response.body().message);
                } else {
                    if (response.body().status == 200) {
                        goToChatGroup();
                    } else {
                        ToastUtil.showToastLong(ReceptionDetialActivity.this, "接诊失败！");
                    }
                }
            }
        });
    }

    /**
     * Passes the order id as a string extra and finishes, so backing out of the chat skips this
     * screen.
     */
    private void goToChatGroup() {
        Intent intent = new Intent(mContext, ChatActivityGroup.class);
        intent.putExtra("orderId", model.id + "");
        mContext.startActivity(intent);
        finish();
    }

    private void showErrorDialog(String msg) {
        // Returns early so repeated warnings don't stack dialogs.
        if (errorQMUIDialog != null && errorQMUIDialog.isShowing()) {
            return;
        }
        // "关闭" only dismisses and leaves the user here, while "返回列表" also finishes the screen.
        errorQMUIDialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage(msg)
                .addAction(0, "关闭", 0, (dialog, index) -> dialog.dismiss())
                .addAction(0, "返回列表", 2, (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                })
                .create();
        errorQMUIDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops requests tagged TAG so their callbacks don't run after the screen is destroyed.
        OkGo.getInstance().cancelTag(TAG);
    }
}
