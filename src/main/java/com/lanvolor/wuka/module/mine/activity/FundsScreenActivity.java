/*
 * Search and filter screen that hands one choice back to the screen that opened it, then closes.
 * The choice is either a typed keyword under "name", a pay-type key under "payType", or a
 * business-type key under "bizType". It is always returned with RESULT_OK on the launching intent.
 * onCreate inflates the layout, caches views, asks the presenter for the filter types and attaches
 * listeners. When the FundsScreenView callback returnData delivers the types, the two lists are
 * replaced and rebuilt as tappable chips in two flow layouts. Cancel finishes without setting a
 * result.
 */
package com.lanvolor.wuka.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvolor.wuka.R;
import com.lanvolor.wuka.module.mine.entity.FundSearchEntity;
import com.lanvolor.wuka.module.mine.entity.FundsScreenBean;
import com.lanvolor.wuka.module.mine.presenter.FundsScreenPresenter;
import com.lanvolor.wuka.module.mine.view.FundsScreenView;
import com.lanvolor.wuka.utils.RegularCheckUtil;
import com.lanvolor.wuka.view.EFlowLayout;
import com.charm.aspectmvp.factory.CreatePresenter;
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//搜索页面
@CreatePresenter(FundsScreenPresenter.class)
public class FundsScreenActivity extends AbstractMvpAppCompatActivity<FundsScreenView, FundsScreenPresenter> implements FundsScreenView {

    /**
     * Set to this in onCreate; used as the context for toasts and for the chip TextViews.
     */
    public Context mContext;
    private TextView mCancelTv;
    private EditText mSearchEdit;
    private ImageView mCleanSearchIv;
    private GridView mTypeGV;
    private GridView mContentGV;
    /**
     * Starts empty and is replaced wholesale by returnData; chip clicks index into whatever list
     * is held here.
     */
    public List<FundsScreenBean.PayTypeBean> payType = new ArrayList<FundsScreenBean.PayTypeBean>();
    public List<FundsScreenBean.BusinessTypeBean> busType = new ArrayList<FundsScreenBean.BusinessTypeBean>();
    /**
     * Cap on keyword length, applied by truncation in the editor action listener.
     */
    public static final int MAX_LENGTH = 20;

    /**
     * Receives the business-type chips built from busType, despite the crossed naming with the
     * content layout below.
     */
    private EFlowLayout mEflowLayoutBusType;
    /**
     * Receives the pay-type chips built from payType.
     */
    private EFlowLayout mEflowLayoutContent;
    private TextView mType;
    private TextView mContent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById only finds views in the
        // inflated layout.
        setContentView(R.layout.activity_funds_search);
        mContext = this;
        // initView must precede initListener, because the listeners are attached to the fields it
        // fills; those fields are null until then.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        mCancelTv = (TextView) findViewById(R.id.search_cancel_tv);
        mSearchEdit = (EditText) findViewById(R.id.producat_search_input_edit);
        mCleanSearchIv = (ImageView) findViewById(R.id.clean_search_iv);
        mType = (TextView) findViewById(R.id.funds_screen_type_tv);
        mContent = (TextView) findViewById(R.id.funds_screen_content_tv);

