/*
 * Lets the user pick preferences on a two-level screen: a left list of top-level groups and a
 * sliding right panel listing the items of the chosen group's first subgroup, headed by a
 * synthetic "all" row. The list callbacks returnData and returnLoginPreferenceByMemberId fill
 * tabList. updateItemAdapter rebuilds the right panel from tabList whenever a group is tapped or
 * the panel is pulled to refresh. Item taps toggle each bean's flag in place, and the panel list
 * holds the same bean objects as tabList, so selections survive group switches. loginSetPreference
 * collects those flags into a comma-separated id string for the presenter, whose success callbacks
 * finish the screen.
 */
package com.lanvolor.wuka.module.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvolor.wuka.MainActivity;
import com.lanvolor.wuka.R;
import com.lanvolor.wuka.module.Utils;
import com.lanvolor.wuka.module.mine.adapter.PreferenceSettingChildItemAdapter;
import com.lanvolor.wuka.module.mine.adapter.PreferenceSettingChildTabAdapter;
import com.lanvolor.wuka.module.mine.dialog.CustomDialog;
import com.lanvolor.wuka.module.mine.entity.PreferenceSettingEntity;
import com.lanvolor.wuka.module.mine.event.SelectMenuEvent;
import com.lanvolor.wuka.module.mine.presenter.PreferencesSettingPresenter;
import com.lanvolor.wuka.module.mine.view.PreferencesSettingView;
import com.lanvolor.wuka.utils.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.charm.aspectmvp.factory.CreatePresenter;
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.white.easysp.EasySP;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

@Route(path = "/setting/preference")
@CreatePresenter(PreferencesSettingPresenter.class)
public class PreferenceSettingChildActivity extends AbstractMvpAppCompatActivity<PreferencesSettingView, PreferencesSettingPresenter> implements PreferencesSettingView {

