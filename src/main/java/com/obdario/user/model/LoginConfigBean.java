/*
 * Holds the texts and switches for the login and password-reset screens. Every field is a String
 * without an initial value, so each getter returns null until its setter or a parser fills it.
 * Flags such as `allow_connect_login` and the two "hidden" fields are strings too, so callers must
 * compare them as text rather than read them as booleans.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class LoginConfigBean implements Serializable {
 
    /**
     * The fields fall into three groups by prefix: general login (`slogan` to `login_input_desc`),
     * password entry (`password_*`) and reset (`reset_*`).
     */
    private String slogan;
    private String agreement_content;
    /**
     * A string-valued switch, so its meaning depends on the text compared against it.
     */
    private String allow_connect_login;
    private String login_title;
    private String login_input_desc;
    private String password_title;
    private String password_desc;
    /**
     * A string flag rather than a boolean, read the same way as `reset_edit_hidden`.
     */
    private String password_edit_hidden;
    private String password_edit_hint;
    private String reset_title;
    private String reset_edit_hidden;
    /**
     * The reset screen has two separate hints, one for the new password and one for its
     * confirmation.
     */
    private String reset_edit_password_hint;
    private String reset_edit_ensure_password_hint;
  

	/**
	 * Each accessor pair reads or writes its field directly, with no checks or conversion.
	 */
	public String getSlogan(){
		return slogan;
	}
	public void setSlogan(String slogan){
		this.slogan=slogan;
	}

	public String getAgreement_content(){
		return agreement_content;
	}
	public void setAgreement_content(String agreement_content){
		this.agreement_content=agreement_content;
	}

	public String getAllow_connect_login(){
		return allow_connect_login;
	}
	public void setAllow_connect_login(String allow_connect_login){
		this.allow_connect_login=allow_connect_login;
	}

	public String getLogin_title(){
		return login_title;
	}
	public void setLogin_title(String login_title){
		this.login_title=login_title;
	}

	public String getLogin_input_desc(){
		return login_input_desc;
	}
	public void setLogin_input_desc(String login_input_desc){
		this.login_input_desc=login_input_desc;
	}

	public String getPassword_title(){
		return password_title;
	}
	public void setPassword_title(String password_title){
		this.password_title=password_title;
	}

	public String getPassword_desc(){
		return password_desc;
	}
	public void setPassword_desc(String password_desc){
		this.password_desc=password_desc;
	}

	public String getPassword_edit_hidden(){
		return password_edit_hidden;
	}
	public void setPassword_edit_hidden(String password_edit_hidden){
		this.password_edit_hidden=password_edit_hidden;
	}

	public String getPassword_edit_hint(){
		return password_edit_hint;
	}
	public void setPassword_edit_hint(String password_edit_hint){
		this.password_edit_hint=password_edit_hint;
	}

	public String getReset_title(){
		return reset_title;
	}
	public void setReset_title(String reset_title){
		this.reset_title=reset_title;
	}

	public String getReset_edit_hidden(){
		return reset_edit_hidden;
	}
	public void setReset_edit_hidden(String reset_edit_hidden){
		this.reset_edit_hidden=reset_edit_hidden;
	}

	public String getReset_edit_password_hint(){
		return reset_edit_password_hint;
	}
	public void setReset_edit_password_hint(String reset_edit_password_hint){
		this.reset_edit_password_hint=reset_edit_password_hint;
	}

	public String getReset_edit_ensure_password_hint(){
		return reset_edit_ensure_password_hint;
	}
	public void setReset_edit_ensure_password_hint(String reset_edit_ensure_password_hint){
		this.reset_edit_ensure_password_hint=reset_edit_ensure_password_hint;
	}


}
