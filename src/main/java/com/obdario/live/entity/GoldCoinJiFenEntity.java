/*
 * Holds gold coin and jifen figures and texts, thresholds, a type flag and withdrawal options in a
 * nested Withdraw object. Every value is a string, including amounts such as minmoney and
 * usemoney. Callers therefore parse them and must handle null or non-numeric text; no arithmetic
 * or checking happens here.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class GoldCoinJiFenEntity implements Serializable{
    private String bound;
    private String commodity_button;//商品
    private String gold_slogan;//余额提现文案
    private String goldcoin;
    private String jifen;
    private String jifen_slogan;//积分提现文案
    private String jifen_tag; //兑换积分
    /**
     * Kept as text, so comparing it against an amount needs parsing first; "10" and "10.0" are
     * different strings.
     */
    private String minmoney;//积分兑换金币最小值
    private String text;
    /**
     * Per its note, "1" means gold coin and "2" means jifen. The class stores whatever string it
     * is given.
     */
    private String type; //1-金币；2-积分
    private String usemoney; //提现额度起点
    private Withdraw withdraw;

    public String getBound() {
        return bound;
    }

    public String getCommodity_button() {
        return commodity_button;
    }

    public String getGold_slogan() {
        return gold_slogan;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getJifen() {
        return jifen;
    }

    public String getJifen_slogan() {
        return jifen_slogan;
    }

    public String getJifen_tag() {
        return jifen_tag;
    }

    public String getMinmoney() {
        return minmoney;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUsemoney() {
        return usemoney;
    }

    public Withdraw getWithdraw() {
        return withdraw;
    }

    public void setBound(String bound) {
        this.bound = bound;
    }

    public void setCommodity_button(String commodity_button) {
        this.commodity_button = commodity_button;
    }

    public void setGold_slogan(String gold_slogan) {
        this.gold_slogan = gold_slogan;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setJifen_slogan(String jifen_slogan) {
        this.jifen_slogan = jifen_slogan;
    }

    public void setJifen_tag(String jifen_tag) {
        this.jifen_tag = jifen_tag;
    }

    public void setMinmoney(String minmoney) {
        this.minmoney = minmoney;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsemoney(String usemoney) {
        this.usemoney = usemoney;
    }

    public void setWithdraw(Withdraw withdraw) {
        this.withdraw = withdraw;
    }

    /**
     * A non-static inner class, so each Withdraw holds a reference to an enclosing
     * GoldCoinJiFenEntity. Code outside this class must create it with outer.new Withdraw(), and
     * serializing a Withdraw also serializes that enclosing object.
     */
    public class Withdraw implements Serializable{
        private String wx;
        private String alipay;

        public String getAlipay() {
            return alipay;
        }

        public String getWx() {
            return wx;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
