/*
 * Shows the profile passed in the "userBrief" intent extra and lets the user change the avatar and
 * the position, holding each edit locally until the screen is left. A gallery pick is kept in
 * path, and a picker choice is kept in map. Leaving through the top bar or the back key runs
 * toback, which sends whatever is pending and closes only after the save succeeds. A successful
 * save posts IntEvent 1002, which Event here answers by reloading the profile.
 */
package com.selbetor.swmbudoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.event.IntEvent;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.BasePageModle;
import com.selbetor.swmbudoctor.model.SDictionary;
import com.selbetor.swmbudoctor.model.UserBrief;
import com.selbetor.swmbudoctor.utils.GlideUtil;
import com.selbetor.swmbudoctor.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/*个人资料*/
public class PersonalInformationActivity extends BaseActivity {

    private static final String TAG = "PersonalInformationActivity";

    @BindView(R.id.mTopBar)
    QMUITopBar mTopBar;
    @BindView(R.id.imageUrlCiv)
    QMUIRadiusImageView imageUrlCiv;
    @BindView(R.id.chineseNameTv)
    TextView chineseNameTv;
    @BindView(R.id.sexTv)
    TextView sexTv;
    @BindView(R.id.cityTv)
    TextView cityTv;
    @BindView(R.id.hospitalNameTv)
    TextView hospitalNameTv;
    @BindView(R.id.departmentNameTv)
    TextView departmentNameTv;
    @BindView(R.id.positionTv)
    TextView positionTv;
    @BindView(R.id.mobileTv)
    TextView mobileTv;
    /**
     * Read by initViews and the picker callback without a null check, so the launching intent must
     * carry it; getDatas replaces it after a save event.
     */
    private UserBrief userBrief;


