package com.zalrevio.v11.bean;

/**
 * 钱包交易记录，库存操作记录
 */
public class WalTransactionVO {

	private String intro;//标题
	/**
	 * Holds either a money amount or a stock quantity, depending on whether the record is a wallet
	 * transaction or a stock operation.
	 */
	private Float transition;////交易金额/库存
	private Float balance;//余额
	private String currency;//货币类型
	/**
	 * Only 1 (expense) and 2 (income) have a meaning here. Other values are stored unchanged.
	 */
	private Integer flow;//交易流水（标签）1=支出，2=收入
	private Integer createTime;//交易时间
	
	/**
	 * @return 标题
	 */
	public String getIntro() {
		return intro;
	}
	
	/**
	 * @param intro 标题
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * 交易金额/库存
	 * @return 交易金额
	 */
	public Float getTransition() {
		return transition;
	}
	
	/**
	 * @param transition 交易金额
	 */
	public void setTransition(Float transition) {
		this.transition = transition;
	}
	
	/**
	 * @return 余额
	 */
	public Float getBalance() {
		return balance;
	}
	
	/**
	 * @param balance 余额
	 */
	public void setBalance(Float balance) {
		this.balance = balance;
	}

	/**
	 * @return 货币类型
	 */
	public String getCurrency() {
		return currency;
	}
	
	/**
	 * @param currency 货币类型
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * @return 交易流水（标签）1=支出，2=收入
	 */
	public Integer getFlow() {
		return flow;
	}

	/**
	 * @param flow 交易流水（标签）1=支出，2=收入
	 */
	public void setFlow(Integer flow) {
		this.flow = flow;
	}

	/**
	 * @return 交易时间
	 */
	public Integer getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime 交易时间
	 */
	public void setCreateTime(Integer createTime) {
		this.createTime = createTime;
	}

	
	
}
