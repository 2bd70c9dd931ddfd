package com.selbetor.swmbudoctor.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.MyApplication;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.LoginActivity;
import com.selbetor.swmbudoctor.activity.MainActivity;
import com.selbetor.swmbudoctor.base.BaseLazyLoadFragment;
import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.GArea;
import com.selbetor.swmbudoctor.model.GHospital;
import com.selbetor.swmbudoctor.model.UserInfo;
import com.selbetor.swmbudoctor.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What both login pages share: the hospital row (area, then hospital, chosen in the picker), the
 * mobile field, the 登录 button, the link to the other page, and what a successful login does.
 * A page's layout holds hospitalTv, mobileEt, loginBtn and changeTv.
 */
public abstract class BaseLoginFragment extends BaseLazyLoadFragment {

    protected EditText mobileEt;
    private TextView hospitalTv;

    protected abstract int layoutId();

    /**
     * The 登录 button: checks the page's fields and sends its login request with loginCallBack().
     */
    protected abstract void login();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        hospitalTv = view.findViewById(R.id.hospitalTv);
        mobileEt = view.findViewById(R.id.mobileEt);
        hospitalTv.setOnClickListener(v -> getAreaList());
        view.findViewById(R.id.loginBtn).setOnClickListener(v -> login());
        view.findViewById(R.id.changeTv).setOnClickListener(v -> ((LoginActivity) getActivity()).changeFragment());
        return view;
    }

    /**
     * Shows the hospital chosen earlier, if any.
     */
    @Override
    protected void initData() {
        String hosName = SPUtils.get(SpConstant.HOS_NAME);
        if (!TextUtils.isEmpty(hosName)) {
            hospitalTv.setText(hosName);
        }
    }

    /**
     * The hospital may have been chosen on the other page since: shown again whenever this page is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && hospitalTv != null) {
            initData();
        }
    }

    private void getAreaList() {
        UserManagers.getAreaList(this, new MyCallBack<MyResponse<List<GArea>>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<List<GArea>>> response) {
                List<GArea> areas = response.body().content;
                OptionsPickerView<GArea> picker = new OptionsPickerBuilder(mContext,
                        (options1, options2, options3, v) -> getHospital(areas.get(options1)))
                        .setTitleText("选择地区").build();
                picker.setPicker(areas);
                picker.show();
            }
        });
    }

    private void getHospital(GArea area) {
        Map<String, String> params = new HashMap<>();
        params.put("areaId", area.id);
        UserManagers.getHospital(this, params, new MyCallBack<MyResponse<List<GHospital>>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<List<GHospital>>> response) {
                List<GHospital> hospitals = response.body().content;
                OptionsPickerView<GHospital> picker = new OptionsPickerBuilder(mContext,
                        (options1, options2, options3, v) -> saveHospital(hospitals.get(options1)))
                        .setTitleText("选择医院").build();
                picker.setPicker(hospitals);
                picker.show();
            }
        });
    }

    /**
     * Later requests go to the chosen hospital's gateway.
     */
    private void saveHospital(GHospital hospital) {
        SPUtils.put(SpConstant.GATEWAYADDRESS, hospital.gatewayAddress);
        SPUtils.put(SpConstant.HOS_NAME, hospital.name);
        SPUtils.put(SpConstant.SERVERADDRESSH5, hospital.serverAddressH5);
        hospitalTv.setText(hospital.name);
    }

    /**
     * True (after a toast) when the field is empty.
     */
    protected boolean isEmpty(EditText editText, String toast) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            toastShort(toast);
            return true;
        }
        return false;
    }

    protected String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Both login requests answer with the doctor: it is saved, JMessage logs in (without waiting,
     * as at start), and the main screen replaces the login screen.
     */
    protected MyCallBack<MyResponse<UserInfo>> loginCallBack() {
        return new MyCallBack<MyResponse<UserInfo>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<UserInfo>> response) {
                UserInfo info = response.body().content;
                SPUtils.put(SpConstant.TOKEN, info.token);
                SPUtils.put(SpConstant.USEID, info.id);
                SPUtils.put(SpConstant.NICKNAME, info.nickName);
                SPUtils.put(SpConstant.MOBILE, info.mobile);
                SPUtils.put(SpConstant.JG_USER_NAME, info.jgUsername);
                SPUtils.put(SpConstant.JG_PWD, info.jgPwd);
                SPUtils.put(SpConstant.IMAGEURL, info.imageUrl);
                MyApplication.USERINFO = info;
                JMessageClient.login(info.jgUsername, info.jgPwd, new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                    }
                });
                startActivity(new Intent(mContext, MainActivity.class));
                getActivity().finish();
            }
        };
    }
}
