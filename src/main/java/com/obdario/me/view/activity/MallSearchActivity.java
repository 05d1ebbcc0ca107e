/*
 * Searches mall items as the user types and shows them in a two-column grid. Intent extras are
 * read once in onCreate and supply the title, item type, target user, hint and empty-state texts,
 * and the header image size. The presenter is handed in through setPresenter while
 * PointsMallPresenterImpl is built. It is called with the current text on each non-blank edit or
 * search key, and it answers through onMallListLoaded or onRequestError. Results are written into
 * mallItems, the list the adapter was built on, followed by notifyDataSetChanged, and the item
 * click handler reads from that same list.
 */
package com.obdario.me.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.contract.IncomeContract;
import com.obdario.me.contract.PointsMallPresenterImpl;
import com.obdario.me.model.bean.MallItemBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.view.adapter.MallItemAdapter;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

public class MallSearchActivity extends BaseObdaRioActivity implements IncomeContract.MallListView {
    private TextView cancelText;
    private EditText searchInput;
    private ImageView clearImage;

    private RecyclerView recyclerView;
    private MallItemAdapter adapter;

    private List<MallItemBean> mallItems = new ArrayList<>();

    private String title;
    private String type;

    private IncomeContract.Presenter presenter;
    private String username;
    private String hintDesc;
    private String emptyDesc;
    private String emptyTips;

