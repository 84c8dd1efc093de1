/*
 * Shows a titled list of strings passed in through the "title" and "dataList" extras and returns
 * the tapped entry to the caller. A tap hands its position to onResult, which puts the string
 * under "result" and its index under "position", sets RESULT_OK and finishes. The back button
 * finishes without setting a result.
 */
package com.lanvolor.wuka.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvolor.wuka.R;
import com.lanvolor.wuka.module.mine.adapter.SelectAdapter;

import java.util.ArrayList;

@Route(path = "/type/select")
public class SelectActivity extends AppCompatActivity{

    private TextView mTitleTv;
    private ListView mSelectLv;
    private ImageView mBackTv;
    private String mTitle;
    private ArrayList<String> dataList;
    private SelectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // initView must run before initData, which sets the title, the back listener and the
        // adapter on the views it finds.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        activeCollectPage(SelectActivity.this);

    }

    private void initView(){
        mTitleTv = findViewById(com.charm.framework.R.id.tv_title);
        mBackTv = findViewById(R.id.tv_back);
        mSelectLv = findViewById(R.id.lv_select);
    }

    private void initData(){
        mTitle = getIntent().getStringExtra("title");
        dataList = getIntent().getStringArrayListExtra("dataList");
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectActivity.this.finish();
            }
        });
        mAdapter = new SelectAdapter(this,dataList);
        mTitleTv.setText(mTitle);
        mSelectLv.setAdapter(mAdapter);
    }

    private void initListener(){
        mSelectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onResult(position);
            }
        });
    }
    /**
     * The ListView position is used directly as the index into dataList, so the result string and
     * the "position" extra always describe the same entry.
     */
    private void onResult(int index){
        Intent mIntent = new Intent();
        mIntent.putExtra("result", dataList.get(index));
        mIntent.putExtra("position",index);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * 页面统计入口，目前为空实现
     */
    public void activeCollectPage(Context context) {
        if (context == null) {
            return;
        }
    }
}
