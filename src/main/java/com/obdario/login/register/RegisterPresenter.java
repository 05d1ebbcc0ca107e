/*
 * Implements the registration presenter. The form-config getters read JSON from PreferenceStore or
 * LoginModuleManager and parse it on the calling thread, while the nickname check, login and
 * registration each start a background task and answer through callbacks. Each constructor stores
 * one view in its own field and hands the presenter to that view via setPresenter, so the field
 * that is set decides who hears about results. Every callback checks its field for null, so
 * results that arrive after detach are dropped.
 */
package com.obdario.login.register;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.asynctask.LoginAsyncTask2;
import com.obdario.common.asynctask.LoginTask;
import com.obdario.common.asynctask.ShanyanLoginAsyncTaskNew;
import com.obdario.common.util.StringUtils2;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.data.model.AvatarConfigModel;
import com.obdario.login.data.model.BirthdayConfigModel;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.LoginModuleManager;
import com.obdario.login.task.CheckNicknameTask;
import com.obdario.login.task.UserLoginTask;
import com.obdario.e0.display.DateUtil2;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * @ClassName RegisterPresenter
 * @Description 注册Presenter
 */
public class RegisterPresenter implements RegisterContract.RegisterView, com.obdario.login.presenter.LoginContract.Presenter {
    //注册逻辑 start
    private RegisterContract.RegisterSuccessCallbackView registerView;
    /**
     * The five view fields are private and only the constructors assign them, so on any one
     * presenter at most one field is non-null until detach clears them all.
     */
    private RegisterContract.RegisterSuccessView birthdayView;
    private RegisterContract.NicknameView checkView;
    private RegisterContract.LoginCallbackView loginView;
    private RegisterContract.BaseRegisterView baseView;

    @Override
    public void start() {

    }

    /**
     * Handing the presenter to the view inside the constructor lets the view call it as soon as
     * construction returns; a null view throws a NullPointerException here.
     */
    public RegisterPresenter(RegisterContract.RegisterSuccessCallbackView view) {
        this.registerView = view;
        registerView.setPresenter(this);
    }

    public RegisterPresenter(RegisterContract.RegisterSuccessView view) {
        this.birthdayView = view;
        birthdayView.setPresenter(this);
    }

    /**
     * Only a presenter built with this constructor delivers the results of loginWithShanyan,
     * registerByPhone and registerByCode.
     */
    public RegisterPresenter(RegisterContract.LoginCallbackView view) {
        this.loginView = view;
        loginView.setPresenter(this);
    }

    public RegisterPresenter(RegisterContract.BaseRegisterView view) {
        this.baseView = view;
        baseView.setPresenter(this);
    }
    /**
     * checkNickname reports only to this view, and this view also hears the outcome of
     * submitRegisterInfo.
     */
    public RegisterPresenter(RegisterContract.NicknameView nicknameView) {
        this.checkView = nicknameView;
        checkView.setPresenter(this);
    }

    @Override
    public void detach() {
        // Once every field is null, each pending callback finds no view and does nothing; this
        // method does not stop the tasks that are already running.
        checkView = null;
        birthdayView = null;
        registerView = null;
        baseView = null;
        loginView = null;
    }




    /**
     * 昵称
     *
     * @param nickname
     */
    @Override
    public void checkNickname(String nickname) {
        // On success the view gets the nickname from the response bean, so the page receives the
        // server's value rather than the argument.
        new CheckNicknameTask(nickname, new AsyncTaskCallback<LoginResultBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(LoginResultBean loginResultBean) {
                if (checkView != null) {
                    checkView.onNicknameChecked(loginResultBean.nickname);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (checkView != null) {
                    // With the default NicknameView.onError, the error reaches onNetError first
                    // and then handleError.
                    checkView.onError(error);
                }
            }
        }).executeTask();
    }