    private ImageView topBgImage;
    private int bgWidth;
    private int bgHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        fitsSystemWindows = false;
        setContentView(R.layout.activity_mall_search);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setup(this);
        //设置状态栏的高度活沉浸式颜色
        StatusBarUtils.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));
        // 构造时通过 setPresenter 回传给当前页面
        new PointsMallPresenterImpl(this);
        // Extras must be read before initView, because the title, hint text and header image size
        // are used there.
        readIntentExtras();
        initView();
    }

    @Override
    protected void onDestroy() {
        SvgaManager.getInstance().releaseSvgaViews(this);
        super.onDestroy();
        // The null check covers a presenter that was never assigned through setPresenter; destroy
        // runs after super.onDestroy.
        if(null != presenter){
            presenter.destroy();
        }
    }

    private void readIntentExtras(){
        title = getIntent().getStringExtra("me_TITLE");
        type = getIntent().getStringExtra("me_TYPE");
        username = getIntent().getStringExtra("to_username");
        hintDesc = getIntent().getStringExtra("hint_tips");
        emptyDesc = getIntent().getStringExtra("empty_tips");
        emptyTips = getIntent().getStringExtra("no_input_tips");
        // Missing size extras default to 0, which makes loadTopBackground show the drawable
        // unscaled.
        bgWidth = getIntent().getIntExtra("me_PIC_WIDTH", 0);
        bgHeight = getIntent().getIntExtra("me_PIC_HEIGHT", 0);
    }

    private void initView(){
        initTitle();
        loadTopBackground();
        initSearchInput();
        initRecyclerView();
    }

    private void initRecyclerView(){
        adapter = new MallItemAdapter(mallItems);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // position indexes mallItems directly; a null element is skipped and no navigation
            // happens.
            MallItemBean adapterBean = MallSearchActivity.this.mallItems.get(position);
            if(null != adapterBean){
                NavigationHelper.handleUrl(adapterBean.getDetail_url(), view.getContext());
            }
        });
        recyclerView = findViewById(R.id.rv);
        // Spacing values are given in dip and converted to pixels with the app-wide context, so
        // the gaps scale with screen density; the first argument matches the grid's 2 columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dipToPx(ApplicationBase.instance, 9.0F), DensityUtils.dipToPx(ApplicationBase.instance, 10.0F),false,false));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initSearchInput(){
        clearImage = findViewById(com.zq.ms.R.id.iv_clear);
        // The clear icon starts hidden; afterTextChanged then shows or hides it depending on
        // whether the trimmed text is non-blank.
        clearImage.setVisibility(View.GONE);
        // Clearing the text fires afterTextChanged with empty text, which hides this icon again
        // and sends no request.
        clearImage.setOnClickListener(view -> searchInput.setText(""));
        cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(view -> finish());
        searchInput = findViewById(com.zq.ms.R.id.et_search);
        if(StringUtils2.isNotEmpty(hintDesc)){
            searchInput.setHint(hintDesc);
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-blank edit starts a request, so typing "cat" sends up to three: "c",
                // "ca" and "cat". The untrimmed text is sent, and onMallListLoaded drops any reply
                // whose text no longer matches the box.
                if(null != s && StringUtils2.isNotEmpty(s.toString().trim())){
                    clearImage.setVisibility(View.VISIBLE);
                    presenter.loadMallList(type, s.toString(), username);
                }else{
                    clearImage.setVisibility(View.GONE);
                }
            }
        });

        // The keyboard's action key becomes a search key, and the listener below handles its
        // press.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setImeActionLabel(getString(R.string.fast_seach), EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                // A blank query on the search key sends nothing. If no_input_tips was supplied,
                // the grid is emptied and that text is shown in an empty view; otherwise the
                // current results stay.
                if(StringUtils2.isBlank(searchInput.getText().toString())){
                    if(StringUtils2.isNotEmpty(emptyTips)){
                        mallItems.clear();
                        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_mall_search, null);
                        TextView emptyTipText = emptyView.findViewById(R.id.tv_empty_tips);
                        emptyTipText.setText(emptyTips);
                        adapter.setEmptyView(emptyView);
                        adapter.notifyDataSetChanged();
                        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }else{
                    // A non-blank query is sent again even if afterTextChanged already sent the
                    // same text.
                    presenter.loadMallList(type, searchInput.getText().toString(), username);
                }
                // Returning true consumes the search action; any other action falls through to
                // default handling.
                return true;
            }
            return false;
        });
        searchInput.requestFocus();
    }

    private void loadTopBackground(){
        topBgImage = findViewById(R.id.iv_top_bg);
        // The work is posted so it runs after layout, when getMeasuredWidth and getMeasuredHeight
        // hold real sizes.
        topBgImage.post(()->{
            if(0 != bgWidth && 0 != bgHeight){
                try {
                    Bitmap contentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mall_top_bg);
                    // The drawable is stretched to the size from the intent extras, ignoring its
                    // own aspect ratio; false turns off bitmap filtering.
                    contentBitmap = Bitmap.createScaledBitmap(contentBitmap, bgWidth, bgHeight, false);
                    // The top-left area the size of the view is then cut out. For example, a
                    // bitmap scaled to 1080x600 for a 1080x400 view keeps its top 400 rows. A view
                    // taller or wider than the scaled bitmap makes createBitmap throw, and the
                    // catch falls back to the unscaled drawable.
                    contentBitmap = Bitmap.createBitmap(contentBitmap, 0, 0, topBgImage.getMeasuredWidth(), topBgImage.getMeasuredHeight());
                    topBgImage.setImageBitmap(contentBitmap);
                } catch (Exception e) {
                    topBgImage.setImageResource(R.drawable.mall_top_bg);
                }
            }else{
                topBgImage.setImageResource(R.drawable.mall_top_bg);
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitle(){
        CommonTitleView title_bar = findViewById(com.zq.ms.R.id.title_bar);
        title_bar.getTv_title().setText(title);
    }

    @Override
    public void onMallListLoaded(String req_text, MallListBean mallListBean) {
        // Replies are matched against the current box text, so a late reply for "ca" is ignored
        // once the box holds "cat"; a null req_text is ignored as well.
        if(null != req_text && req_text.equals(searchInput.getText().toString())){
            // A reply with null data changes nothing, leaving the previous results on screen.
            if(null != mallListBean.getData()){
                if(EmptyUtils.isNotEmpty(mallListBean.getData().getList())){
                    mallItems.clear();
                    mallItems.addAll(mallListBean.getData().getList());
                    // A title_show_more_line of "1" lets item titles wrap over several lines; any
                    // other value, null included, keeps them to one line.
                    if("1".equals(mallListBean.getData().getTitle_show_more_line())){
                        adapter.setSingleLine(false);
                    }else{
                        adapter.setSingleLine(true);
                    }
                    adapter.notifyDataSetChanged();
                    // The grid background uses this colour for results and switches to white when
                    // an empty view is shown.
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.common_c_f8f8f8));
                }else{
                    // An empty result clears mallItems and shows the empty view only when
                    // empty_tips was given.
                    mallItems.clear();
                    if(StringUtils2.isNotEmpty(emptyDesc)){
                        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_mall_search, null);
                        TextView emptyTipText = emptyView.findViewById(R.id.tv_empty_tips);
                        emptyTipText.setText(emptyDesc);
                        adapter.setEmptyView(emptyView);
                        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void setPresenter(IncomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(ApiError apiError) {
        // Errors go to the base activity's handleErrorAction, and the grid keeps its current
        // contents.
        handleErrorAction(apiError);
    }
}
