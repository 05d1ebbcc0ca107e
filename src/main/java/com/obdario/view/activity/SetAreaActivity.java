/*
 * Lets the user pick a location at one of three levels: country (0), province (1) or city (2).
 * Each level is a new instance of this same activity, told its level and the chosen country or
 * province through intent extras. Every instance parses the country, province and city tree from
 * the citys.xml asset and lists one LocationItem row per entry. Picking a leaf returns result code
 * 2 with province and city extras and finishes. A city picked on a child screen is relayed back
 * through the province screen in onActivityResult.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.api.request.XmlReader;
import com.obdario.model.entity.Country;
import com.obdario.model.entity.Province;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.LocationItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择所在地的中介类,用于管理动态增添分类控件等操作
 */
public class SetAreaActivity extends BaseActivity implements
        View.OnClickListener {

    private final String tag = "SetAreaActivity";
    /** 当前地区层级 */
    private int level = 0;
    /** 读取的省市地区 */
    private ArrayList<String> cityNames = new ArrayList<String>();
    /**
     * The rows shown at province level, taken from the chosen country's province list in initData.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();
    /**
     * The full parsed tree; country rows and their click handlers index into it directly.
     */
    private ArrayList<Country> countries;
    /** 用于显示分类层次列表的listview */
    private LinearLayout regionList;
    /**
     * Comes from the region extra, or defaults to the first parsed country when that extra is
     * absent.
     */
    private Country selectedCountry;
    private Province selectedProvince;

    /** 返回和菜单按钮 */
    Button leftButton, rightButton;
    /** 中央标题控件 */
    TextView centerTitle;
    /**
     * Declared final with constant values, which makes them compile-time constants, so they can
     * serve as case labels in the switch statements below.
     */
    private final int levelCountry = 0;
    private final int levelProvince = 1;
    private final int levelCity = 2;
    /**
     * Walks the XML with nested loops: a country start tag opens a province loop, which closes at
     * the country end tag; a province start tag opens a city loop, which closes at the province
     * end tag. The outer loop ends at the countrys end tag. If the asset cannot be opened, it
     * returns an empty list.
     */
    private ArrayList<Country> readCountries() throws IOException{
        ArrayList<Country> cs = new ArrayList<Country>();
        InputStream fis;
        XmlReader reader ;
        try{
            fis  = getAssets().open("citys.xml");
        }catch(IOException e){
            e.printStackTrace();
            fis = null;
        }
        if(null != fis){
            reader = new XmlReader(fis);
            while(true){
                reader.next();
                String tagName = reader.getName();
                if(reader.getType() == XmlPullParser.START_TAG &&
                        tagName.equals("country")){
                    Country country = new Country();
                    country.setCountry(reader.getAttributeValue("name"));
                    ArrayList<Province> provinces = new ArrayList<Province>();
                    while(true){
                        reader.next();
                        tagName = reader.getName();
                        // Events without a tag name, such as text, are skipped before any name
                        // comparison.
                        if(tagName == null){
                            continue;
                        }
                        if(reader.getType() == XmlPullParser.START_TAG &&
                                tagName.equals("province")){
                            Province province = new Province();
                            province.setProvince(reader.getAttributeValue("name"));
                            ArrayList<String> cities = new ArrayList<String>();
                            while(true){
                                reader.next();
                                tagName = reader.getName();
                                if(tagName== null){
                                    continue;
                                }
                                if(reader.getType() == XmlPullParser.START_TAG &&
                                        tagName.equals("city")){
                                    // readText always returns a non-null string, so every city
                                    // element adds an entry and marks the province as having a
                                    // third level.
                                    String cityName = readText(reader);
                                    if(null != cityName){
                                        province.setThreeLevelEnable(true);
                                        cities.add(cityName);
                                    }
                                    continue;
                                }
                                // Reached at the province end tag, because a city start tag is
                                // handled above; this stores the cities and returns to the
                                // province loop.
                                if(tagName.equals("province")){
                                    province.setCityArray(cities);
                                    provinces.add(province);
                                    break;
                                }
                            }
                        }
                        else
                        if(reader.getType() == XmlPullParser.END_TAG
                                && tagName.equals("country")){
                            country.setProvinceArray(provinces);
                            cs.add(country);
                            break;
                        }
                    }
                }else
                if(reader.getType() == XmlPullParser.END_TAG &&
                        tagName.equals("countrys")){
                    break;
                }
            }
        }
        return cs;
    }

    /**
     * 添加城市Items<br>
     * 判断当前界面层次结构,添加城市名字
     */
    private void addCityItems() {
        // Each row gets the city name as its text and a null province, since city rows need only
        // their text.
        for (int i = 0; i < cityNames.size(); i++)
            addItem(this.level, i, cityNames.get(i), null);
    }

    /**
     * Passes null text because addItem reads each country's name from countries by index.
     */
    private void addCountryItems() {
        for (int i = 0; i < countries.size(); i++)
            addItem(this.level, i, null, null);

    }

    /**
     * 响应返回按钮,至返回按钮
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 初始化布局控件,设置响应事件
     */
    public void init() {
        leftButton = (Button) findViewById(R.id.button_left);
        rightButton = (Button) findViewById(R.id.button_right);
        centerTitle = (TextView) findViewById(R.id.tv_title_center);
        regionList = (LinearLayout) findViewById(R.id.region_list);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only result code 2, a finished city pick, is copied onward with its data. The screen
        // then always finishes, so backing out of the child screen also closes this one.
        if (2 == resultCode)
            setResult(2, data);
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /** 响应返回按钮和菜单按钮的点击响应事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:// 返回按钮
                finish();
                break;
            case R.id.button_right:// 菜单按钮
                // Returns result 1 with an intent naming UserBaseInfoActivity and carrying no
                // location extras.
                Intent intent = new Intent(this, UserBaseInfoActivity.class);
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // With no level extra, this defaults to province level, so a bare launch lists the
        // provinces of the first parsed country.
        this.level = getIntent().getIntExtra("level", 1);
        this.selectedCountry = (Country) getIntent().getSerializableExtra("region");
        this.selectedProvince = (Province) getIntent().getSerializableExtra("province");
        try {
            countries = readCountries();
            if (null == selectedCountry)
                selectedCountry = countries.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Province level reads from the chosen country and city level from the province passed in;
        // levels other than 0 to 2 leave every list empty and show no rows.
        switch(level){
            case levelCountry:
                try {
                    countries = readCountries();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case levelProvince:
                if(null != selectedCountry) {
                    provinces = selectedCountry.getProvinceArray();
                }
                break;
            case levelCity:
                if(null != selectedCountry && null != selectedProvince) {
                    cityNames = selectedProvince.getCityArray();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 添加省市
     */
    private void addProvinceItems() {
        // Passes each Province object along so addItem can check whether it has cities.
        for (int i = 0; i < provinces.size(); i++)
            addItem(this.level, i,
                    provinces.get(i).getProvince(),provinces.get(i));
    }
    /**
     * 判断当前用户选择的地区所在层次，添加不同等级的界面元素
     */
    private void addItemsForLevel() {
        switch(level){
            case levelCountry:
                addCountryItems();
                break;
            case levelProvince:
                addProvinceItems();
                break;
            case levelCity:
                addCityItems();
                break;
            default:
                break;
        }
    }
    /** 程序入口 */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_area_layout);
        init();
        initData();

        // 加载项目Items
        addItemsForLevel();
    }

    /**
     * 使用自付City控件动态地添加到listview控件<br>
     * 分别判断listview中显示地项目信息,默认为单层次的国家的名字<br>
     * 通过Intent传递选择的地区到 UserBaseInfoActivity 这个页面中
     *
     * @param index
     */
    private void addItem(final int level, final int index,
                         final String text, final Province province) {

        // Builds one row for the given level and index, adds it to regionList, and attaches a
        // click handler that captures the same level, index, text and province.
        LocationItem place = new LocationItem(this);
        place.setGravity(Gravity.CENTER);
        switch(level){
            case levelCity:
                // City rows are leaves, so their forward indicator is hidden.
                place.jumperView.setVisibility(View.INVISIBLE);
                place.locationText.setText(text);
                break;
            case levelProvince:
                // Province rows keep the indicator only when the province has cities to drill
                // into.
                if(!province.isThreeLevelEnable())
                    place.jumperView.setVisibility(View.INVISIBLE);
                place.locationText.setText(text);
                break;
            case levelCountry:
                Country country = countries.get(index);
                place.locationText.setText(country.getCountry());
                break;
            default:
                break;
        }
        regionList.addView(place);
        place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This intent relaunches this activity one level deeper; the leaf branches build
                // their own result intent instead.
                Intent intent = new Intent(SetAreaActivity.this,
                        SetAreaActivity.class);
                switch(level){
                    case levelCountry:
                        // A chosen country opens province level; this start is not for a result,
                        // so nothing comes back here.
                        intent.putExtra("level", 1);
                        selectedCountry= countries.get(index);
                        intent.putExtra("region",selectedCountry );
                        startActivitySlideLeft(intent);
                        break;
                    case levelProvince:
                        if(null != province){
                            // Provinces with cities open city level with request code 2. Those
                            // without cities finish at once, returning the country name as
                            // province and the province name as city.
                            if(province.isThreeLevelEnable()) {
                                intent.putExtra("level",2);
                                intent.putExtra("region",selectedCountry);
                                intent.putExtra("province",
                                        (Serializable) selectedCountry.getProvinceArray().get(index));
                                startActivityForResultSlide(intent, 2);
                            }else{
                                Intent newIntent = new Intent(SetAreaActivity.this,
                                        UserBaseInfoActivity.class);
                                newIntent.putExtra("province",selectedCountry.getCountry());
                                newIntent.putExtra("city",province.getProvince());
                                setResult(2, newIntent);
                                finish();
                            }
                        }
                        break;
                    case levelCity:
                        Intent newIntent = new Intent(SetAreaActivity.this,
                                UserBaseInfoActivity.class);
                        // The province name comes from the province passed in the intent and the
                        // city name from this row's text.
                        newIntent.putExtra("province",selectedProvince.getProvince());
                        newIntent.putExtra("city",text);
                        setResult(2, newIntent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * XML数据的解析方法,解析到的数据用String封装之后返回
     * 该方法理应封装在XmlReader中
     */
    private String readText(XmlReader xmlReader) throws IOException {
        // Expects the parser to sit on a start tag. It remembers that tag's name and appends text
        // events until an event carries the same name again, the matching end tag, so
        // <city>X</city> yields "X".
        String endTag = xmlReader.getName();
        StringBuffer result = new StringBuffer("");
        int eventType = xmlReader.next();
        while (!endTag.equals(xmlReader.getName())) {
            if (eventType == XmlPullParser.TEXT) {
                result.append(xmlReader.getText());
            }
            eventType = xmlReader.next();
        }
        return result.toString();
    }
}