    /**
     * Read from the optional "isRegister" extra in initData and false when absent. It chooses the
     * load call in onCreate, the back button's look, and whether MainActivity is opened and a
     * SelectMenuEvent posted when the screen closes.
     */
    private boolean isRegister = false;
    TextView tvBack;
    TextView tv_right;
    TextView tvTitle;
    RecyclerView rvTab;
    SmartRefreshLayout refreshLayout;
    RecyclerView rvContent;
    View head_bar;
    RelativeLayout rl_empty_layout;
    /**
     * Top-level groups from the latest list callback. Their nested item beans are the same objects
     * shown in itemList, so flags set in the panel are stored here too.
     */
    private List<PreferenceSettingEntity> tabList;
    private PreferenceSettingChildItemAdapter itemAdapter;
    /**
     * Rows of the right panel. Index 0 is always the synthetic "all" row built by
     * updateItemAdapter, and the rest are references to the current group's first-subgroup beans.
     */
    private List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> itemList;
    private int pageNum;
    private boolean isRefresh;
    private int pageSize = ConstantUtil.pageSize;
    /**
     * Index into tabList of the group shown in the panel. It starts at 0, so the first group's
     * items are loaded before any tab is tapped.
     */
    private int fromPos;
    /**
     * True while the item panel is open after a tab tap. tv_right then closes the panel instead of
     * saving.
     */
    private boolean isSure = false;
    private PreferenceSettingChildTabAdapter tabAdapter;
    /**
     * Both animations are loaded in initData: the out animation plays when tv_right hides the
     * panel, and the from animation plays when a tab tap reveals a hidden panel.
     */
    private TranslateAnimation translateAnimationOut;
    private TranslateAnimation translateAnimationFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_setting);
        // Order matters: initData loads the animations and reads isRegister, and initView creates
        // itemAdapter. initListener then attaches listeners to itemAdapter and refreshLayout, so
        // running it earlier would hit null fields.
        initData();
        initView();
        initListener();
        // Outside registration the back button shows an icon and the member's saved preferences
        // are queried. During registration it reads 跳过 and the general data call is used instead.
        // Both calls pass the device id.
        if (!isRegister){
            tvBack.setBackgroundResource(R.mipmap.icon_back);
            getMvpPresenter().queryPreferenceByMemberId(this,getTelephonyDeviceId());
        }else {
            tvBack.setText("跳过");
            getMvpPresenter().getData(this,getTelephonyDeviceId());
        }

    }

    private void initListener() {

        refreshAndLoadMore();
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeDialog();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_right has two roles keyed on isSure. With the panel open, a press slides it
                // out, clears the tab highlight with position -1 and restores the 完成 label. Only a
                // press with the panel closed saves.
                if (isSure){
                    isSure = false;
                    refreshLayout.startAnimation(translateAnimationOut);
                    refreshLayout.setVisibility(View.GONE);
                    tabAdapter.setPosition(-1);
                    tabAdapter.notifyDataSetChanged();
                    tv_right.setText("完成");
                }else {
                    loginSetPreference();
                }
            }
        });

    }

    /**
     *  获取设备id
     * @return
     */
    public String getTelephonyDeviceId() {
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission (without it the id is
        // empty) and can return null. That value is passed straight into every presenter call.
        TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
        String deviceId;
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            deviceId = "";
        }
        return deviceId;
    }
    private void initView() {
        tvBack = findViewById(R.id.tv_back);
        tv_right = findViewById(R.id.tv_right);
        tvTitle = findViewById(com.charm.framework.R.id.tv_title);
        rvTab = findViewById(R.id.rv_tab);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvContent = findViewById(R.id.rv_content);
        head_bar = findViewById(R.id.head_bar);
        rl_empty_layout = findViewById(R.id.rl_empty_layout);
        tvTitle.setText("偏好设置");
        tv_right.setVisibility(View.VISIBLE);
        rvTab.setLayoutManager(new LinearLayoutManager(this));
        itemList = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        itemAdapter = new PreferenceSettingChildItemAdapter(itemList, this);
        rvContent.setAdapter(itemAdapter);
        // The item panel starts hidden. The first tab tap reveals it, and tv_right hides it again.
        refreshLayout.setVisibility(View.GONE);
        tv_right.setText("完成");
    }

    /**
     * 下拉刷新和子项点击
     */
    private void refreshAndLoadMore() {
        // Pull-to-refresh rebuilds the panel from the in-memory tabList for the current fromPos
        // rather than requesting new data, so flags set by earlier taps stay. updateItemAdapter
        // ends the refresh spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                pageNum = 1;
                if (tabList != null && tabList.size() > fromPos){
                    PreferenceSettingEntity entity = tabList.get(fromPos);
                    if (entity != null){
                        List<PreferenceSettingEntity.PreferencesBeanX> preferences = entity.getPreferences();
                        if (preferences != null && preferences.size() >0){
                            List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> preferences1 = preferences.get(0).getPreferences();
                            updateItemAdapter(preferences1);
                        }
                    }
                }
            }
        });
        itemAdapter.setOnTabItemClickListener(new PreferenceSettingChildItemAdapter.OnTabItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //全部
                if (pos == 0) {
                    PreferenceSettingEntity.PreferencesBeanX.PreferencesBean preferencesBean = itemList.get(pos);
                    String flag = preferencesBean.getFlag();
                    for (int i = 0; i < itemList.size(); i++) {
                        PreferenceSettingEntity.PreferencesBeanX.PreferencesBean preferencesBean1 = itemList.get(i);
                        if (flag != null && !TextUtils.isEmpty(flag)) {
                            preferencesBean1.setFlag("");
                        } else {
                            if (i == 0){
                                preferencesBean1.setFlag("choose");
                            }else {
                                preferencesBean1.setFlag(preferencesBean1.getPrefId());
                            }
                        }
                        itemList.set(i, preferencesBean1);
                    }
                } else {
                    PreferenceSettingEntity.PreferencesBeanX.PreferencesBean preferencesBean = itemList.get(pos);
                    String flag = preferencesBean.getFlag();
                    // Toggles one real row: a flagged row is cleared, and an unflagged one takes
                    // its prefId as its flag.
                    if (flag != null && !TextUtils.isEmpty(flag)) {
                        preferencesBean.setFlag("");
                    } else {
                        preferencesBean.setFlag(preferencesBean.getPrefId());
                    }
                    itemList.set(pos, preferencesBean);
                    // Counts selected real rows from index 1 so the "all" row can follow them.
                    // Example: three real items (size 4), two selected, the third tapped, so count
                    // reaches 3 = size - 1 and row 0 becomes "choose". Unselecting any row clears
                    // row 0 again.
                    int count = 0;
                    for (int i = 1; i < itemList.size(); i++) {
                        PreferenceSettingEntity.PreferencesBeanX.PreferencesBean preferencesBean1 = itemList.get(i);
                        String flag1 = preferencesBean1.getFlag();
                        if (flag1 != null && !TextUtils.isEmpty(flag1)){
                            count++;
                        }

                    }
                    PreferenceSettingEntity.PreferencesBeanX.PreferencesBean preferencesBean1 = itemList.get(0);
                    if (count == (itemList.size() - 1)){
                        preferencesBean1.setFlag("choose");
                    }else {
                        preferencesBean1.setFlag("");
                    }
                    itemList.set(0,preferencesBean1);
                }
                // The beans are the objects held inside tabList, so these flag changes already
                // update the data loginSetPreference reads. The tab adapter is also redrawn after
                // every toggle.
                itemAdapter.setDatas(itemList);
                itemAdapter.notifyDataSetChanged();
                tabAdapter.notifyDataSetChanged();

            }
        });
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null){
            // A missing extra keeps isRegister false, the non-registration path.
            isRegister = intent.getBooleanExtra("isRegister",false);
        }
        tabList = new ArrayList<>();
        isSure = false;
        translateAnimationOut = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        translateAnimationFrom = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
    }

    /**
     * 点击返回按钮时的未保存提醒
     */
    private void onNoticeDialog() {
        // Confirming leaves without saving. During registration it also opens MainActivity and
        // posts a SelectMenuEvent with level_one 4, whereas the success callbacks post 0. Cancel
        // only dismisses the dialog.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("\u2005您尚未保存，是否确认退出？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isRegister){
                    startActivity(new Intent(PreferenceSettingChildActivity.this, MainActivity.class));
                    SelectMenuEvent event = new SelectMenuEvent();
                    event.level_one = 4;
                    EventBus.getDefault().post(event);
                }
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 保存偏好设置（已登录和未登录）
     */
    private void loginSetPreference(){
        // Builds the saved id list from the flags in tabList, looking only at the first subgroup
        // of each group. For every selected item it adds the group id and subgroup id once each,
        // then the item id. Example: group "1", subgroup "11", items "111" and "112" selected
        // gives "1,11,111,112". With nothing selected an empty string is sent. The synthetic "all"
        // row is not in tabList, so it is never sent.
        int size = tabList.size();
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<String> stringArrayList = new ArrayList();
        for (int i = 0; i < tabList.size(); i++) {
            PreferenceSettingEntity entity = tabList.get(i);
            List<PreferenceSettingEntity.PreferencesBeanX> preferences = entity.getPreferences();
            if (preferences != null && preferences.size() > 0){
                PreferenceSettingEntity.PreferencesBeanX item = preferences.get(0);
                List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> beans = item.getPreferences();
                // A first group without an item list has nothing selected, as when it is loaded.
                for (int j = 0; beans != null && j < beans.size(); j++) {
                    PreferenceSettingEntity.PreferencesBeanX.PreferencesBean preferencesBean = beans.get(j);
                    String flag = preferencesBean.getFlag();
                    if (flag != null && !TextUtils.isEmpty(flag)){
                        if (!stringArrayList.contains(entity.getPrefId())){
                            stringArrayList.add(entity.getPrefId());
                        }
                        if (!stringArrayList.contains(item.getPrefId())){
                            stringArrayList.add(item.getPrefId());
                        }
                        stringArrayList.add(preferencesBean.getPrefId());
                    }
                }

            }
        }
        for (String s : stringArrayList) {
            // Puts a comma before every id except the first, judged by whether the buffer is still
            // empty.
            if (stringBuffer.toString().length () > 0){
                stringBuffer.append(",");
            }
            stringBuffer.append(s);
        }
        // A non-empty stored token picks the logged-in call, which also sends the employee id.
        // Otherwise the device-id-only call for users who are not logged in is made.
        if(!TextUtils.isEmpty(Utils.getToken(this))){
            String empId = Utils.getEmpId(this);
            getMvpPresenter().updatePrefEnterprise(this,stringBuffer.toString(),getTelephonyDeviceId(),empId);
        }else {
            getMvpPresenter().recordUnloginUserPreference(this,getTelephonyDeviceId(),stringBuffer.toString());
        }
    }

    @Override
    public void toastShow(@NotNull String message) {
        Toast.makeText(PreferenceSettingChildActivity.this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void returnLoginPreferenceByMemberId(@NotNull List<? extends PreferenceSettingEntity> data) {
        if (data.size() >0){
            rl_empty_layout.setVisibility(View.GONE);
            // mPos keeps the highest matching index, so only the last group named 商务消费 is removed
            // from the incoming list.
            int mPos = -1;
            for (int i = 0; i < data.size() ; i++) {
                PreferenceSettingEntity preferenceSettingEntity = data.get(i);
                String prefName = preferenceSettingEntity.getPrefName();
                if ("商务消费".equals(prefName)){
                    mPos = i;
                }
            }
            if (mPos != -1){
                data.remove(mPos);
            }
            // tabList is replaced as a whole and a fresh tab adapter is set. The panel rows are
            // then filled for fromPos, even though the panel may still be hidden.
            tabList.clear();
            tabList.addAll(data);
            tabAdapter = new PreferenceSettingChildTabAdapter(tabList);
            rvTab.setAdapter(tabAdapter);
            PreferenceSettingEntity preferenceSettingEntity = tabList.get(fromPos);
            if (preferenceSettingEntity != null){
                List<PreferenceSettingEntity.PreferencesBeanX> preferences = preferenceSettingEntity.getPreferences();
                if (preferences != null && preferences.size() > 0){
                    PreferenceSettingEntity.PreferencesBeanX preferencesBeanX = preferences.get(0);
                    List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> preferences1 = preferencesBeanX.getPreferences();
                    updateItemAdapter(preferences1);
                }
            }
        }else {
            rl_empty_layout.setVisibility(View.VISIBLE);
        }
        // An empty first result never creates a tab adapter, so the method returns before
        // attaching the tap listener.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tab tap marks the panel open for tv_right. It slides the panel in only if it
                // was hidden, so moving between tabs does not replay the animation. It then
                // records and highlights the tab and rebuilds the item rows for that tab's first
                // subgroup.
                isSure = true;
                if (refreshLayout.getVisibility() == View.GONE) {
                    refreshLayout.startAnimation(translateAnimationFrom);
                }
                refreshLayout.setVisibility(View.VISIBLE);
                tv_right.setText(getResources().getString(R.string.sure_setting));
                fromPos = position;
                tabAdapter.setPosition(position);
                isRefresh = true;
                pageNum = 1;
                if (tabList != null && tabList.size() > fromPos){
                    PreferenceSettingEntity entity = tabList.get(fromPos);
                    if (entity != null){
                        List<PreferenceSettingEntity.PreferencesBeanX> preferences = entity.getPreferences();
                        if (preferences != null && preferences.size() >0){
                            List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> preferences1 = preferences.get(0).getPreferences();
                            updateItemAdapter(preferences1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void returnUpdatePrefEnterprise() {
        Toast.makeText(PreferenceSettingChildActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
        if (isRegister){
            startActivity(new Intent(PreferenceSettingChildActivity.this,MainActivity.class));
            SelectMenuEvent event = new SelectMenuEvent();
            event.level_one = 0;
            EventBus.getDefault().post(event);
        }
        // Only this success path stores isPreference as true through EasySP.
        // returnUpdatePrefPersonal and returnUnloginUserPreference do the same toast and
        // navigation without it.
        EasySP.init(PreferenceSettingChildActivity.this).putBoolean("isPreference",true);
        finish();
    }

    @Override
    public void returnUpdatePrefPersonal() {
        Toast.makeText(PreferenceSettingChildActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
        if (isRegister){
            startActivity(new Intent(PreferenceSettingChildActivity.this,MainActivity.class));
            SelectMenuEvent event = new SelectMenuEvent();
            event.level_one = 0;
            EventBus.getDefault().post(event);
        }
        finish();
    }

    /**
     * 展示没有数据
     */
    private void showEmptyLayout() {
        if (tabList != null && tabList.size() == 0){
            rl_empty_layout.setVisibility(View.VISIBLE);
        }else {
            rl_empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     *  右侧子item
     */
    private void updateItemAdapter(List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> itemList1) {
        // A null item list during a refresh clears itemList and re-notifies the adapter, which
        // empties the panel. It still stops the refresh spinner.
        itemList.clear();
        if (isRefresh){
            if (itemList1 == null){
                itemAdapter.notifyDataSetChanged();
            }
        }
        refreshLayout.finishRefresh();
        // A new "all" row goes to index 0, named after the current group plus 全部. It is flagged
        // "choose" only when every incoming item already has a flag, so an empty list gives count
        // 0 == size 0 and the row starts chosen. If fromPos is past the end of tabList, the row is
        // added with no name or flag.
        if (itemList1 != null){
            //全部 数据
            PreferenceSettingEntity.PreferencesBeanX.PreferencesBean preferencesBean = new PreferenceSettingEntity.PreferencesBeanX.PreferencesBean();
            if (tabList != null && tabList.size() > fromPos){
                preferencesBean.setPrefName(tabList.get(fromPos).getPrefName() + "全部");
                int count = 0;
                for (int i = 0; i < itemList1.size(); i++) {
                    PreferenceSettingEntity.PreferencesBeanX.PreferencesBean preferencesBean1 = itemList1.get(i);
                    String flag = preferencesBean1.getFlag();
                    if (flag != null && !TextUtils.isEmpty(flag)){
                        count++;
                    }
                }
                if (count == itemList1.size()){
                    preferencesBean.setFlag("choose");
                }else {
                    preferencesBean.setFlag("");
                }
            }
            itemList.add(0,preferencesBean);
            // ArrayList.addAll copies bean references, not the beans themselves, which is what
            // lets panel taps write through to tabList.
            itemList.addAll(itemList1);
            itemAdapter.setDatas(itemList);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 未登录返回结果
     */
    @Override
    public void returnUnloginUserPreference() {
        Toast.makeText(this,"设置成功",Toast.LENGTH_SHORT).show();
        if (isRegister){
            startActivity(new Intent(this,MainActivity.class));
            SelectMenuEvent event = new SelectMenuEvent();
            event.level_one = 0;
            EventBus.getDefault().post(event);
        }
        finish();
    }

    @Override
    public void returnData(@NotNull List<? extends PreferenceSettingEntity> data) {
        // Does the same processing as returnLoginPreferenceByMemberId: it drops the last 商务消费
        // group, replaces tabList, rebuilds the tab adapter, fills the panel for fromPos and
        // attaches the same tab tap handler.
        if (data.size() >0){
            rl_empty_layout.setVisibility(View.GONE);
            int mPos = -1;
            for (int i = 0; i < data.size() ; i++) {
                PreferenceSettingEntity preferenceSettingEntity = data.get(i);
                String prefName = preferenceSettingEntity.getPrefName();
                if ("商务消费".equals(prefName)){
                    mPos = i;
                }
            }
            if (mPos != -1){
                data.remove(mPos);
            }
            tabList.clear();
            tabList.addAll(data);
            tabAdapter = new PreferenceSettingChildTabAdapter(tabList);
            rvTab.setAdapter(tabAdapter);
            PreferenceSettingEntity preferenceSettingEntity = tabList.get(fromPos);
            if (preferenceSettingEntity != null){
                List<PreferenceSettingEntity.PreferencesBeanX> preferences = preferenceSettingEntity.getPreferences();
                if (preferences != null && preferences.size() > 0){
                    PreferenceSettingEntity.PreferencesBeanX preferencesBeanX = preferences.get(0);
                    List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> preferences1 = preferencesBeanX.getPreferences();
                    updateItemAdapter(preferences1);
                }
            }
        }else {
            rl_empty_layout.setVisibility(View.VISIBLE);
        }
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isSure = true;
                if (refreshLayout.getVisibility() == View.GONE) {
                    refreshLayout.startAnimation(translateAnimationFrom);
                }
                refreshLayout.setVisibility(View.VISIBLE);
                tv_right.setText(getResources().getString(R.string.sure_setting));
                fromPos = position;
                tabAdapter.setPosition(position);
                isRefresh = true;
                pageNum = 1;
                if (tabList != null && tabList.size() > fromPos){
                    PreferenceSettingEntity entity = tabList.get(fromPos);
                    if (entity != null){
                        List<PreferenceSettingEntity.PreferencesBeanX> preferences = entity.getPreferences();
                        if (preferences != null && preferences.size() >0){
                            List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> preferences1 = preferences.get(0).getPreferences();
                            updateItemAdapter(preferences1);
                        }
                    }
                }
            }
        });
    }
}
