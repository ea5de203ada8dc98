package com.obvanix.app.account.bean;

public class LoginInfo {
	/**
	 * null, not "", marks a missing or failed login, so test for null.
	 */
	public String user_id = null;// 用户ID,null代表用户未登录成功
	public String username = "";// 用户名,
	public String nickname = "";// 昵称,
	public String mobile = "";// 手机号,
	public String avatar_url = "";// 头像地址,
	public String uuid = "";// 升学的校验码,
	public String create_time = "";// 创建时间,
	/**
	 * Has no default, so it stays null until a login fills it.
	 */
	public String token;
	public int level;//用户等级
	/**
	 * Defaults to the string "0", not null or a number.
	 */
	public String subject_id = "0";//意向科目的id
	public String subject_name = "";//意向科目名字
	public String profession = "";//职业
	public int city;//意向地点
	public int province;//意向省份
	public String city_name = "";//意向地点
	public String province_name = "";//意向省
	/**
	 * Defaults to true, so a fresh object asks for a profile update.
	 */
	public boolean isUpdate = true;//true-需要更新个人资料 false-不更新
	public String id_card_no;//身份证号码
	public String realname;//真实姓名
	public int gender;//1-男,2-女
	public long experience;//经验值
	/**
	 * Held as a string with default "0"; parse it before doing arithmetic.
	 */
	public String meiyuan = "0";//美元
	public long brithday;
	public int coin;//金币
	public int diamond;//钻石
	public int follower_cnt;//关注数量
	public int followee_cnt; //粉丝数量

	public int is_bind_mobile;
	public String weixin_nickname;
	public String qq_nickname;
	public int is_bind_qq;
	public int is_bind_weixin;

	public int agreed_query_score; //0-未同意 1-已同意
	public int auto_remove_error_question; //错题本自动移除1-是 0-否
	public int become_anchor; // 1-开通主播 0-未开通
	public int valid_vip; //1-是 0-否
	public int unsign_protocol_cnt;
	public String personal_sign;
	public String locationCity;
	public String h5_token;
	public String vip_sms_switch; //1-已开启短信提醒 2-未开启短信提醒
	public String medal_url; //勋章图片


	public LoginInfo() {

	}

	public LoginInfo(String nickname) {
		this.nickname = nickname;
	}

}
