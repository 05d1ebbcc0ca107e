package com.obdario.control.reciver;

/**
 * 
 * @ClassName: AppReceiverType
 * @Description: 定义系统fst模拟广播code编码
 *
 */
public enum AppReceiverType {
	/**
	 * Fallback returned by valueOfDefault for any unknown code.
	 */
	NONE(-1),
	ART1(1),//设置主页面为推荐
	ART2(2),//设置主页面为新会员
	ART3(3),//设置主页面为附近
	ART4(4),//设置主页面为我的
	ART100(100),//更新IM状态
	ART101(101),//同步好友列表
	ART102(102),//更新状态
	ART103(103),//拿最后登陆前10分钟通知聊天列表
	ART104(104),//在聊天界面时拿最后登陆前10分钟
	ART105(105),//拿用户信息并启动私聊
	ART200(200),//注销登陆
	ART202(202),//新增成功，未登陆状态下，登陆
	ART203(203),//注册成功返回登陆页
	ART207(207),//upload版本升级
	ART208(208),//获取用户相册更新用户头像
	ART209(209),//获取用户相册列表
	ART210(210),//获取当前用户信息
	ART211(211),//更新服务地址
	ART212(212),//强制登出
	ART213(213);//上传用户图片
	private int code = -1;
	private AppReceiverType(int code) {
		this.code = code;
	}
	
	/**
	 * Linear scan over all constants. Codes must stay unique, because the first match wins. An
	 * unmatched code maps to NONE instead of throwing.
	 */
	public static AppReceiverType valueOfDefault(int code) {
		for(AppReceiverType token : values()) {
			if(token.getCode() == code) {
				return token;
			}
		}
		return NONE;
	}

	public int getCode() {
		return code;
	}
}
