/*
 * Mutable string bean used for two things. One is a points-mall product: id, picture, name, point
 * and beans cost, stock, description, flow info and notes. The other is an exchange order for it:
 * order id, use state, time, state, phone and code. No field is required and none is checked.
 */
package com.obvalio.chezhu.model;

/**
 * 积分商城的商品及兑换订单
 */
public class CommodityDetail {

	/**
	 * The fields from productId to attention describe the product itself.
	 */
	private String productId;
	private String pic;
	private String name;
	/**
	 * Costs and stock are text, so checking whether a user can afford an item or whether stock
	 * remains needs parsing first.
	 */
	private String usePoint;
	private String useBeans;
	private String stock;
	private String description;
	private String flowInfo;
	private String attention;
	/**
	 * The fields from orderId onward describe an exchange order; a plain product listing can leave
	 * them unset.
	 */
	private String orderId;
	private String useState;
	private String exchangeTime;
	/**
	 * useState and orderState are separate strings, and this class relates neither to the other.
	 */
	private String orderState;
	private String cellPhone;
	private String orderCode;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsePoint() {
		return usePoint;
	}

	public void setUsePoint(String usePoint) {
		this.usePoint = usePoint;
	}

	public String getUseBeans() {
		return useBeans;
	}

	public void setUseBeans(String useBeans) {
		this.useBeans = useBeans;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFlowInfo() {
		return flowInfo;
	}

	public void setFlowInfo(String flowInfo) {
		this.flowInfo = flowInfo;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUseState() {
		return useState;
	}

	public void setUseState(String useState) {
		this.useState = useState;
	}

	public String getExchangeTime() {
		return exchangeTime;
	}

	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