    /**
     * 闪验登录
     *
     * @param mobileLoginType
     */
    @Override
    public void loginWithShanyan(String mobileLoginType) {
        // The method parameter is passed as the task's last constructor argument; a success with a
        // null UserLoginInfo is silently ignored.
        new ShanyanLoginAsyncTaskNew(new AsyncTaskCallback<UserLoginInfo>() {
            @Override
            public void dobeforeAscTask() {

            }


            @Override
            public void doAfterAscTaskSuccess(UserLoginInfo userLoginInfo) {
                if (userLoginInfo != null && loginView != null) {
                    loginView.onLoginSuccess(userLoginInfo);
                }
            }


            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (loginView != null) {
                    loginView.onError(error);
                }
            }
        }, mobileLoginType).executeTask();
    }

    @Override
    public ImageConfigModel getImageConfig() {
        // A stored empty string means there is no configuration, and the method returns null;
        // anything else goes to GsonParser as an ImageConfigModel.
        String imageLoginConfig = PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_IMAGE_CFG","");
        if(!StringUtils2.isNullOrEmpty(imageLoginConfig)){
            return new GsonParser().fromJson(imageLoginConfig, ImageConfigModel.class);
        }
        return null;


    }

    @Override
    public NicknameConfigModel getNicknameConfig() {
        // Same pattern as getImageConfig: returns null when nothing is stored under the key.
        String nicknameConf = PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_NICKNAME_CFG","");
        if(!StringUtils2.isNullOrEmpty(nicknameConf)){
            return new GsonParser().fromJson(nicknameConf, NicknameConfigModel.class);
        }
        return null;


    }

    @Override
    public InvitionCodeConfigModel getInvitationCodeConfig() {
        // Same pattern again, for the invitation-code config key.
        String invitationCodeConf = PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_INVITATION_CODE_CFG","");
        if(!StringUtils2.isNullOrEmpty(invitationCodeConf)){
            return new GsonParser().fromJson(invitationCodeConf, InvitionCodeConfigModel.class);
        }
        return null;


    }

    @Override
    public AvatarConfigModel getAvatarConfig() {
        // Unlike the stored-config getters, this value comes from LoginModuleManager and goes
        // straight to the parser with no emptiness check.
        String avatarConfig = LoginModuleManager.getInstance().getConfigAvatar();
        return new GsonParser().fromJson(avatarConfig, AvatarConfigModel.class);

    }


    @Override
    public EducationConfigModel getEducationConfig() {
        // Never returns null: an empty stored value, or a parse that yields null, falls back to a
        // new EducationConfigModel.
        String educationConfig = PreferenceStore.getInstance().getStringValue("login_KEY_REGISTER_EDUCATION_CONFIG", "");
        if(StringUtil.isNotEmpty(educationConfig)){
            EducationConfigModel educationConfigModel = new GsonParser().fromJson(educationConfig,EducationConfigModel.class);
            if(educationConfigModel != null){
                return educationConfigModel;
            }
        }
        return new EducationConfigModel();
    }



    @Override
    public BirthdayConfigModel getBirthday() {
        // Reads the same key that getDefaultBirthday reads, but maps the whole JSON to a
        // BirthdayConfigModel.
        String birthdayConfig = PreferenceStore.getInstance().getString4("login_KEY_CONFIG_BIRTHDAY_CFG");
        return new GsonParser().fromJson(birthdayConfig, BirthdayConfigModel.class);

    }



    @Override
    public GenderConfigModel getGenderConfig() {
        // The JSON must contain objects "boy" and "girl", each with string fields "msg" and
        // "type". A missing key makes getJSONObject or getString throw, and the catch then returns
        // null; an empty config also returns null.
        String isSexMsgConfig = LoginModuleManager.getInstance().getSexMsgConfig();
        if (StringUtil.isNotEmpty(isSexMsgConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(isSexMsgConfig);
                GenderConfigModel genderConfigModel = new GenderConfigModel();
                JSONObject boy = jsonObject.getJSONObject("boy");
                genderConfigModel.setBoyMsg(boy.getString("msg"));
                genderConfigModel.setBoyType(boy.getString("type"));
                JSONObject girl = jsonObject.getJSONObject("girl");
                genderConfigModel.setGirlMsg(girl.getString("msg"));
                genderConfigModel.setGirlType(girl.getString("type"));
                return genderConfigModel;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * @param userName
     * @param password
     * @param checkType
     */
    @Override
    public void registerByPhone(String userName, String password, String checkType) {
        // Phone registration goes through LoginAsyncTask2 and reports to loginView, with the same
        // callback handling as registerByCode.
        new LoginAsyncTask2(new AsyncTaskCallback<UserLoginInfo>() {
            @Override
            public void dobeforeAscTask() {

            }


            @Override
            public void doAfterAscTaskSuccess(UserLoginInfo userLoginInfo) {
                if (userLoginInfo != null && loginView != null) {
                    loginView.onLoginSuccess(userLoginInfo);
                }
            }


            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (loginView != null) {
                    loginView.onError(error);
                }
            }
        }, userName, password, checkType).executeTask();
    }


    @Override
    public String getDefaultBirthday(String gender) {
        String birthday = "";
        // The default "{}" stands for a missing birthday config and selects the built-in dates
        // below.
        String birthdayConfJson = PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_BIRTHDAY_CFG", "{}");
        try {
            if (!"{}".equals(birthdayConfJson)) {
                JSONObject jsonObject = new JSONObject(birthdayConfJson);
                // With a stored config, UserInfo.MAN reads key "boy", UserInfo.WOMAN reads "girl",
                // and any other value reads "all"; a missing key gives an empty string.
                if (UserInfo.MAN.equals(gender)) {
                    birthday = jsonObject.optString("boy", "");
                } else if (UserInfo.WOMAN.equals(gender)) {
                    birthday = jsonObject.optString("girl", "");
                } else {
                    birthday = jsonObject.optString("all", "");
                }
            } else {
                // Without a config, the gender fixes only the year (1993 for MAN, 1996 for WOMAN,
                // 1995 otherwise). Month and day are today's, so the result is year-MM-dd.
                String year;
                String month;
                String date;
                if (UserInfo.MAN.equals(gender)) {
                    year = "1993";
                    month = DateUtil2.formatCalendar(Calendar.getInstance(), "MM");
                    date = DateUtil2.formatCalendar(Calendar.getInstance(), "dd");
                    birthday = year + "-" + month + "-" + date;
                } else if (UserInfo.WOMAN.equals(gender)) {
                    year = "1996";
                    month = DateUtil2.formatCalendar(Calendar.getInstance(), "MM");
                    date = DateUtil2.formatCalendar(Calendar.getInstance(), "dd");
                    birthday = year + "-" + month + "-" + date;
                } else {
                    year = "1995";
                    month = DateUtil2.formatCalendar(Calendar.getInstance(), "MM");
                    date = DateUtil2.formatCalendar(Calendar.getInstance(), "dd");
                    birthday = year + "-" + month + "-" + date;
                }
            }
        } catch (Exception e) {

        }

        // Every assignment to birthday is the last step of its branch, so an exception, for
        // example from malformed stored JSON, leaves it as the empty string returned here.
        return birthday;
    }

    /**
     * @param userName
     * @param password
     * @param checkType
     */
    @Override
    public void registerByCode(String userName, String password, String checkType) {
        // The third argument goes to LoginTask unchanged; callbacks behave as in registerByPhone.
        new LoginTask(new AsyncTaskCallback<UserLoginInfo>() {
            @Override
            public void dobeforeAscTask() {

            }


            @Override
            public void doAfterAscTaskSuccess(UserLoginInfo userLoginInfo) {
                if (userLoginInfo != null && loginView != null) {
                    loginView.onLoginSuccess(userLoginInfo);
                }
            }


            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (loginView != null) {
                    loginView.onError(error);
                }
            }
        }, userName, password, checkType).executeTask();
    }

    @Override
    public void submitRegisterInfo(String step, UserInfo userInfo) {
        // registerResult is the stored int under login_KEY_REGISTER_INFO_A only when step is "1";
        // every other step, including "3", sends 0.
        int registerResult = 0;
        if ("1".equals(step)) {
            registerResult = PreferenceStore.getInstance().getInt3("login_KEY_REGISTER_INFO_A");
        } else if ("3".equals(step)) {
        }
        new UserLoginTask(step, registerResult, userInfo, new AsyncTaskCallback<LoginResultBean>() {
            @Override
            public void dobeforeAscTask() {

            }


            @Override
            public void doAfterAscTaskSuccess(LoginResultBean loginResultBean) {
                // Success and failure go to registerView, checkView and birthdayView, whichever
                // are set; loginView and baseView are never told, so pages built with those
                // constructors get no result.
                if (registerView != null) {
                    registerView.onSuccess();
                }

                if (checkView != null) {
                    checkView.onSuccess();
                }

                if (birthdayView != null) {
                    birthdayView.onSuccess();
                }
            }


            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (registerView != null) {
                    registerView.onError(error);
                }

                if (checkView != null) {
                    // For a NicknameView, this reaches both onNetError and handleError through the
                    // default onError.
                    checkView.onError(error);
                }

                if (birthdayView != null) {
                    birthdayView.onError(error);
                }
            }
        }).executeTask();


    }
    //注册逻辑 end
}