    /**
     * Position choices from the latest getByParentId reply; null until the first reply arrives.
     * The picker's options1 index points into this list.
     */
    private List<SDictionary> sDictionaries;
    private UploadManager uploadManager;
    /**
     * Local path of the picked image; non-null means an upload is still pending when the user
     * leaves.
     */
    private String path;
    /**
     * Fields for modifyUserBrief, where empty means nothing to save. The picker writes doctorId
     * and position, the upload writes imageUrl, and repeated edits overwrite the same keys.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        // Must run before initTopBar and initViews, which use the bound views.
        ButterKnife.bind(this);
        initTopBar(mTopBar, "个人信息");
        // Read before initViews, which dereferences it straight away.
        userBrief = (UserBrief) getIntent().getSerializableExtra("userBrief");
        uploadManager = new UploadManager();
        initViews();
        initNoLinkPickView();
        // Caches the position list silently; a tap on the position row still fetches it again
        // before showing the picker.
        getByParentId(false);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(IntEvent event) {
        // 1002 is the type modifyUserBrief posts after a save, so a save refetches the profile
        // from the server.
        if (event.getType() == 1002) {
            getDatas();
        }
    }


    private void getDatas() {
        UserManagers.getUserBrief(TAG, new MyCallBack<MyResponse<UserBrief>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<UserBrief>> response) {
                // Replaces the whole profile and redraws every field from it.
                userBrief = response.body().content;
                initViews();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops requests tagged TAG so their callbacks don't run after the screen is gone.
        OkGo.getInstance().cancelTag(TAG);
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        GlideUtil.loadImageView(mContext, userBrief.imageUrl, imageUrlCiv, R.drawable.icon_d_doctor);
        chineseNameTv.setText(userBrief.chineseName);
        positionTv.setText(userBrief.position);
        hospitalNameTv.setText(userBrief.hospitalName);
        sexTv.setText(userBrief.sex);
        // Joined with no separator, so province "P" and city "C" show as "PC"; a null part shows
        // as the text "null" by string concatenation.
        cityTv.setText(userBrief.province + userBrief.city);
        departmentNameTv.setText(userBrief.departmentName);
        mobileTv.setText(userBrief.mobile);
    }



    /**
     * Built once in onCreate; showDescription refills its items each time it opens.
     */
    protected OptionsPickerView dataOptions;
    private void initNoLinkPickView() {
        // On confirm, the choice is only recorded, not sent. options1 is the chosen index, so
        // picking item 2 stores sDictionaries.get(2).name as position, together with doctorId, and
        // shows it at once.
        dataOptions = new OptionsPickerBuilder(this, (options1, option2, option3, view) -> {
            map.put("doctorId", userBrief.doctorId);
            map.put("position", sDictionaries.get(options1).name);
            positionTv.setText(map.get("position"));
        })
                .isRestoreItem(true)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.gray2))// 设置分割线的颜色
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.black1))// 确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(mContext, R.color.black1))// 取消按钮文字颜色
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.black1))// 设置选中项文字颜色
                .setTextColorOut(ContextCompat.getColor(mContext, R.color.black2))// 设置没有被选中项文字的颜色
                .setContentTextSize(20)// 设置滚轮文字大小
                .setSubCalSize(14)// 设置确定和取消文字大小
                .setContentTextSize(20)
                .build();
    }

    /**
     * With showDialog false, the reply is only cached. With true, the picker opens if the list has
     * items, and a toast is shown if the list is null or empty.
     */
    private void getByParentId(boolean showDialog) {
        // This local map shadows the field, so query parameters never enter the save payload.
        Map<String, String> map = new HashMap<>();
        map.put("parentId", "326413955193122816");
        UserManagers.getByParentId(TAG, map, new MyCallBack<MyResponse<BasePageModle<SDictionary>>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<BasePageModle<SDictionary>>> response) {
                sDictionaries = response.body().content.list;
                if (showDialog) {
                    if (sDictionaries == null || sDictionaries.size() == 0) {
                        toastShort("字典获取失败,请联系管理员");
                    } else {
                        showDescription();
                    }
                }
            }

        });
    }

    private void showDescription() {
        // Only the first wheel is filled; passing null for the other two leaves them unused.
        dataOptions.setNPicker(sDictionaries, null, null);
        dataOptions.show();
    }

    /**
     * The mobile row opens ChangeMobileActivity, whose changes don't pass through map.
     */
    @OnClick({R.id.imageUrlCiv, R.id.positionRl, R.id.mobileRl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageUrlCiv:
                getPhoto();
                break;
            case R.id.positionRl:
                getByParentId(true);
                break;
            case R.id.mobileRl:
                startActivity(ChangeMobileActivity.class);
                break;
        }
    }

    private void getPhoto() {
        // Single selection (mode 1) of images only, under request code 188, which onActivityResult
        // matches.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves path as it was, so an earlier pick stays pending.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is read, matching single selection; the image is
                    // previewed locally, and the upload waits until exit.
                    path = localMediaList.get(0).getPath();
                    GlideUtil.loadImageView(mContext, path, imageUrlCiv);
                    break;
            }
        }
    }

    @Override
    protected void toleft() {
        // The top bar's back action goes through the same save path as the back key.
        toback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The default back handling is bypassed, so the screen closes only when toback's chain
            // calls finish.
            toback();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The image is handled first because the upload adds imageUrl to map, and the same
     * modifyUserBrief call then sends it. For example, a new photo plus a new position leads to a
     * token, an upload, then one save of {doctorId, position, imageUrl}.
     */
    private void toback() {
        if (path != null) {
            // The loading indicator is hidden on a token error or upload failure; on success it
            // stays until finish.
            showNetLoading();
            getQiNiuToken();
        } else if (map.size() > 0) {
            modifyUserBrief();
        } else {
            finish();
        }
    }

    private void getQiNiuToken() {
        UserManagers.getQiNiuToken(this, new MyCallBack<MyResponse<String>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<String>> response) {
                // The upload token arrives as the body's content string.
                String token = response.body().content;
                toUploadPictures(token);
            }

            @Override
            public void onError(Response<MyResponse<String>> response) {
                super.onError(response);
                dismissNetLoading();
            }
        });
    }

    private void toUploadPictures(String token) {
        // The key is passed as null, so the stored name is read from the reply JSON instead.
        uploadManager.put(path, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // The public URL is the upload_file_address string resource followed by the
                    // returned key.
                    String imageUrl = getString(R.string.upload_file_address) + res.optString("key");
                    map.put("imageUrl", imageUrl);
                    modifyUserBrief();
                } else {
                    // path is kept, so the next back press retries the whole upload.
                    toastShort("图片上传失败");
                    dismissNetLoading();
                }
            }
        }, null);
    }

    private void modifyUserBrief() {
        // map goes to the server as a JSON string built by GsonUtil.
        UserManagers.modifyUserBrief(TAG, GsonUtil.GsonString(map), new MyCallBack<MyResponse>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // Posted before finish so subscribers can reload; on failure the screen stays open
                // with its edits intact.
                EventBus.getDefault().post(new IntEvent(1002));
                finish();
            }
        });
    }
}
