/*
 * Loads and shows one consultation's patient record, read-only, under a "病情资料" top bar. onCreate
 * binds the views, reads the condition id from the launching intent, then calls initView and
 * initData in that order: initView creates the three list adapters and attaches them with vertical
 * layouts, and initData sends one request whose success callback fills everything. The callback
 * writes the profile text first, then the blood-pressure and blood-sugar summaries and record
 * lists, then the current-medication list, and last the attachment gallery. Each section after the
 * profile is filled only when the server returns it non-null, and each list only when it is
 * non-empty.
 */
package com.selbetor.swmbudoctor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.adapter.ConsultConditionInfo;
import com.selbetor.swmbudoctor.activity.adapter.GetPressureDataListObj;
import com.selbetor.swmbudoctor.activity.adapter.GetPressureDataObj;
import com.selbetor.swmbudoctor.activity.adapter.GetSugarDataObj;
import com.selbetor.swmbudoctor.activity.adapter.MyParkGalleryAdapter;
import com.selbetor.swmbudoctor.activity.adapter.MyPressureDataAdapter;
import com.selbetor.swmbudoctor.activity.adapter.MySugarDataAdapter;
import com.selbetor.swmbudoctor.activity.adapter.SugarDataRecordVOListObj;
import com.selbetor.swmbudoctor.activity.adapter.UploadUseDrugsAdapter;
import com.selbetor.swmbudoctor.activity.adapter.UseDrugsObj;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.utils.UserSp;
import com.selbetor.swmbudoctor.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPatientDataActivity extends BaseActivity {
    private static final String TAG = "PatientDataActivity";
    @BindView(R.id.patient_scrollview)
    ScrollView scrollview;
    @BindView(R.id.patient_data_user_name_tv)
    TextView patient_data_user_name_tv;
    @BindView(R.id.patient_data_user_sex_tv)
    TextView patient_data_user_sex_tv;
    @BindView(R.id.patient_data_user_age_tv)
    TextView patient_data_user_age_tv;
    @BindView(R.id.patient_data_gestation_week_tv)
    TextView patient_data_gestation_week_tv;
    @BindView(R.id.patient_data_expected_date_of_childbirth_tv)
    TextView patient_data_expected_date_of_childbirth_tv;
    @BindView(R.id.patient_data_user_height_tv)
    TextView patient_data_user_height_tv;
    @BindView(R.id.patient_data_user_before_weight_tv)
    TextView patient_data_user_before_weight_tv;
    @BindView(R.id.patient_data_user_current_weight_tv)
    TextView patient_data_user_current_weight_tv;
    @BindView(R.id.patient_data_user_before_bmi_tv)
    TextView patient_data_user_before_bmi_tv;
    @BindView(R.id.patient_data_user_current_bmi_tv)
    TextView patient_data_user_current_bmi_tv;

    @BindView(R.id.blood_pressure_measure_all_num_tv)
    TextView blood_pressure_measure_all_num_tv;//总测量次数
    @BindView(R.id.blood_pressure_measure_normal_num_tv)
    TextView blood_pressure_measure_normal_num_tv;//正常次数
    @BindView(R.id.blood_pressure_measure_high_num_tv)
    TextView blood_pressure_measure_high_num_tv;//偏高次数
    @BindView(R.id.blood_pressure_measure_low_num_tv)
    TextView blood_pressure_measure_low_num_tv;//偏低次数
    @BindView(R.id.blood_pressure_data_rv)
    RecyclerView blood_pressure_data_rv;//血压数据
    private MyPressureDataAdapter myPressureDataAdapter;

    @BindView(R.id.blood_sugar_measure_all_num_tv)
    TextView blood_sugar_measure_all_num_tv;//总测量次数
    @BindView(R.id.blood_sugar_measure_normal_num_tv)
    TextView blood_sugar_measure_normal_num_tv;//正常次数
    @BindView(R.id.blood_sugar_measure_high_num_tv)
    TextView blood_sugar_measure_high_num_tv;//偏高次数
    @BindView(R.id.blood_sugar_measure_low_num_tv)
    TextView blood_sugar_measure_low_num_tv;//偏低次数
    @BindView(R.id.blood_sugar_data_rv)
    RecyclerView blood_sugar_data_rv;//血糖数据
    private MySugarDataAdapter mySugarDataAdapter;

    @BindView(R.id.current_drugs_data_rv)
    RecyclerView current_drugs_data_rv;//现在用药数据
    private UploadUseDrugsAdapter uploadUseDrugsAdapter;

    @BindView(R.id.mTopBar)
    QMUITopBar mTopBar;

    @BindView(R.id.yjxnew_casWtFile_item_GridView)
    MyGridView myGridView;

    private String userId;

    private List<GetPressureDataListObj> tempPressureDataListObjs;
    private List<GetPressureDataListObj> getPressureDataListObjs;
    private List<SugarDataRecordVOListObj> sugarDataRecordVOListObjs;
    private List<UseDrugsObj> useDrugsObjs;
    private List<String> otherAttachments;

    private GetPressureDataObj getPressureDataObj;
    private GetSugarDataObj getSugarDataObj;

    /**
     * Key of the consultation to load; it is the only request parameter sent by initData.
     */
    private String conditionId;



    private int age, sex;
    private String dueDate, gestationalWeek,illnessDescription;
    private float currentBmi, prePregnancyBmi;
    private TimePickerView timePickerView;


    private OptionsPickerView dataOptions;
    private int OptionsPickerViewType = 1;
    private ArrayList<String> gestationWeekOptions1Items = new ArrayList<>();//孕周类别
    private ArrayList<ArrayList<String>> gestationWeekOptions2Items = new ArrayList<>();
    private ArrayList<String> userHeightOptions1Items = new ArrayList<>();//用户身高类别
    private ArrayList<String> userWeightOptions1Items = new ArrayList<>();//孕前体重类别
    private ArrayList<ArrayList<String>> userWeightOptions2Items = new ArrayList<>();//孕前体重类别
    private ArrayList<ArrayList<ArrayList<String>>> userWeightOptions3Items = new ArrayList<>();//孕前体重类别
    private String height = "";
    private String pregnancyWeight = "";
    private String currentWeight = "";
    private String userName;
    /**
     * Created inside the success callback, so it stays null until a response with attachments
     * arrives.
     */
    MyParkGalleryAdapter galleryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_patient_data);
        // Must follow setContentView, because binding looks the annotated views up in the layout
        // just set; every field marked @BindView is null before this line.
        ButterKnife.bind(this);
        initTopBar(mTopBar, "病情资料");
        userId = UserSp.getUserId(mContext);
        // If the intent has no "conditionId" extra this is null, and the request map below still
        // carries the key with a null value, since HashMap accepts null values.
        conditionId = getIntent().getStringExtra("conditionId");
        // initView runs first so the three adapters exist before the request callback calls
        // setDatas on them.
        initView();
        initData();
    }


    /**
     * 初始化View
     */
    private void initView() {
        // Adapters start empty and receive their rows only through setDatas in the request
        // callback.
        myPressureDataAdapter = new MyPressureDataAdapter();
        mySugarDataAdapter = new MySugarDataAdapter();
        uploadUseDrugsAdapter = new UploadUseDrugsAdapter();




        blood_pressure_data_rv.setAdapter(myPressureDataAdapter);
        blood_sugar_data_rv.setAdapter(mySugarDataAdapter);
        current_drugs_data_rv.setAdapter(uploadUseDrugsAdapter);

        // A LinearLayoutManager built with just a context lays items out vertically, one row per
        // record.
        blood_pressure_data_rv.setLayoutManager(new LinearLayoutManager(this));
        blood_sugar_data_rv.setLayoutManager(new LinearLayoutManager(this));
        current_drugs_data_rv.setLayoutManager(new LinearLayoutManager(this));
    }


    private void initData() {
        // Request parameters: a single "conditionId" entry taken from the intent.
        Map<String, String> map = new HashMap<>();
        map.put("conditionId", conditionId);
        // The response body is parsed as MyResponse wrapping a ConsultConditionInfo, and onSuccess
        // reads its content field.
        UserManagers.getConsultConditionInfo(TAG, map, new MyCallBack<MyResponse<ConsultConditionInfo>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<ConsultConditionInfo>> response) {
                // content is used without a null check, so every success response must carry it;
                // each later section then checks its own part for null.
                ConsultConditionInfo content = response.body().content;
                patient_data_user_name_tv.setText(content.getUserName());
                // Only a sex value of exactly 1 shows "男"; any other value, such as 0 or 2, shows
                // "女".
                patient_data_user_sex_tv.setText(content.getSex() == 1 ? "男" : "女");
                // Concatenating with "" turns the number into text, e.g. 28 becomes "28"; an int
                // passed straight to setText would be read as a string resource id instead.
                patient_data_user_age_tv.setText(content.getAge() + "");
                patient_data_gestation_week_tv.setText(content.getGestationalWeek());
                patient_data_expected_date_of_childbirth_tv.setText(content.getDueDate());
                patient_data_user_height_tv.setText(content.getHeight());
                patient_data_user_before_weight_tv.setText(content.getPregnancyWeight());
                patient_data_user_current_weight_tv.setText(content.getCurrentWeight());
                patient_data_user_before_bmi_tv.setText(content.getPrePregnancyBmi());
                patient_data_user_current_bmi_tv.setText(content.getCurrentBmi());

                GetPressureDataObj pressureDataVO = content.getPressureDataVO();
                // When the pressure block is missing, the four counters and the list keep whatever
                // the layout shows by default.
                if (pressureDataVO != null) {
                    // Each counter is the number followed by "次", so a count of 5 displays as
                    // "5次".
                    blood_pressure_measure_all_num_tv.setText(pressureDataVO.getTotalPressureMoniterCount() + "次");
                    blood_pressure_measure_normal_num_tv.setText(pressureDataVO.getNormalCount() + "次");
                    blood_pressure_measure_high_num_tv.setText(pressureDataVO.getHighCount() + "次");
                    blood_pressure_measure_low_num_tv.setText(pressureDataVO.getLowCount() + "次");
                    // The adapter is updated only for a non-null, non-empty list; null or an empty
                    // list leaves it as it was.
                    if (pressureDataVO.getPressureDataRecordVOList() != null && pressureDataVO.getPressureDataRecordVOList().size() > 0) {
                        myPressureDataAdapter.setDatas(pressureDataVO.getPressureDataRecordVOList());
                    }
                }

                GetSugarDataObj sugarDataVO = content.getSugarDataVO();
                // Same pattern as the pressure block, reading the sugar totals and record list
                // instead.
                if (sugarDataVO != null){
                    blood_sugar_measure_all_num_tv.setText(sugarDataVO.getTotalSugarMoniterCount() + "次");
                    blood_sugar_measure_normal_num_tv.setText(sugarDataVO.getNormalCount() + "次");
                    blood_sugar_measure_high_num_tv.setText(sugarDataVO.getHighCount() + "次");
                    blood_sugar_measure_low_num_tv.setText(sugarDataVO.getLowCount() + "次");
                    if (sugarDataVO.getSugarDataRecordVOList()!= null && sugarDataVO.getSugarDataRecordVOList().size()>0){
                        mySugarDataAdapter.setDatas(sugarDataVO.getSugarDataRecordVOList());
                    }
                }

                List<UseDrugsObj> consultCurrentMedicationVOList = content.getConsultCurrentMedicationVOList();//现在用的药
                // The medication list goes to the adapter only when it has at least one entry.
                if (consultCurrentMedicationVOList != null && consultCurrentMedicationVOList.size()>0){
                    uploadUseDrugsAdapter.setDatas(consultCurrentMedicationVOList);
                }

                if (content.getOtherAttachments() != null && content.getOtherAttachments().size()>0) {
                    // The gallery adapter gets the activity as its context, the attachment list,
                    // and null as its third argument.
                    galleryAdapter = new MyParkGalleryAdapter(GetPatientDataActivity.this, content.getOtherAttachments(), null);
                    myGridView.setAdapter(galleryAdapter);
                    // Runs after the grid gets its adapter, to bring the page back to the top once
                    // the attachment grid has content.
                    scrollview.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });
    }


}
