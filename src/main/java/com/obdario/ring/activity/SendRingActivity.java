/*
 * Confirms giving an owned ring to a chosen user. onCreate reads the ring, the two order ids and
 * the target user from the extras, shows them and creates a RingPresenter. The confirm button
 * sends oid, the target userId and giveOid through showRingExtra. onRingInfo reports success and
 * closes the screen; onRingInfoEmpty reports failure and leaves the screen open so the user can
 * retry.
 */
package com.obdario.ring.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.R;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.ringmodule.presenter.RingContract;
import com.obdario.ringmodule.presenter.RingPresenter;

/**
 * 赠送戒指的确认页：从好友列表选中对方后打开，显示戒指和对方，确认后把已拥有的戒指订单赠送给对方。
 * Extras: ringBean、oid、give_oid、username、userId、userImage。
 */
public class SendRingActivity extends BaseRingActivity implements RingContract.RingInfoPresenter {

    private RingContract.RingView presenter;
    private RingInfoBean ringBean;
    private String oid;
    private String giveOid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ring);
        ringBean = (RingInfoBean) getIntent().getSerializableExtra("ringBean");
        oid = getIntent().getStringExtra("oid");
        giveOid = getIntent().getStringExtra("give_oid");
        String targetUserId = getIntent().getStringExtra("userId");
        // The userId extra replaces the inherited userId only when present; otherwise the
        // inherited value is what gets sent.
        if (targetUserId != null) {
            userId = targetUserId;
        }
        // Without a ringBean extra, the ring image and name keep whatever the layout defines.
        if (ringBean != null) {
            ImageLoadHelper.getInstance().display(this, ringBean.getImage(), (ImageView) findViewById(R.id.iv_send_ring_image));
            ((TextView) findViewById(R.id.tv_send_ring_name)).setText(ringBean.getName());
        }
        ImageLoadHelper.getInstance().display(this, getIntent().getStringExtra("userImage"), (ImageView) findViewById(R.id.iv_send_ring_avatar));
        ((TextView) findViewById(R.id.tv_send_ring_user)).setText(getIntent().getStringExtra("username"));
        new RingPresenter(this);
        // The fields are read when the button is tapped, so they carry the values set in onCreate.
        // presenter must already have been set through setPresenter before the first tap.
        findViewById(R.id.tv_send_ring_confirm).setOnClickListener(v -> presenter.showRingExtra(oid, userId, giveOid));
    }

    @Override
    public void setPresenter(RingContract.RingView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRingInfo(RingInfoDataBean ringInfoDataBean) {
        // A result that arrives while the activity is finishing shows no toast.
        if (isFinishing()) {
            return;
        }
        ToastUtil.show("赠送成功");
        finish();
    }

    @Override
    public void onRingInfoEmpty() {
        ToastUtil.show("赠送失败");
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachViews();
        }
        super.onDestroy();
    }
}
