/*
 * Wallet screen that shows coin and points balances above a list of wallet functions. onCreate
 * builds the list from the parallel icon and title arrays through a SimpleAdapter, then shows
 * balances cached in preferences. Every onResume starts a JsonResultTask of type 0 asking for
 * "goldcoin,jifen", and onSuccess3 for that type stores the returned values back into preferences
 * and redraws the balances. The goldCoin and points fields are shared by the cache read, the
 * network result and the display method. Rows open SetHelpActivity with different "helpName"
 * extras, except the recharge row, which only shows a toast.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.share.NewFlagStore;
import com.obdario.more.asynctask.JsonResultTask;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements ResultListener2 {

    private ListView functionListView;
    private SimpleAdapter functionAdapter;
    private TextView coinsView;
    private TextView pointsView;
    private String goldCoin;
    private String points;

    /**
     * Row map keys, matched by position to itemViewIds for SimpleAdapter binding.
     */
    private final String[] itemKeys = {"logo", "title" ,"haveNew"};
    private final int[] itemViewIds = {R.id.logoImageView, R.id.titleTextView ,R.id.newImageView};
    /**
     * itemIcons and itemTitles are parallel: index i describes one row, and buildFunctionItems
     * reads both arrays with the same index.
     */
    private final int[] itemIcons = {
            R.drawable.ms_my_way ,
            R.drawable.ms_wallet_integral_iocn,
            R.drawable.ms_my_wallet_icon,
            R.drawable.ms_wallet_bill_icon,
    };
    private final int[] itemTitles = {
            R.string.make_money_strategy,
            R.string.points_exchange,
            R.string.recharge_coins,
            R.string.coins_bill,
    };
    /**
     * Supplies the daily and newbie task flags that decide whether the points row shows its new
     * marker.
     */
    NewFlagStore vipChecker = new NewFlagStore();
    /**
     * The same list object backs functionAdapter, so rows appended to it appear once
     * notifyDataSetChanged is called.
     */
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

    /**
     * 显示金币和积分余额, 没有值时显示 0
     */
    private void removeAddedGiftViews() {
        // A null field shows "0"; an empty string is shown as it is.
        if (goldCoin != null) {
            coinsView.setText(goldCoin);
        } else {
            coinsView.setText("0");
        }
        if (points != null) {
            pointsView.setText(points);
        } else {
            pointsView.setText("0");
        }

    }

    /**
     * 读取缓存的金币和积分并显示
     */
    private void playNextGiftAnimation() {
        // Coins default to "0" and points to "" when absent. When either value counts as empty to
        // StringUtils2.isEmptyValue, display is skipped and the views keep their layout text until
        // onSuccess3 runs. Each value is read from the same store it is written to in onSuccess3.
        goldCoin = PrefsStore.getString("goldcoin", "0");
        points = ApplicationBase.defaultPreferences.getString("jifen", "");

        if (!StringUtils2.isEmptyValue(goldCoin) && !StringUtils2.isEmptyValue(points)) {
            removeAddedGiftViews();
        }
    }

    @Override
    public void onStart2(int type_method, Map<String, Object> paramsMap) {

    }

    @Override
    public void onSuccess3(int type_method, Map<String, Object> paramsMap) {

        // Type 0 matches the JsonResultTask started in onResume; other types are ignored.
        if (type_method == 0) {    //金币查询

            JSONObject result = (JSONObject) paramsMap.get("result");

            if (result != null) {
                try {
                    // A missing key keeps the previous field value, which is then written back
                    // unchanged.
                    if (result.has("goldcoin")) {
                        goldCoin = result.getString("goldcoin");
                    }
                    if (result.has("jifen")) {
                        points = result.getString("jifen");
                    }

                    // Persisting both lets playNextGiftAnimation show them on the next launch;
                    // coins go through PrefsStore and points through the default preferences.
                    PrefsStore.commitString("goldcoin", goldCoin);
                    ApplicationBase.defaultPreferences.edit().putString("jifen", points)
                            .commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs even when result is null or parsing threw, so the views show the current fields
            // or "0".
            removeAddedGiftViews();
        }
    }

    @Override
    public void onError3(int type_method, Map<String, Object> paramsMap) {

    }

    @Override
    public void onProgress(int type_method, Map<String, Object> paramsMap) {

    }

    /**
     * Appends rows without clearing the list, so a second call would duplicate them.
     * functionAdapter must already exist because the last line notifies it.
     */
    public void buildFunctionItems(List<Map<String, Object>> items) {
        Map<String, Object> item;
        for (int i = 0; i < itemIcons.length; i++) {
            // Rows 0 and 1 are added only when the "isGirl" preference is true, which is its
            // default. Example: with it false, only the recharge and bill rows are added, at
            // positions 0 and 1.
            if (i == 0 || i == 1) {     //赚钱攻略和新积分兑换
                boolean isGril = PrefsStore.getBoolean("isGirl", true);
                if (!isGril) {
                    continue;
                }
            }
            item = new HashMap<String, Object>();
            item.put(itemKeys[0], itemIcons[i]);
            item.put(itemKeys[1], itemTitles[i]);

            // Only the points row can show the new marker, and it does so when either task flag
            // from NewFlagStore is set.
            if (i == 1) {
                if (vipChecker.isDailyTaskNew() || vipChecker.isNewbieTaskNew()) {
                    item.put(itemKeys[2], true);
                } else {
                    item.put(itemKeys[2], false);
                }
            } else {
                item.put(itemKeys[2], false);
            }

            items.add(item);
        }
        functionAdapter.notifyDataSetChanged();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.rightButton:
                // Without a connection a toast is shown and the whole screen closes instead of
                // opening help.
                if (!NetState.checkNetConnection()) {
                    DialogToast.makeToast(this, "网络异常，请检查网络", 1);
                    finish();
                    return;
                }
                Intent intent = new Intent(this, SetHelpActivity.class);
                intent.putExtra("helpName", "mycredit");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        // Only the points balance layout is hidden here; the points rows in the list depend
        // separately on the "isGirl" preference.
        if (ApplicationBase.getUserInfo().getGender().equals("1")) {
            findViewById(R.id.jifenyueLayout).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.titleTextView)).setText(R.string.my_wallet);

        Button rightButton = (Button) findViewById(R.id.rightButton);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.mywallet_question_bg, 0);
        rightButton.setVisibility(View.VISIBLE);

        coinsView = (TextView) findViewById(R.id.coinsBalanceTextView);
        pointsView = (TextView) findViewById(R.id.pointsBalanceTextView);

        // Created before buildFunctionItems runs, since that method calls notifyDataSetChanged on
        // it.
        functionAdapter = new SimpleAdapter(this, items, R.layout.my_wallet_function_item,
                itemKeys, itemViewIds);
        functionAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Titles are stored as string resource ids, so setText(int) resolves them, and the
                // new marker uses INVISIBLE to keep its space. The logo falls through to false,
                // which leaves SimpleAdapter's default image binding to handle the Integer
                // drawable id.
                boolean handled = false;
                switch (view.getId()) {
                    case R.id.titleTextView:
                        TextView titleTextView = (TextView) view;
                        titleTextView.setText(((Integer) data).intValue());
                        handled = true;
                        break;
                    case R.id.newImageView:
                        boolean needShow = ((Boolean) data).booleanValue();
                        view.setVisibility(needShow ? View.VISIBLE : View.INVISIBLE);
                        handled = true;
                        break;
                    default:
                        break;
                }
                return handled;
            }
        });
        functionListView = (ListView) findViewById(R.id.functionListView);
        functionListView.setAdapter(functionAdapter);
        functionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows are identified by which title id their map contains rather than by
                // position, because rows 0 and 1 may be absent and shift the others.
                HashMap item = (HashMap) adapterView.getItemAtPosition(position);
                if (item.containsValue(itemTitles[2])) {
                    CommonUtils.showDefaultToast(MyWalletActivity.this);

                } else if (item.containsValue(itemTitles[3])) {
                    Intent intent = new Intent(MyWalletActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "GoldList");
                    startActivity(intent);
                } else if (item.containsValue(itemTitles[0])) {
                    Intent intent = new Intent(MyWalletActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "makemoneystrategy");
                    startActivity(intent);
                } else if (item.containsValue(itemTitles[1])) {
                    Intent intent = new Intent(MyWalletActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "PointsMall");
                    startActivity(intent);
                }
            }
        });

        // Rows are built first, then cached balances are shown; fresh balances arrive later from
        // the request started in onResume.
        buildFunctionItems(items);
        playNextGiftAnimation();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the balances refresh whenever the screen returns to the
        // foreground; the single argument names both fields, separated by a comma.
        new JsonResultTask(MyWalletActivity.this, 0).execute(new String[]{"goldcoin,jifen"});
    }

}
