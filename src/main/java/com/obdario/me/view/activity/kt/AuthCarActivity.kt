/*
 * Collects one or two photos, a car brand and a model, and submits them through the AuthContract
 * presenter as a car verification request. Each photo is taken by the system camera into a temp
 * file, compressed off the main thread, and the compressed path becomes that slot's selection. The
 * brand picker returns brand and model through onActivityResult. Submission is gated by checkBtn,
 * which reopens the first missing input, and single mode shows and requires only the first slot.
 */
package com.obdario.me.view.activity.kt

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.FileProvider

import com.rensavio.android.sdk.base.config.GlobalConfig
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.android.sdk.status.ToastUtil
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.core.AppConstants
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.compress.Luban
import com.obdario.R
import com.obdario.auth.presenter.AuthContract
import com.obdario.auth.presenter.AuthPresenter
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.control.tools.FileUtils
import com.obdario.control.tools.MediaManager
import com.obdario.me.model.bean.CarBrandData
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.view.BaseObdaRioActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_auth_car.*

import java.io.File

class AuthCarActivity : BaseObdaRioActivity(), AuthContract.ViewAuthCar {
    /**
     * Assigned only in setPresenter and stays null until then; every presenter call uses a safe
     * call and is skipped while it is null.
     */
    private var mPresenter: AuthContract.Presenter? = null
    private var selectCarBrand: CarBrandData? = null
    private var selectCarModel: String? = null
    private var mFaceGifHelper: FaceGifHelper? = null
    private var isSingle = false
    private val radius = DensityUtils.dp2px(GlobalConfig.appContext, 5)
    /**
     * Path of the compressed photo that is submitted; it stays empty until a capture succeeds,
     * even when a default picture is shown from the intent extras, so checkBtn still asks for a
     * new photo.
     */
    private var selectPic1 = ""
    /**
     * File the camera writes into for slot 1; it is deleted once compression succeeds.
     */
    private var selectPic1Temp = ""
    private var selectPic2 = ""
    private var selectPic2Temp = ""
    private var leftDefaultPic = ""
    private var rightDefaultPic = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_car)
        mFaceGifHelper = FaceGifHelper(this)
        mFaceGifHelper?.startThread()
        leftDefaultPic = intent.getStringExtra("me_LEFT_PIC")?:""
        rightDefaultPic = intent.getStringExtra("me_RIGHT_PIC")?:""
        val tag = intent.getStringExtra("me_KEY_SINGLE_PIC")?:""
        // Single mode is on only when the extra is exactly "1"; a missing extra becomes "" and
        // leaves it off.
        isSingle = "1" == tag
        initView()
        // The new presenter is not kept here; the next call runs only if setPresenter has already
        // stored one.
        AuthPresenter(this)
        mPresenter?.loadEduOptions("car_verify")
    }

    /**
     * The presenter is detached and the helper stopped before super.onDestroy, while the activity
     * is still intact.
     */
    override fun onDestroy() {
        mPresenter?.onDetached()
        mFaceGifHelper?.stopAll()
        mFaceGifHelper?.wakeUp()
        super.onDestroy()
    }

    /**
     * Returns true when submission must stop, and for the first missing input opens the screen
     * that supplies it. The checks run in order: photo 1, photo 2 (skipped in single mode), then
     * brand and model. Example: single mode, photo 1 set, brand and model chosen gives false, so
     * submit goes ahead.
     */
    private fun checkBtn(): Boolean {
        when {
            StringUtils2.isBlank(selectPic1) -> {
                ToastUtil.showToast("请上传照片")
                openCamera(REQUEST_CODE_PIC_1)
                return true
            }
            (!isSingle) && StringUtils2.isBlank(selectPic2) -> {
                ToastUtil.showToast("请上传照片")
                openCamera(REQUEST_CODE_PIC_2)
                return true
            }
            StringUtils2.isBlank(selectCarBrand?.name ?: "") || StringUtils2.isBlank(selectCarModel ?: "") -> {
                ToastUtil.showToast("请选择车辆品牌")
                startActivityForResult(Intent(this, SelectCarBrandActivity::class.java), REQUEST_CODE_CAR_BRAND)
                return true
            }
            else -> return false
        }
    }

    /**
     * 初始化ui以及事件绑定
     */
    private fun initView() {
        auth_pic_1!!.setData(leftDefaultPic, "*行驶证正面照片", "*照片需露出车牌号和姓名")
        auth_pic_1!!.setPicSelectListener(View.OnClickListener {
            openCamera(REQUEST_CODE_PIC_1)
        })
        auth_pic_2!!.setData(rightDefaultPic, "*手持行驶证照片", "*照片需露出人脸，车牌号和姓名")
        auth_pic_2!!.setPicSelectListener(View.OnClickListener {
            openCamera(REQUEST_CODE_PIC_2)
        })
        ll_choose_car.setOnClickListener { v: View? ->
            if (!ActivityUtils.isFastClick(200)) {
                startActivityForResult(Intent(this, SelectCarBrandActivity::class.java), REQUEST_CODE_CAR_BRAND)
            }
        }
        // Taps that isFastClick reports within 200 are ignored, so one tap cannot send the request
        // twice.
        btn_submit.setOnClickListener(View.OnClickListener {
            if (ActivityUtils.isFastClick(200)) return@OnClickListener
            if (checkBtn()) {
                return@OnClickListener
            }
            val request = AuthCarRequest()
            request.brand = selectCarBrand?.name ?: ""
            request.model = selectCarModel ?: ""
            request.logo = selectCarBrand?.image ?: ""
            val arrayList = ArrayList<PicUrlData>()
            val pic1 = PicUrlData()
            pic1.url = selectPic1
            arrayList.add(pic1)
            // Photo 2 is added only when set, so in single mode the list holds one entry.
            if (StringUtils2.isNotEmpty(selectPic2)) {
                val pic2 = PicUrlData()
                pic2.url = selectPic2
                arrayList.add(pic2)
            }
            request.pic = arrayList
            mPresenter?.submitCarAuth(request)
            // The progress is dismissed in showErrorMessage or showError when the presenter
            // answers.
            showLoadingProgress()
        })
        // Single mode hides slot 2 and gives slot 1 a fixed 230 dp width with zero weight and a
        // 152 dp image height, so it no longer shares the row by weight.
        if (isSingle) {
            auth_pic_2.visibility = View.GONE
            val pic1Lp = auth_pic_1?.ivPic?.layoutParams
            pic1Lp?.height = DensityUtils.dp2px(this@AuthCarActivity, 152)
            auth_pic_1?.ivPic?.layoutParams = pic1Lp
            val lp = auth_pic_1.layoutParams as LinearLayout.LayoutParams
            lp.width = DensityUtils.dp2px(this@AuthCarActivity, 230)
            lp.weight = 0f
            auth_pic_1.layoutParams = lp
        }
    }

    private fun openCamera(requestCode: Int) {
        // Both permissions are passed as one string joined by "-". Without them the permission
        // screen opens with code 9911, which onActivityResult does not handle, so the user must
        // tap again after granting.
        val permission = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!permission) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .navigation(this@AuthCarActivity, 9911)
            return
        }
        // requestCode picks the slot. Each call makes a fresh temp path and replaces the slot's
        // previous temp value.
        var path = ""
        if (requestCode == REQUEST_CODE_PIC_1) {
            selectPic1Temp = MediaManager.getTempJpgPath()
            FileUtils.createFile(selectPic1Temp)
            path = selectPic1Temp
        } else if (requestCode == REQUEST_CODE_PIC_2) {
            selectPic2Temp = MediaManager.getTempJpgPath()
            FileUtils.createFile(selectPic2Temp)
            path = selectPic2Temp
        }
        val file = File(path)
        val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
        } else {//否则使用Uri.fromFile(file)方法获取Uri
            Uri.fromFile(file)
        }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        // The camera writes the full image to EXTRA_OUTPUT, so the result Intent's data is not
        // read for photos.
        startActivityForResult(cameraIntent, requestCode)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so earlier selections stay as they were.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_PIC_1 -> {
                    // The map runs on the io scheduler after observeOn and takes the first file
                    // Luban returns. The result is handled back on the main thread.
                    Flowable.just(selectPic1Temp)
                            .observeOn(Schedulers.io())
                            .map { path ->
                                Luban.with(baseContext)
                                        .setTargetDir(AppConstants.AUTHENTICITY_DIR)
                                        .ignoreBy(100)
                                        .load(path)
                                        .get()[0]
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                selectPic1 = it.absolutePath
                                FileStorageUtils.deletePath(selectPic1Temp)
                                auth_pic_1.setPicData(selectPic1)
                            }, {
                                // On failure the slot keeps its previous selection, and the temp
                                // file is not deleted.
                                ToastUtil.showToast("图片处理失败，请重新拍摄")
                            })
                }
                REQUEST_CODE_PIC_2 -> {
                    Flowable.just(selectPic2Temp)
                            .observeOn(Schedulers.io())
                            .map { path ->
                                Luban
                                        .with(baseContext)
                                        .setTargetDir(AppConstants.AUTHENTICITY_DIR)
                                        .ignoreBy(100)
                                        .load(path)
                                        .get()[0]
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                selectPic2 = it.absolutePath
                                FileStorageUtils.deletePath(selectPic2Temp)
                                auth_pic_2.setPicData(selectPic2)
                            }, {
                                ToastUtil.showToast("图片处理失败，请重新拍摄")
                            })

                }
                REQUEST_CODE_CAR_BRAND -> {
                    // Brand and model are each replaced only when present in the result, so a
                    // result with only one keeps the other from before.
                    if (data?.getSerializableExtra("me_KEY_RESULT_CAR_BRAND") != null && data.getSerializableExtra("me_KEY_RESULT_CAR_BRAND") is CarBrandData) {
                        selectCarBrand = data.getSerializableExtra("me_KEY_RESULT_CAR_BRAND") as CarBrandData
                    }
                    if (data?.getStringExtra("me_KEY_RESULT_CAR_MODEL") != null) {
                        selectCarModel = data.getStringExtra("me_KEY_RESULT_CAR_MODEL")
                    }
                    selectCarBrand?.let { brand ->
                        iv_car_logo.setImageResource(0)
                        iv_car_logo.post(Runnable {
                            ImageLoadHelper.getInstance().displayWithPlaceholder(this@AuthCarActivity, brand.image, iv_car_logo, 0)
                        })
                        iv_car_logo.visibility = View.VISIBLE
                        // Label is brand name and model joined by a dash, for example "A" and "B"
                        // give "A-B".
                        tv_car_model.text = "${brand.name}-$selectCarModel"
                    }
                }
            }
        }
    }

    /**
     * Ends the flow: dismisses the progress, shows content or a fixed fallback text when it is
     * null, and closes the activity.
     */
    override fun showErrorMessage(content: String?) {
        dismissLoadingProgress()
        ToastUtil.showToast(content ?: "提交成功，请耐心等待审核")
        finish()
    }

    /**
     * Fills the title and hands bottom_content and tv_question to the face helper, using empty
     * strings for missing data.
     */
    override fun showInitData(authInitData: AuthInitData?) {
        tv_title_name?.text = authInitData?.title ?: ""
        mFaceGifHelper?.setFaceText(null,tv_question,authInitData?.bottom_content ?: "",null,null,true)
    }

    override fun showError(errorItem: ApiError?) {
        dismissLoadingProgress()
        handleErrorAction(errorItem)
    }

    companion object {
        /**
         * Codes 100 and 101 serve as both the camera request code and the slot selector in
         * openCamera and onActivityResult.
         */
        private const val REQUEST_CODE_PIC_1 = 100
        private const val REQUEST_CODE_PIC_2 = 101
        private const val REQUEST_CODE_CAR_BRAND = 102
    }

    override fun setPresenter(presenter: AuthContract.Presenter?) {
        this.mPresenter = presenter
    }
}
