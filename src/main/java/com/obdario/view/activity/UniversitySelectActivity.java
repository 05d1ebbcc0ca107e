/*
 * Lets the user pick a university by typing: the presenter loads the full list, and
 * showUniversities fills the search box with the name passed in. Each text change filters the list
 * by substring into displayItems, which a MultiTypeAdapter shows. A choice is set by an exact name
 * match while typing or by tapping a row, and finish returns it to the caller, with result code
 * and contents chosen by the scene extra. In scene 3 the right-hand button also saves the choice
 * through SetUserInfoTask before closing.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.SearchView;
import com.obdario.R;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.contract.ProfileContract;
import com.obdario.me.contract.ProfilePresenter;
import com.obdario.callback.AscTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoTask;
import com.obdario.view.model.binder.UniversityBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class UniversitySelectActivity extends BaseActivity implements ProfileContract.View2 {

    /**
     * Scene comes from the KEY_UNIVERSITY_SCENE extra: 3 saves the choice to the profile, 4
     * returns free text with RESULT_OK and widens the search bar, and the rest return 18005.
     */
    public interface SceneType{
        String SCENE_1 = "1";
        String SCENE_2 = "2";
        String SCENE_3 = "3";
        String SCENE_4 = "4";
    }

    private ProfileContract.Presenter presenter;

    private SearchView          searchView;
    private RecyclerView        recyclerView;
    private MultiTypeAdapter    adapter;

    private List<UniversityBean> universities;
    /**
     * Mixed list of UniversityBean rows and an EmptyItem hint; the adapter holds this same list,
     * so it is changed in place and then notified.
     */
    private List                 displayItems = new ArrayList<>();

    /**
     * Set by an exact name match while typing or by tapping a row, and cleared on every text
     * change.
     */
    private UniversityBean    selectedUniversity;
    private String            initialName;
    private String            scene;
    private CommonTitleView   titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openCheckSoftInput = true;
        setContentView(R.layout.activity_university_select);

        initialName = getIntent().getStringExtra("KEY_UNIVERSITY2");
        scene = getIntent().getStringExtra("KEY_UNIVERSITY_SCENE");

        new ProfilePresenter(this);
        // start is called on the field, so the ProfilePresenter constructor must already have
        // assigned it through setPresenter.
        presenter.start();

        initTitle();
        initView();
        initData();

        // The keyboard is shown 250 ms later, after the layout has been set up.
        searchView.getEt_search().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(UniversitySelectActivity.this, searchView.getEt_search());
            }
        },250);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void initSearchListener() {
        searchView.setOnSearchViewListener(new SearchView.OnSearchViewListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change rebuilds the results from scratch and drops any earlier choice.
                displayItems.clear();
                selectedUniversity = null;
                // Spaces are removed before matching, so typing "A B" searches for "AB"; if
                // several names equal the query exactly, the last one wins.
                String name = StringUtils2.nullToEmpty(s.toString()).replace(" ", "");
                if (EmptyUtils.isNotEmpty(universities) && !StringUtils2.isEmptyValue(name)){
                    for(int i=0; i < universities.size(); i++)
                    {
                        UniversityBean universityBean = universities.get(i);
                        if(TextUtil.orEmpty(universityBean.getName()).contains(name))
                        {
                            // Each matching bean keeps the current query through setField before
                            // it is shown.
                            universityBean.setField(name);
                            displayItems.add(universityBean);
                            if ( TextUtil.orEmpty(universityBean.getName()).equals(name) ) {
                                selectedUniversity = universityBean;
                            }
                        }
                    }
                }

                // 没有匹配结果且输入不为空时，显示无匹配提示
                if (displayItems.size() <= 0 && s.length() > 0){
                    displayItems.add(new CommonEmptyBinder.EmptyItem(R.drawable.ms_message_empty,"没有匹配院校"));
                }

                adapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // In scene 4, any non-empty text is returned as a new bean carrying only that name; with
        // empty text no result is set.
        if (SceneType.SCENE_4.equals(scene)){
            String searchStr = searchView.getEt_search().getText().toString();
            if(!StringUtil.isNullOrEmpty(searchStr)){
                selectedUniversity = new UniversityBean();
                selectedUniversity.setName(searchStr);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("KEY_UNIVERSITY", selectedUniversity);
                setResult(Activity.RESULT_OK,resultIntent);
            }
        } else {
            // Other scenes always return code 18005, with the bean attached only when one was
            // chosen.
            if (selectedUniversity != null) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("KEY_UNIVERSITY", selectedUniversity);
                setResult(18005,resultIntent);
            } else {
                setResult(18005);
            }
        }
        super.finish();
    }

    private void initData() {
        initSearchListener();

        presenter.loadUniversities();
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setTextColor(getResources().getColor(R.color.save_text_color));

        if (SceneType.SCENE_1.equals(scene) || SceneType.SCENE_3.equals(scene)) {
            titleView.getTv_right().setText("");
        } else if (SceneType.SCENE_2.equals(scene) || SceneType.SCENE_4.equals(scene)) {
            titleView.getTv_right().setText("");
        }

        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In scene 3 with a choice, the task runs asynchronously and finish is called
                // without waiting; on a non-null reply it sends the set-university event and
                // toasts the returned content.
                if (SceneType.SCENE_3.equals(scene)){
                    UserInfo userInfo = new UserInfo();

                    if (selectedUniversity != null){
                        userInfo.setUniversityBean(selectedUniversity);

                        new SetUserInfoTask(new AscTaskCallback() {
                            @Override
                            public void dobeforeAscTask() {}

                            @Override
                            public void doAfterAscTask(BaseBean entity) {
                                if (entity!=null){
                                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_002", "obdario://setuniversity"));
                                    ToastUtil.show(entity.content);
                                }
                            }
                        }).executeTask(userInfo);
                    }
                }
                finish();
            }
        });

    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.searchView);
        // Scene 4 drops the LEFT_OF rule and adds 40 dp of right padding to the search layout.
        if (SceneType.SCENE_4.equals(scene)){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchView.searchLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            searchView.searchLayout.setLayoutParams(layoutParams);
            searchView.searchLayout.setPadding(0,0, DeviceInfoUtils.dpToPx(ApplicationBase.ctx,40),0);
        }
        recyclerView = (RecyclerView) findViewById(com.zq.ms.R.id.recyclerView);
        adapter = new MultiTypeAdapter(displayItems);
        BaseBinder itemBinder = new UniversityBinder();
        itemBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<UniversityBean>() {
            @Override
            public void OnItemClick(View v, UniversityBean item) {
                if (item != null){
                    selectedUniversity = item;

                    searchView.getEt_search().setText(TextUtil.orEmpty(item.getName()));
                    searchView.getEt_search().setSelection(searchView.getEt_search().getText().length());
                }
                // The list is cleared after the chosen name is put in the box, so the results are
                // hidden once a row is tapped.
                displayItems.clear();
                adapter.notifyDataSetChanged();
            }
        });

        // Both row types need a binder, since displayItems may hold either.
        adapter.register(UniversityBean.class,itemBinder);
        adapter.register(CommonEmptyBinder.EmptyItem.class,new CommonEmptyBinder());

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showUniversities(List<UniversityBean> universityList) {
        this.universities = universityList;
        // The initial name is filled in only when the list is non-empty, so the first filter runs
        // against loaded data; an exception from setSelection is ignored.
        if (EmptyUtils.isNotEmpty(universities)){
            searchView.getEt_search().setText(TextUtil.orEmpty(initialName));
            try {
                searchView.getEt_search().setSelection(searchView.getEt_search().getText().length());
            }catch (Exception e){
            }
        }
    }

    @Override
    public void showGuardError(ApiError error) {

    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