        mEflowLayoutBusType = (EFlowLayout) findViewById(R.id.fund_bus_type);
        mEflowLayoutContent = (EFlowLayout) findViewById(R.id.fund_pay_content);

    }

    /**
     * Only starts the request; chips appear later, when returnData is called with the result.
     */
    private void initData() {
        getMvpPresenter().fundSearch(this);

    }

    private void initListener() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller receives Android's default RESULT_CANCELED.
                FundsScreenActivity.this.finish();
            }
        });

        //清空关键字
        mCleanSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
            }
        });

        // 输入框数据
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is handled; other actions fall through to
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String text = mSearchEdit.getText().toString().trim();//得到输入的关键字

                    // The text was trimmed, so whitespace-only input also lands here. Returning
                    // true consumes the action and keeps the screen open.
                    if (text.equals("")) {
                        Toast.makeText(mContext, "请输入您要搜索的内容！", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {

                        // Emoji input is rejected outright and the screen stays open, unlike
                        // over-long input.
                        boolean containsEmoji = RegularCheckUtil.containsEmoji(text);
                        if (containsEmoji) {
                            Toast.makeText(mContext, "搜索的内容不能含有表情符号", Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        // Over-long input is not rejected: the toast only warns, then the keyword
                        // is cut to the first MAX_LENGTH characters and the search still goes
                        // ahead. A 25-character entry returns its first 20 characters.
                        if (text.length() > MAX_LENGTH) {
                            Toast.makeText(mContext, "搜索的内容不能超过20个字符", Toast.LENGTH_SHORT).show();
                            text = text.substring(0, MAX_LENGTH);
                        }

                        if (!TextUtils.isEmpty(text)) {
                            // Reuses the intent this screen was started with. putExtras merges, so
                            // the caller gets back its own extras plus "name".
                            Intent intent = FundsScreenActivity.this.getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putString("name", text);
                            intent.putExtras(bundle);
                            FundsScreenActivity.this.setResult(RESULT_OK, intent);
                            FundsScreenActivity.this.finish();
                        }
                    }
                }
                // Reached for non-search actions and after a successful search; false leaves the
                // event unconsumed.
                return false;
            }
        });

    }


    /**
     * Rebuilds the pay-type chips. removeAllViews first keeps repeated returnData calls from
     * stacking duplicates. An empty list hides the layout instead.
     */
    private void initLabel() {
        if (payType.size() > 0) {
            mEflowLayoutContent.removeAllViews();
            mEflowLayoutContent.setVisibility(View.VISIBLE);
            // One params object is shared by every chip. The margins are 10dp left, 5dp top, 0
            // right and 10dp bottom, converted to pixels by dip2px.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.setMargins(RegularCheckUtil.dip2px(this, 10), RegularCheckUtil.dip2px(this, 5), 0, RegularCheckUtil.dip2px(this, 10));
            for (int i = 0; i < payType.size(); i++) {
                // Null or empty values get no chip, but i still advances, so tags stay list
                // positions. For example, values [a, "", c] yield chips tagged 0 and 2.
                if (payType.get(i).value != null && !payType.get(i).value.equals("")) {
                    final TextView textView = new TextView(mContext);
                    // The tag holds the index into payType, which the click handler reads back.
                    textView.setTag(i);
                    textView.setTextSize(14);
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    textView.setText(payType.get(i).value);
                    // Padding is given in raw pixels, not dp, so chip size varies with screen
                    // density.
                    textView.setPadding(24, 11, 24, 11);
                    textView.setTextColor(getResources().getColor(R.color.grey1));
                    textView.setBackgroundResource(R.drawable.search_shape_bg);
                    mEflowLayoutContent.addView(textView, params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns the entry's key, not the displayed value, under the
                            // "payType" extra.
                            String value = payType.get((Integer) textView.getTag()).key;
                            Intent intent = FundsScreenActivity.this.getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putString("payType", value);
                            intent.putExtras(bundle);
                            FundsScreenActivity.this.setResult(RESULT_OK, intent);
                            FundsScreenActivity.this.finish();

                        }
                    });
                }
            }
        } else {
            mEflowLayoutContent.setVisibility(View.GONE);
        }
    }

    /**
     * Same construction as initLabel, but for busType into the business-type layout, returning
     * under "bizType".
     */
    private void initLabelContent() {
        if (busType.size() > 0) {
            mEflowLayoutBusType.removeAllViews();
            mEflowLayoutBusType.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.setMargins(RegularCheckUtil.dip2px(this, 10), RegularCheckUtil.dip2px(this, 5), 0, RegularCheckUtil.dip2px(this, 10));
            for (int i = 0; i < busType.size(); i++) {
                // As with pay types, skipped entries keep their index so tags still match busType
                // positions.
                if (busType.get(i).value != null && !busType.get(i).value.equals("")) {
                    final TextView textView = new TextView(mContext);
                    textView.setTag(i);
                    textView.setTextSize(14);
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    textView.setText(busType.get(i).value);
                    textView.setPadding(24, 11, 24, 11);
                    textView.setTextColor(getResources().getColor(R.color.grey1));
                    textView.setBackgroundResource(R.drawable.search_shape_bg);
                    mEflowLayoutBusType.addView(textView, params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks up by the tag index in the current busType list; the key is
                            // returned, not the label text.
                            String value = busType.get((Integer) textView.getTag()).key;
                            Intent intent = FundsScreenActivity.this.getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putString("bizType", value);
                            intent.putExtras(bundle);
                            FundsScreenActivity.this.setResult(RESULT_OK, intent);
                            FundsScreenActivity.this.finish();
                        }
                    });
                }
            }
        } else {
            // With no business types, the whole layout is removed from view rather than left
            // empty.
            mEflowLayoutBusType.setVisibility(View.GONE);
        }
    }

    /**
     * Fills payType and busType from the server's types and builds their labels.
     */
    @Override
    public void returnData(@NotNull FundSearchEntity data) {
        // The fields are assigned before building, because both label builders read these fields
        // rather than the entity.
        payType = data.payType;
        busType = data.businessType;
        initLabel();
        initLabelContent();
    }

    @Override
    public void toastMessage(@Nullable String msg) {
        // Shows any message the presenter passes back as a short toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
